package com.evbelor.coach.activity.home.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.home.consultation.MessageListActivity;
import com.evbelor.coach.model.UnReadData;
import com.evbelor.coach.ui.BadgeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_message_notice;
    private TextView tv_student_notice;
    private TextView tv_circle_notice;
    private ImageView iv_close;

    int type = 0;    

    private static final int reqcode_update_message = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
        getData();
    }

    public void initView(){
        setTitle("系统消息");
        status_bar.setVisibility(View.GONE);//隐藏上面的状态栏
        mToolbar.setVisibility(View.GONE);//隐藏顶部标题栏
        view_top_line.setVisibility(View.GONE);//隐藏顶部线条

        tv_message_notice = findViewById(R.id.tv_message_notice);
        tv_student_notice = findViewById(R.id.tv_student_notice);
        tv_circle_notice = findViewById(R.id.tv_circle_notice);
        iv_close = findViewById(R.id.iv_close);

        tv_message_notice.setOnClickListener(this);
        tv_student_notice.setOnClickListener(this);
        tv_circle_notice.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_message_notice://系统消息

                type = 10;
                updateMessage();
                break;
            case R.id.tv_student_notice://学员咨询
                type = 20;
                updateMessage();
                break;
            case R.id.tv_circle_notice://教友圈消息
                type = 30;
                updateMessage();
                break;
        }
    }

    public void getData(){
        Map<String,String> param = new HashMap<>();
        get("/app/message/unreadReport", param,"",100);

        if(ConversationManagerKit.getInstance()!=null&&ConversationManagerKit.getInstance().getUnreadTotal()>0){
            BadgeView badgeView = new BadgeView(this);
            badgeView.setTargetView(tv_student_notice);
            badgeView.setBadgeCount(ConversationManagerKit.getInstance().getUnreadTotal());
        }
    }

    public void updateMessage(){
        JSONObject object = new JSONObject();
        object.put("type",type);
        postJson("/app/message/updateStatus",object,"",reqcode_update_message);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String results, String msg) {
        super.handlerRespSuccess(reqCode, results, msg);
        if (reqCode == 100){
            List<UnReadData> list = JSON.parseArray(results,UnReadData.class);
            for (int i = 0;i<list.size();i++){
                if (list.get(i).getType() == 10){//系统消息
                    if (list.get(i).getUnread() != 0){
                        BadgeView badgeView = new BadgeView(this);
                        badgeView.setTargetView(tv_message_notice);
                        badgeView.setBadgeCount(list.get(i).getUnread());
                    }
                }else if (list.get(i).getType() == 30){//教友圈消息
                    if (list.get(i).getUnread() != 0){
                        BadgeView badgeView = new BadgeView(this);
                        badgeView.setTargetView(tv_circle_notice);
                        badgeView.setBadgeCount(list.get(i).getUnread());
                    }
                }
            }

        }else if (reqCode == reqcode_update_message){
            if (type ==10){
                $startActivity(MessageActivity.class);
            }else if (type == 20){
                $startActivity(MessageListActivity.class);
            }else {
                $startActivity(CircleMessageActivity.class);
            }
            finish();
        }
    }
}
