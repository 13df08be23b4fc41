package com.evbelor.coach.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.ContactsListAdapter;
import com.evbelor.coach.model.MailListData;
import com.evbelor.coach.model.PhoneData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.GetNumber;
import com.evbelor.coach.utils.XPermissionUtil;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Invite friends from the phone's contacts: they are imported (/app/contact/import) and listed
 * (/app/contact/find); inviting one (1036) opens the SMS app with the invitation and marks the
 * contact invited.
 */
public class ContactsListActivity extends BaseActivity {
    private static final int reqcode_import = 100;
    private static final int reqcode_list = 200;

    ContactsListAdapter mAdapter;
    XPermissionUtil xPermissionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_list);
        setTitle("邀请好友");
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
        mAdapter = new ContactsListAdapter(new ArrayList<>());
        recyclerview.setAdapter(mAdapter);
        xPermissionUtil = new XPermissionUtil(this);
        xPermissionUtil.readContacts(new XPermissionUtil.OnNext() {
            @Override
            public void onNext() {
                importContacts();
            }
        });
    }

    public void importContacts() {
        GetNumber.getNumber(mContext);
        JSONArray array = new JSONArray();
        for (PhoneData phone : GetNumber.lists) {
            JSONObject object = new JSONObject();
            object.put("name", phone.getPhoneName());
            object.put("phone", phone.getPhoneNumber());
            array.add(object);
        }
        postJson("/app/contact/import", array, "正在读取通讯录", reqcode_import);
    }

    @Override
    protected void handlerRespSuccess(int reqcode, String data, String msg) {
        super.handlerRespSuccess(reqcode, data, msg);
        if (reqcode == reqcode_import) {
            get("/app/contact/find", new HashMap<>(), reqcode_list);
        } else if (reqcode == reqcode_list) {
            mAdapter.clear();
            mAdapter.addAll(JSON.parseArray(data, MailListData.class));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        xPermissionUtil.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        if (msg.getCode() == 1036) {
            MailListData contact = (MailListData) msg.getData();
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.getPhone()));
            intent.putExtra("sms_body", getString(R.string.mine_invite_sms));
            startActivity(intent);
            JSONObject object = new JSONObject();
            object.put("name", contact.getName());
            object.put("phone", contact.getPhone());
            object.put("type", 1);
            JSONArray array = new JSONArray();
            array.add(object);
            postJson("/app/contact/import", array, "", reqcode_import);
        }
    }
}
