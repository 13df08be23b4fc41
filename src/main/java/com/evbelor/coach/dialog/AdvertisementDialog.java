/*
 * Dialog that shows an advertisement image taken from a HomeReminderBean. Tapping the image opens
 * its reference URL, with its title, in WebviewActivity and then dismisses. The close icon
 * dismisses only.
 */
package com.evbelor.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.WebviewActivity;
import com.evbelor.coach.model.HomeData;
import com.evbelor.coach.utils.GlideUtil;

public class AdvertisementDialog extends Dialog implements View.OnClickListener {


    Context mContext;
    ImageView iv_advertise;
    HomeData.HomeReminderBean data;
    ImageView iv_close;

    public AdvertisementDialog(Context context, HomeData.HomeReminderBean homeReminder) {
        super(context, R.style.DefaultDialog);
        this.mContext = context;
        this.data = homeReminder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_advertisement);
        // Width and height are set to the full screen pixel size on the window's attributes; the
        // factor 1 keeps the full size.
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.widthPixels * 1;
        p.height = d.heightPixels * 1;
        getWindow().setGravity(Gravity.CENTER);
        initView();
    }

    public void initView() {
        iv_advertise = findViewById(R.id.iv_advertise);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_advertise.setOnClickListener(this);
        // The image is loaded from data.getIcon() through GlideUtil.
        GlideUtil.loadImage(mContext, data.getIcon(), iv_advertise);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_advertise:
                // The title and url go into the bundle, and the cast below requires the dialog to
                // be built with a BaseActivity context; any other Context throws
                // ClassCastException.
                Bundle bundle = new Bundle();
                bundle.putString("title", data.getTile());
                bundle.putString("url", data.getReference());
                ((BaseActivity) mContext).$startActivity(WebviewActivity.class, bundle);
                // Dismissed after starting the activity, so the ad is not left showing when the
                // user comes back.
                dismiss();
                break;

            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
