package com.evbelor.coach.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.QuestionListAdapter;
import com.evbelor.coach.model.QuestionListData;
import com.evbelor.coach.ui.RecyclerViewDivider;

import java.util.ArrayList;

/**
 * Reports a problem with an income order (extra "orderNum") and lists the order's earlier reports.
 */
public class AddQuestionActivity extends BaseActivity implements View.OnClickListener {
    private static final int reqcode_add = 100;
    private static final int reqcode_list = 200;

    String orderNum;
    RadioGroup radioGroup;
    EditText ed_comment;
    QuestionListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question);
        setTitle("问题反馈");
        orderNum = getIntent().getStringExtra("orderNum");
        ((TextView) findViewById(R.id.tv_order_num)).setText(String.format("订单号：%s", orderNum));
        radioGroup = findViewById(R.id.radioGroup);
        ed_comment = findViewById(R.id.ed_comment);
        findViewById(R.id.submitBtn).setOnClickListener(this);
        RecyclerView recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
        mAdapter = new QuestionListAdapter(new ArrayList<>());
        recyclerview.setAdapter(mAdapter);
        getList();
    }

    public void getList() {
        JSONObject object = new JSONObject();
        object.put("orderNum", orderNum);
        postJson("/app/income/order/findFeedbackList", object, "", reqcode_list);
    }

    @Override
    public void onClick(View v) {
        String comment = ed_comment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            showMessage("请输入问题描述");
            return;
        }
        JSONObject object = new JSONObject();
        object.put("orderNum", orderNum);
        object.put("name", ((RadioButton) findViewById(radioGroup.getCheckedRadioButtonId())).getText().toString());
        object.put("comment", comment);
        postJson("/app/income/order/feedback", object, "正在提交", reqcode_add);
    }

    @Override
    protected void handlerRespSuccess(int reqcode, String data, String msg) {
        super.handlerRespSuccess(reqcode, data, msg);
        if (reqcode == reqcode_add) {
            showMessage(msg);
            ed_comment.setText("");
            getList();
        } else if (reqcode == reqcode_list) {
            mAdapter.clear();
            mAdapter.addAll(JSON.parseArray(data, QuestionListData.class));
        }
    }
}
