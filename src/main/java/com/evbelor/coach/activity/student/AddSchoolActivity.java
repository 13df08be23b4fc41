/*
 * Form for adding a driving school from a required name, an optional branch name and the city
 * passed in as a CityData under the "item" intent extra. Submitting posts them as JSON with
 * request code 100. A successful reply broadcasts event 1007 and closes the screen.
 */
package com.evbelor.coach.activity.student;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.model.CityData;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

public class AddSchoolActivity extends BaseActivity implements View.OnClickListener {

    EditText ed_school_name;
    EditText ed_school_menu;
    Button submitBtn;


    CityData item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_school);
        initView();
    }

    public void initView() {
        setTitle("我的驾校");
        // add() reads this object's id and name, so the screen must be started with this extra.
        item = (CityData) getIntent().getSerializableExtra("item");
        ed_school_name = findViewById(R.id.ed_school_name);
        ed_school_menu = findViewById(R.id.ed_school_menu);
        submitBtn = findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitBtn: {
                add();
            }
            break;
        }
    }

    public void add() {
        String name = ed_school_name.getText().toString().trim();
        // The branch name is not checked, so an empty string is sent when it is left blank.
        String branchName = ed_school_menu.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showMessage("请输入驾校名称");
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("name", name);
        obj.put("branchName", branchName);
        obj.put("city", item.getId());
        obj.put("cityName", item.getName());
        postJson("/app/school/add", obj, "正在添加驾校", 100);
    }

    @Override
    protected void handlerRespSuccess(int reqCode, String data, String message) {
        super.handlerRespSuccess(reqCode, data, message);
        // 100 is the code that add() passes to postJson.
        if (reqCode == 100) {
            showMessage("添加成功");
            EventBusUtils.post(new EventMessage<>(1007));
            finish();
        }
    }
}
