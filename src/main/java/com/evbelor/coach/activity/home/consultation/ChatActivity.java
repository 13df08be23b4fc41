/*
 * Opens a one-to-one chat for the ChatInfo passed in the "chat_info" intent extra, using the chat
 * UI kit layout with its own title bar hidden. The activity's handler is given to the chat layout,
 * and a message with what 1002 makes it show a notice and post an inform request built from the
 * chat's id and the current user's name. The input bar's member picker is started with request
 * code 1, and a result code of 3 inserts the chosen name and id into the input text. The view is
 * rebuilt on every resume, audio stops on pause and the chat is exited on destroy.
 */
package com.evbelor.coach.activity.home.consultation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.http.HttpUrls;
import com.evbelor.coach.model.UserData;
import com.evbelor.coach.tim.ChatLayoutHelper;

public class ChatActivity extends BaseActivity {

    private ChatLayout mChatLayout;
    private ChatInfo mChatInfo;
    private TitleBarLayout mTitleBar;
    /**
     * Request code for the inform post, passed through postJsonTim to identify its response.
     */
    private static final int reqcode_inform = 300;

    /**
     * Only messages with what 1002 are acted on; any other code is ignored after the base
     * handling.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1002){
                //未注册
                showMessage("对方尚未注册信息,已通知对方,登录后将看到消息");
                // Checked after the notice is shown, so the user still sees it even when no chat
                // info is loaded and no request is sent.
                if(mChatInfo == null){
                    return;
                }
                UserData user = MyApplication.getInstance().getUserData();
                String name = "";
                // The real name wins when it has text; for example a real name of "" falls back to
                // the nick name.
                if (user.getRealName() == null || TextUtils.isEmpty(user.getRealName())) {
                    name = user.getNickName();
                }else{
                    name = user.getRealName();
                }
                int isCoach = mChatInfo.getIsCoach();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("coachId", mChatInfo.getId());
                jsonObject.put("studentName", name);
                // The type field is sent only for a positive isCoach value, so 0 or a negative
                // value leaves it out of the body.
                if(isCoach > 0){
                    jsonObject.put("type",mChatInfo.getIsCoach());
                }
                ChatActivity.this.postJsonTim(HttpUrls.messageInform, jsonObject, "", reqcode_inform);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        if (getIntent() != null && getIntent().hasExtra("chat_info")) {
            mChatInfo = (ChatInfo) getIntent().getSerializableExtra("chat_info");
        }
    }

    /**
     * Must run before ChatLayoutHelper.customizeChatLayout in onResume, because it is what finds
     * and initialises mChatLayout.
     */
    private void initView() {
        if (mChatInfo != null) {
            setTitle(mChatInfo.getChatName());
        }
        mChatLayout = findViewById(R.id.chat_layout);
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo,handler);
        mTitleBar = mChatLayout.getTitleBar();
        mTitleBar.setVisibility(View.GONE);
        mChatLayout.getInputLayout().setStartActivityListener(new InputLayout.onStartActivityListener() {
            @Override
            public boolean handleStartGroupLiveActivity() {
                return true;
            }

            @Override
            public void onStartGroupMemberSelectActivity() {
                // Builds a GroupInfo from the current chat's id and name so the member picker
                // knows which chat to list; request code 1 is matched in onActivityResult.
                Intent intent = new Intent(MyApplication.getInstance(), StartGroupMemberSelectActivity.class);
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setId(mChatInfo.getId());
                groupInfo.setChatName(mChatInfo.getChatName());
                intent.putExtra("groupInfo", groupInfo);
                ChatActivity.this.startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both codes must match: request 1 comes from the member picker above, and result 3
        // carries the selected user's id and name card.
        if (requestCode == 1 && resultCode == 3) {
            String userId = intent.getStringExtra("user_id_select");
            String userName = intent.getStringExtra("user_namecard_select");
            mChatLayout.getInputLayout().updateInputText(userName, userId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, replacing whatever onCreate stored; with no extra it is null
        // and the view is left untouched.
        mChatInfo = (ChatInfo) getIntent().getSerializableExtra("chat_info");
        if (mChatInfo == null) {
            return;
        }
        initView();
        // A new helper is made on each resume and applied after initView, so the layout it
        // customises is always the freshly initialised one.
        ChatLayoutHelper helper = new ChatLayoutHelper(this);
        helper.customizeChatLayout(mChatLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mChatLayout stays null if onResume returned early because no chat info was passed, so
        // the exit call is guarded.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }

}
