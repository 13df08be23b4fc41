/*
 * Bottom-anchored dialog that offers two ways to invite friends, plus cancel. The first option
 * reports type 1 to OnConfirmClickListener so the caller handles it. The second opens
 * ContactsListActivity directly through the BaseActivity context. Every option dismisses the
 * dialog.
 */
package com.evbelor.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.mine.ContactsListActivity;
import com.evbelor.coach.utils.UIUtils;

public class InviteFriendsDialog extends Dialog implements View.OnClickListener {


    Context mContext;

    TextView tv_wx_share, tv_txl_share, tv_cancel;


    public interface OnConfirmClickListener {
        void setData(int type);
    }

    /**
     * Called only for the tv_wx_share option, always with 1.
     */
    private OnConfirmClickListener confirmClickListener;


    public InviteFriendsDialog setmConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    public InviteFriendsDialog(Context context) {
        super(context, R.style.DefaultDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mine);
        UIUtils.dialogSet(this, mContext, Gravity.BOTTOM, 1.0);
        initView();
    }

    public void initView() {
        tv_wx_share = findViewById(R.id.tv_wx_share);
        tv_txl_share = findViewById(R.id.tv_txl_share);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_txl_share.setOnClickListener(this);
        tv_wx_share.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wx_share:
                // A listener must be set before this is tapped, or the call throws.
                confirmClickListener.setData(1);
                dismiss();
                break;
            // The cast below requires the dialog's context to be a BaseActivity.
            case R.id.tv_txl_share:
                ((BaseActivity)mContext).$startActivity(ContactsListActivity.class);
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }
}
