package com.evbelor.coach.activity.student;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.SmsModelAdapter;
import com.evbelor.coach.http.HttpUrls;
import com.evbelor.coach.model.SmsModelData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SMS to students: a tapped template fills the text, which is sent through the phone's SMS app.
 * The menu adds a template (from the text typed, if any); "编辑" shows the delete icons (1018).
 */
public class SendSMSActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private static final int reqcode_sms_model = 100;
    private static final int reqcode_delete_sms_model = 200;
    EditText ed_sms_content;
    TextView tv_edit;
    Button sendBtn;
    RecyclerView recyclerview;
    SmsModelAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms);
        initView();
        getData();
    }

    public void initView() {
        setTitle("群发短信");
        ed_sms_content = findViewById(R.id.ed_sms_content);
        tv_edit = findViewById(R.id.tv_edit);
        sendBtn = findViewById(R.id.sendBtn);
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
        mAdapter = new SmsModelAdapter(new ArrayList<>());
        recyclerview.setAdapter(mAdapter);
        View empty = getLayoutInflater().inflate(R.layout.layout_empty, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter.setEmptyView(empty);
        mAdapter.setOnItemClickListener(this);
        tv_edit.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        mToolbar.setOnMenuItemClickListener(this);
    }

    public void getData() {
        get(HttpUrls.SMS_MODEL, new HashMap<>(), "", reqcode_sms_model);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String data, String msg) {
        super.handlerRespSuccess(reqCode, data, msg);
        if (reqCode == reqcode_sms_model) {
            mAdapter.clear();
            mAdapter.addAll(JSON.parseArray(data, SmsModelData.class));
        } else if (reqCode == reqcode_delete_sms_model) {
            showMessage("删除成功");
            getData();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ed_sms_content.setText(mAdapter.getItem(position).getContent());
        ed_sms_content.setSelection(ed_sms_content.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_edit:
                mAdapter.isVisibleDelete = !mAdapter.isVisibleDelete;
                tv_edit.setText(mAdapter.isVisibleDelete ? "完成" : "编辑");
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.sendBtn:
                String content = ed_sms_content.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showMessage("请输入短信内容");
                    return;
                }
                // The SMS app asks for the recipients.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                intent.putExtra("sms_body", content);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            Bundle bundle = new Bundle();
            String content = ed_sms_content.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                bundle.putString("content", content);
            }
            $startActivity(AddSMSActivity.class, bundle);
        }
        return false;
    }

    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        if (msg.getCode() == 1017) {
            // A template was added.
            getData();
        } else if (msg.getCode() == 1018) {
            JSONObject obj = new JSONObject();
            obj.put("id", msg.getData());
            postJson(HttpUrls.DELETE_SMS_MODEL, obj, "正在删除", reqcode_delete_sms_model);
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }
}
