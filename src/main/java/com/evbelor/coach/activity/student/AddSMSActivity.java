/*
 * Lets the user create an SMS template from a name and a content text of at most 100 characters,
 * optionally prefilled from the "content" intent extra. A text watcher keeps a
 * remaining-characters counter and removes typing past the limit. Saving sends both trimmed fields
 * as JSON, and a successful reply broadcasts event 1017 and closes the screen.
 */
package com.evbelor.coach.activity.student;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

public class AddSMSActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private EditText ed_model_name;
    private TextView saveBtn;
    private EditText ed_sms_content;
    private TextView tv_check;
    /**
     * Checked in handlerRespSuccess to tell the save reply apart from others.
     */
    private final static int reqcode_save_sms_model = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sms_model);
        initView();
    }

    public void initView() {
        setTitle("新增模板");
        ed_model_name = findViewById(R.id.ed_model_name);
        tv_check = findViewById(R.id.tv_check);
        saveBtn = findViewById(R.id.saveBtn);
        ed_sms_content = findViewById(R.id.ed_sms_content);
        saveBtn.setOnClickListener(this);
        ed_sms_content.addTextChangedListener(this);
        if (getIntent().hasExtra("content")) {
            ed_sms_content.setText(getIntent().getStringExtra("content"));
            // Puts the cursor after the prefilled text.
            ed_sms_content.setSelection(ed_sms_content.length());
        }
    }

    public void saveSMSModel() {
        // Both fields are trimmed, so whitespace-only input is rejected as empty.
        String name = ed_model_name.getText().toString().trim();
        String content = ed_sms_content.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showMessage("请输入模板名称");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showMessage("请输入模板内容");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("content", content);
        postJson("/app/student/saveSmsTemplate", jsonObject, "正在保存", reqcode_save_sms_model);

    }

    @Override
    protected void handlerRespSuccess(int reqCode, String data, String message) {
        super.handlerRespSuccess(reqCode, data, message);
        switch (reqCode) {
            case reqcode_save_sms_model: {
                showMessage("添加成功");
                EventBusUtils.post(new EventMessage<>(1017));
                finish();
            }
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveBtn: {
                saveSMSModel();
            }
            break;
        }
    }

    private CharSequence temp;
    /**
     * This limit is shared by the counter and the length check in afterTextChanged, and the "/100"
     * label must change with it.
     */
    int num = 100;
    private int selectionStart;
    private int selectionEnd;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Keeps the text after the change for the length check in afterTextChanged.
        temp = charSequence;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // For example, 30 characters show "70/100".
        int number = num - editable.length();
        tv_check.setText(number + "/100");
        selectionStart = ed_sms_content.getSelectionStart();
        selectionEnd = ed_sms_content.getSelectionEnd();
        if (temp.length() > num) {
            // Removes the character just before the cursor. Typing a 101st character at the end
            // puts the cursor at 101, so the range 100 to 101 is deleted. setText then fires the
            // watcher again, which recounts the shorter text.
            editable.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            ed_sms_content.setText(editable);
            ed_sms_content.setSelection(tempSelection);//恢复光标位置
        }

    }
}
