package com.evbelor.coach.activity.home.consultation;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.evbelor.coach.MyApplication;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.http.HttpUrls;
import com.evbelor.coach.database.StudentDataBaseHelper;
import com.evbelor.coach.model.NameSignBean;
import com.evbelor.coach.utils.PathHelper;
import com.evbelor.coach.utils.XPermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity {

    IConversationAdapter adapter;

    private ConversationListLayout mConversationList;
    private View mBaseView;
    private PopupWindow mConversationPopWindow;
    private PopDialogAdapter mConversationPopAdapter;
    private ListView mConversationPopList;
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    ConversationProvider provider;
    TextView tv_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        mBaseView = findViewById(R.id.baseView);
        setTitle("消息列表");
        mConversationList = mBaseView.findViewById(R.id.conversation_list);
        tv_empty = findViewById(R.id.tv_empty);
        adapter = new ConversationListAdapter();
        mConversationList.setAdapter(adapter);

        mConversationList.setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                // 根据会话类型跳转到会话界面
                startChatActivity(conversationInfo);
            }
        });

        mConversationList.setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {
                startPopShow(view, position, conversationInfo);
            }
        });

        initPopMenuAction();
        new XPermissionUtil(this).checkRun(new XPermissionUtil.OnNext() {
            @Override
            public void onNext() {
                PathHelper.initWorkDir();
                StudentDataBaseHelper.getInstance().initDataBase();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onResume() {
        super.onResume();
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                StringBuffer buffer = new StringBuffer();
                provider = (ConversationProvider) data;
                handler.sendEmptyMessage(1);
                if (provider == null) {
                    return;
                }
                List<ConversationInfo> conversationList = provider.getDataSource();
                StudentDataBaseHelper studentDataBaseHelper = StudentDataBaseHelper.getInstance();
                for (ConversationInfo conversationInfo : conversationList) {
                    if (studentDataBaseHelper.isIdExists(conversationInfo.getId())) {
                        conversationInfo.setName(studentDataBaseHelper.getNameById(conversationInfo.getId()));
                    } else {
                        buffer.append(conversationInfo.getId() + ",");
                    }
                }
                if (buffer.length() == 0) {
                    adapter.setDataProvider((ConversationProvider) data);
                } else {
                    String ids = buffer.substring(0, buffer.lastIndexOf(","));
                    getNamesByIds(ids);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                showMessage(getString(R.string.load_msg_error));
            }
        });
    }


    private void getNamesByIds(String ids) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userIds", ids);
        postJsonTim(HttpUrls.getNamesByIds, jsonObject, "", 100);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (provider != null && provider.getDataSource().size() > 0) {
                    tv_empty.setVisibility(View.GONE);
                } else {
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    protected void handlerRespSuccess(int reqCode, String results, String msg) {
        super.handlerRespSuccess(reqCode, results, msg);
        if (reqCode == 100) {
            if (provider == null) {
                return;
            }
            List<NameSignBean> list = JSONObject.parseArray(results, NameSignBean.class);
            StudentDataBaseHelper studentDataBaseHelper = StudentDataBaseHelper.getInstance();
            List<ConversationInfo> conversationList = provider.getDataSource();
            for (NameSignBean nameSignBean : list) {
                if (!studentDataBaseHelper.isIdExists(nameSignBean.getUserCode())) {
                    studentDataBaseHelper.insertUserSig(nameSignBean.getUserCode(), nameSignBean.getUserName());
                    for (ConversationInfo conversationInfo : conversationList) {
                        if (nameSignBean.getUserCode() != null && nameSignBean.getUserCode().equals(conversationInfo.getId())) {
                            conversationInfo.setName(nameSignBean.getUserName());
                            break;
                        }
                    }
                }
            }
            adapter.setDataProvider(provider);
        }
    }

    private void initPopMenuAction() {
        List<PopMenuAction> conversationPopActions = new ArrayList<>();
        PopMenuAction top = new PopMenuAction();
        top.setActionName(getResources().getString(R.string.chat_top));
        top.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                setConversationTop(position, (ConversationInfo) data);
            }
        });

        conversationPopActions.add(top);
        PopMenuAction delete = new PopMenuAction();
        delete.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                deleteConversation(position, (ConversationInfo) data);
            }
        });
        delete.setActionName(getResources().getString(R.string.chat_delete));
        conversationPopActions.add(delete);

        mConversationPopActions.clear();
        mConversationPopActions.addAll(conversationPopActions);
    }


    public void setConversationTop(int position, ConversationInfo conversationInfo) {
        ConversationManagerKit.getInstance().setConversationTop(position, conversationInfo);
    }


    /**
     * 删除会话，并删除会话的聊天记录
     *
     * @param position 删除会话的索引
     * @param conversationInfo 被删除的会话
     */
    public void deleteConversation(int position,ConversationInfo conversationInfo) {
        ConversationManagerKit.getInstance().deleteConversation(position, conversationInfo);
    }

    private void startPopShow(View view,int position,ConversationInfo conversationInfo){
        showItemPopMenu(position, conversationInfo, view.getX(), view.getY() + view.getHeight() / 2);
    }

    /**
     * 会话气泡的操作选项
     */
    private void showItemPopMenu(final int index, final ConversationInfo conversationInfo, float x, float y) {
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        final View pop = LayoutInflater.from(this).inflate(R.layout.pop_menu_layout, null);

        mConversationPopList = pop.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopMenuAction action = mConversationPopActions.get(position);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(index, conversationInfo);
                }
                mConversationPopWindow.dismiss();
            }
        });

        boolean isTop = false;
        for(int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            isTop = conversationInfo.isTop();
            if (isTop) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }

        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        mConversationPopWindow = PopWindowUtil.popupWindow(pop, mBaseView, (int) x, (int) y);
        final PopupWindow popWindow = mConversationPopWindow;

        // 10秒后自动消失。
        mBaseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
            }
        }, 10000);
    }


    /**
     * 启动会话聊天界面
     *
     * @param conversationInfo 要聊天的会话
     */
    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        // 2 为群聊，1 为单聊
        chatInfo.setType(conversationInfo.isGroup() ? 2 : 1);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getName());

        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chat_info", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);
    }
}
