/*
 * Bottom dialog that records a voice note while a button is held, then lets the user replay,
 * discard or confirm it and hands the file path and length to a listener. A long press on iv_sound
 * prepares AudioManager. Its wellPrepared callback posts to mHandler, which shows the recording
 * indicator, sets isRecording and starts a thread that ticks mTime every 100 ms. onTouch drives
 * the state machine: dragging outside the button switches to the cancel state, and lifting the
 * finger ends the take, cancels it or rejects it as too short. isRecording and mTime are volatile
 * because the ticking thread and the UI thread both read and write them.
 */
package com.evbelor.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbelor.coach.R;
import com.evbelor.coach.utils.FileUtils;
import com.evbelor.coach.utils.TimeUtils;
import com.evbelor.coach.utils.UIUtils;
import com.evbelor.coach.utils.audio.AudioManager;
import com.evbelor.coach.utils.audio.DialogManager;
import com.evbelor.coach.utils.audio.MediaManager;

public class SoundDialog extends Dialog implements View.OnClickListener,AudioManager.AudioStateListener,View.OnTouchListener {
    /**
     * Message codes for mHandler: prepared starts recording, voice-changed refreshes the time and
     * level, and dismiss hides the indicator.
     */
    private static final int MSG_AUDIO_PREPARED = 0X110;
    private static final int MSG_VOICE_CHANGED = 0X111;
    private static final int MSG_DIALOG_DISMISS = 0X112;
    private OnConfirmClickListener confirmClickListener;
    private Context mContext;

    ImageView iv_yes, iv_sound, iv_close;
    TextView tv_audio_tips, tv_audio_time;
    ImageView iv_audio_player;

    /**
     * 获取音量大小的Runnable
     */
    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        // Runs on its own thread while isRecording is true. Each 100 ms pass adds 0.1 s to mTime
        // and asks the UI thread to redraw. One last MSG_VOICE_CHANGED can still be posted after
        // recording stops, without advancing mTime.
        @Override
        public void run() {
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    if (isRecording) {
                        mTime += 0.1f;
                    }
                    mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * 不同状态表示
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;

    private DialogManager mDialogManager;
    private AudioManager mAudioManager;
    /**
     * Pixels above or below iv_sound that the finger may stray before a move counts as wanting to
     * cancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50;

    private int mCurState = STATE_NORMAL;//当前状态
    private volatile boolean isRecording = false;//是否在录制
    private volatile float mTime;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, so these
     * cases run there and can touch views that the ticking thread must not.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //开始录音
                case MSG_AUDIO_PREPARED:
                    mDialogManager.showRecordingDialog();
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                //改变音量
                case MSG_VOICE_CHANGED:
                    // The cast truncates, so an mTime of 2.9 is shown as 2 seconds.
                    tv_audio_time.setText(TimeUtils.secToTime((int) mTime));
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    break;
                //取消录音
                case MSG_DIALOG_DISMISS:
                    mDialogManager.dismissDialog();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Set by the long press. An ACTION_UP with mReady false means recording was never requested,
     * so that touch only resets.
     */
    private boolean mReady;

    public SoundDialog(Context context) {
        super(context, R.style.DefaultDialog);
        mContext = context;
    }

    public SoundDialog setmConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sound);
        UIUtils.dialogSet(this, mContext, Gravity.BOTTOM, 1.0f);
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    public void initView() {
        iv_yes = findViewById(R.id.iv_yes);
        iv_sound = findViewById(R.id.iv_sound);
        iv_close = findViewById(R.id.iv_close);
        tv_audio_tips = findViewById(R.id.tv_audio_tips);
        iv_audio_player = findViewById(R.id.iv_audio_player);
        tv_audio_time = findViewById(R.id.tv_audio_time);

        iv_audio_player.setOnClickListener(this);
        iv_yes.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        iv_sound.setImageResource(R.mipmap.ic_sound);
        iv_sound.setClickable(true);
        // onTouch always returns false, so iv_sound still runs its own touch handling and can
        // detect the long press that starts recording.
        iv_sound.setOnTouchListener(this);
    }

    /**
     * 初始化数据
     */
    public void initData() {

        mDialogManager = new DialogManager(mContext);
        // AudioManager is obtained through getInstance with the cache audio directory, and this
        // dialog registers itself to get its wellPrepared callback.
        mAudioManager = AudioManager.getInstance(FileUtils.getInstance().getCacheAudioDir().getAbsolutePath());
        mAudioManager.setOnAudioStateListener(this);

        iv_sound.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mReady = true;
                mAudioManager.prepareAudio();
                return false;
            }
        });

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //分别得到点击屏幕的坐标
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            //按下时开始录音
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN only switches the tips text; audio is not prepared until the long
                // press fires.
                changeState(STATE_RECORDING);
                break;

            //松开时录音完成
            case MotionEvent.ACTION_UP:
                if (!mReady) {
                    reset();
                    return false;
                }
                // Rejects takes that never started or that lasted under 0.6 s: the partial
                // recording is cancelled, the too-short indicator is shown and it is hidden 1300
                // ms later.
                if (!isRecording||mTime<0.6f) {
                    mDialogManager.toShort();
                    mAudioManager.cancel();
                    tv_audio_time.setText("00:00");
                    mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);
                    reset();
                    return false;
                }
                // Clearing isRecording here ends the ticking thread's loop before mCurState
                // decides the outcome.
                isRecording = false;

                switch (mCurState) {
                    //正常录制结束
                    case STATE_RECORDING:
                        mDialogManager.dismissDialog();
                        // mTime is left as it is here, so the displayed length and the value
                        // passed on confirm match the take.
                        mAudioManager.release();
                        iv_yes.setVisibility(View.VISIBLE);
                        iv_close.setVisibility(View.VISIBLE);
                        iv_audio_player.setVisibility(View.VISIBLE);
                        iv_sound.setVisibility(View.GONE);
                        tv_audio_tips.setText("点击播放");
                        tv_audio_time.setText(TimeUtils.secToTime((int)mTime));
                        break;
                    //取消
                    case STATE_WANT_TO_CANCEL:
                        reset();
                        mDialogManager.dismissDialog();
                        mAudioManager.cancel();
                        break;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isRecording) {
                    //根据x,y的坐标, 判断是否想要取消
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        changeState(STATE_RECORDING);
                    }

                }
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_yes:
                // Passes the length in seconds as a float. confirmClickListener must have been set
                // beforehand, since it is called without a check.
                confirmClickListener.setData(mAudioManager.getCurrentFilePath(), mTime);
                dismiss();
                break;
            case R.id.iv_close:
                reset();
                // Discarding deletes the take through AudioManager, then restores the
                // hold-to-record layout and texts.
                mAudioManager.delete();
                iv_sound.setVisibility(View.VISIBLE);
                iv_audio_player.setVisibility(View.GONE);
                iv_yes.setVisibility(View.GONE);
                iv_close.setVisibility(View.GONE);
                tv_audio_time.setText("00:00");
                tv_audio_tips.setText("长按开始");
                break;
            case R.id.iv_audio_player:
                // Plays the current take through MediaManager; the completion callback does
                // nothing.
                MediaManager.playSound(mAudioManager.getCurrentFilePath(), new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releasing after super.dismiss() stops MediaManager playback whenever the dialog closes,
        // including after confirm.
        MediaManager.release();
    }

    //准备好了
    @Override
    public void wellPrepared() {
        // Only posts MSG_AUDIO_PREPARED, so starting the recording state and the ticking thread
        // happens on mHandler's thread.
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    /**
     * 恢复最初的状态
     */
    private void reset() {
        isRecording = false;
        mTime = 0;
        mReady = false;
        changeState(STATE_NORMAL);
    }

    /**
     * 判断是否想要取消
     */
    private boolean wantToCancel(int x, int y) {
        // x beyond the button's width, or y more than 50 px beyond it, counts as cancel.
        if (x < 0 || x > iv_sound.getWidth()) {
            return true;
        }
        // For a 100 px tall button, y from -50 to 150 keeps recording, while y = 151 or -51 counts
        // as cancel.
        if (y < -DISTANCE_Y_CANCEL || y > iv_sound.getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }





    /**
     * 改变状态
     */
    private void changeState(int state) {
        // Acts only on a real change, so repeated ACTION_MOVE events in the same zone do not reset
        // the text or the indicator.
        if (mCurState != state) {
            mCurState = state;
            switch (state) {
                //正常状态,设置正常提示
                case STATE_NORMAL:
                    tv_audio_tips.setText("长按开始");
                    break;
                //开始录制, 设置提示文字
                case STATE_RECORDING:
                    tv_audio_tips.setText("松开结束");
                    // On ACTION_DOWN recording has not started yet, so only the tips change; the
                    // indicator is switched back only once isRecording is true.
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                //取消, 设置想要取消的文字
                case STATE_WANT_TO_CANCEL:
                    tv_audio_tips.setText("松开手指，取消录音");
                    mDialogManager.wantToCancel();
                    break;
            }
        }
    }

    public interface OnConfirmClickListener {
        void setData(String voiceFilePath, float voiceTimer);
    }

}
