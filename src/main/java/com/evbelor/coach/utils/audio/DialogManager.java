package com.evbelor.coach.utils.audio;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbelor.coach.R;

/**
 * The overlay shown while a voice note is recorded: recording with the volume, want to cancel, or
 * too short.
 */
public class DialogManager {
    private final Context mContext;
    private Dialog mDialog;
    private ImageView mIcon;
    private ImageView mVoice;
    private TextView mLabel;

    public DialogManager(Context context) {
        mContext = context;
    }

    /**
     * A new dialog on each call, starting in the recording state.
     */
    public void showRecordingDialog() {
        mDialog = new Dialog(mContext, R.style.DefaultDialog);
        mDialog.setContentView(R.layout.dialog_recorder);
        mIcon = mDialog.findViewById(R.id.iv_recorder_icon);
        mVoice = mDialog.findViewById(R.id.iv_recorder_voice);
        mLabel = mDialog.findViewById(R.id.tv_recorder_label);
        mDialog.show();
        recording();
    }

    public void recording() {
        if (isShowing()) {
            mIcon.setImageResource(R.mipmap.ic_recorder);
            mVoice.setVisibility(View.VISIBLE);
            mLabel.setText("手指上滑，取消录音");
        }
    }

    public void wantToCancel() {
        if (isShowing()) {
            mIcon.setImageResource(R.mipmap.ic_recorder_cancel);
            mVoice.setVisibility(View.GONE);
            mLabel.setText("松开手指，取消录音");
        }
    }

    public void toShort() {
        if (isShowing()) {
            mIcon.setImageResource(R.mipmap.ic_recorder_short);
            mVoice.setVisibility(View.GONE);
            mLabel.setText("录音时间过短");
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            mDialog.dismiss();
        }
        // Dropped even when not showing, so the state methods do nothing until the next show.
        mDialog = null;
    }

    /**
     * level 1..7, shown as the filled share of the volume bar.
     */
    public void updateVoiceLevel(int level) {
        if (isShowing()) {
            // Drawable levels run 0..10000: level 7 or more fills the bar, and level 1 gives 1428.
            mVoice.setImageLevel(Math.min(level, 7) * 10000 / 7);
        }
    }

    /**
     * Every state method checks this, so calls before show or after dismiss are ignored.
     */
    private boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
