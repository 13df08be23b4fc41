/*
 * Shows one comment with its child replies in a dialog and lets the user post a reply to that
 * comment. The constructor stores the CommentListData. onCreate then inflates the layout and runs
 * initView, which binds the views and builds the reply list from the child comments. After that
 * initData fills in the header fields. Pressing the keyboard's send action calls sendComment. It
 * posts the text with the comment's moment and comment ids as JSON, then either broadcasts event
 * 1020 and closes or shows the server's message. The Context must be a BaseActivity, because
 * messages and the progress dialog are reached through that cast.
 */
package com.evbelor.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.ReaplyCircleDialogAdapter;
import com.evbelor.coach.http.HttpCallback;
import com.evbelor.coach.http.OkHttpUtils;
import com.evbelor.coach.model.CommentListData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.TimeUtils;
import com.evbelor.coach.utils.UIUtils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

public class ReaplyCircleDialog extends Dialog implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Kept for Glide and resources, and cast to BaseActivity in sendComment and its callbacks, so
     * the dialog has to be built with a BaseActivity.
     */
    private Context mContext;
    private ImageView iv_avator,iv_close;
    private TextView tv_good_name,tv_school_name,tv_reaply_content,tv_comment_time,tv_reaply_size;
    private RecyclerView recyclerview;
    private EditText ed_comment;

    private ReaplyCircleDialogAdapter mAdapter;

    public ReaplyCircleDialog(Context context,CommentListData data) {
        super(context, R.style.DefaultDialog);
        mContext = context;
        this.data = data;
    }

    /**
     * Set only by the constructor and read by initView, initData and sendComment, so it must be
     * non-null before onCreate runs.
     */
    CommentListData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_circle_reaply_details);
        UIUtils.dialogSet(this,mContext,Gravity.BOTTOM,1);

        // initView must run first because initData writes into the view fields that initView looks
        // up; in the other order those fields are still null.
        initView();
        initData();
    }


    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        recyclerview = findViewById(R.id.recyclerview);
        iv_avator = findViewById(R.id.iv_avator);
        tv_good_name = findViewById(R.id.tv_good_name);
        tv_school_name = findViewById(R.id.tv_school_name);
        tv_reaply_content = findViewById(R.id.tv_reaply_content);
        tv_comment_time = findViewById(R.id.tv_comment_time);
        tv_reaply_size = findViewById(R.id.tv_reaply_size);
        ed_comment = findViewById(R.id.ed_comment);
        // The editor action is the only way to send; the layout wires no send button here.
        ed_comment.setOnEditorActionListener(this);
        iv_close.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL,1,mContext.getResources().getColor(R.color.dirver)));
        // The adapter and the reply count in initData both read data.getChildCommentList(), so the
        // header count matches the rows shown.
        mAdapter = new ReaplyCircleDialogAdapter(data.getChildCommentList());
        recyclerview.setAdapter(mAdapter);
    }

    public void initData(){
        GlideUtil.loadImageCircle(mContext,data.getHeadImg(),R.mipmap.ic_error_y,iv_avator);
        tv_good_name.setText(data.getName());
        tv_school_name.setText(data.getSchool());
        tv_reaply_content.setText(data.getContent());

        tv_comment_time.setText(TimeUtils.convertYMDHMS(data.getCreateTime()));
        // The int size is boxed for %s, so three child comments give "3条回复".
        tv_reaply_size.setText(String.format("%s条回复",data.getChildCommentList().size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEND triggers a send; Done, Next or a plain Enter key event are ignored.
        if (actionId == EditorInfo.IME_ACTION_SEND){
            sendComment();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the send.
        return false;
    }

    public void sendComment() {
        String comment = ed_comment.getText().toString();
        // TextUtils.isEmpty only rejects a zero-length string, so text made only of spaces is
        // still sent.
        if (TextUtils.isEmpty(comment)){
            ((BaseActivity)mContext).showMessage("请输入评论内容");
            return;
        }
        // The body names the moment and the specific comment being answered, so the server can
        // attach the reply under this comment.
        JSONObject object = new JSONObject();
        object.put("content",comment);
        object.put("momentId",data.getMomentId());
        object.put("commentId",data.getCommentId());
        ((BaseActivity)mContext).progressUtils.showProgressDialog("正在发送评论");
        OkHttpUtils.getInstance(mContext).postJson("","/app/moment/saveComment",object,new HttpCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                ((BaseActivity)mContext).progressUtils.dismissProgressDialog();
                // On success the dialog closes and the comment list reloads with the reply.
                EventBusUtils.post(new EventMessage<>(1020));
                // The event is posted before dismiss, so listeners receive it whether or not
                // anything still refers to this dialog.
                dismiss();
            }

            @Override
            public void onError(int code, String msg) {
                ((BaseActivity)mContext).progressUtils.dismissProgressDialog();
                ((BaseActivity)mContext).showMessage(msg);
            }
        });
    }
}
