package com.evbelor.coach.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog per screen; a second show while it is up only changes the message.
 */
public class ProgressUtils {
    private Context context;
    private ProgressDialog dialog;

    public ProgressUtils(Context context) {
        // This must be an Activity context, because a dialog cannot be shown from the application
        // context.
        this.context = context;
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        if (dialog == null) {
            // The dialog is created on first use and then reused, so each screen has one dialog.
            dialog = new ProgressDialog(context);
        }
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // Taps outside never close it, even when cancelable lets the back key close it.
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
