/*
 * Collects a name, phone number and subject code for one student and posts them to the add
 * endpoint. The subject is chosen in a bottom dialog. Opening the dialog copies subjectType into
 * checkedType, and radio changes update checkedType. Only the submit button copies the choice back
 * and relabels tv_stu_subject. Success shows a message, posts event 1006 and closes the screen.
 */
package com.evbelor.coach.activity.student;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.utils.UIUtils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

public class ManualAddStudentActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private EditText ed_stu_name;
    private EditText ed_stu_phone;
    RadioGroup radioGroup;
    ImageView iv_dialog_close;
    Button submitBtn;
    Dialog dialog;
    /**
     * Default subject code, which is sent if the dialog is never submitted.
     */
    private int subjectType = 10;
    /** The choice in the open dialog; it becomes subjectType on submit. */
    private int checkedType;
    private TextView tv_stu_subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_add_student);

        initView();
    }

    public void initView() {
        setTitle("手动添加");
        tv_stu_subject = findViewById(R.id.tv_stu_subject);
        ed_stu_name = findViewById(R.id.ed_stu_name);
        ed_stu_phone = findViewById(R.id.ed_stu_phone);

        // Only the subject field and the toolbar are wired here; the dialog's buttons get this
        // listener in dialog().
        tv_stu_subject.setOnClickListener(this);
        mToolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        if (item.getItemId() == R.id.action_save_stu) {
            add();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // One listener serves both the activity view and the dialog's views, switching on the
            // view id.
            case R.id.tv_stu_subject:
                dialog();
                break;

            case R.id.iv_dialog_close:
                // dialog is set here, because the close icon only exists inside a dialog built by
                // dialog().
                dialog.dismiss();
                break;

            case R.id.submitBtn:
                subjectType = checkedType;
                // Codes 10, 20, 30 and 40 map to the four subject labels, and 50 and 1 each have
                // their own label; any other value leaves the text unchanged. For example, radio3
                // gives 30 and then the third label. Submitting without changing the radio still
                // rewrites the current label.
                if (subjectType == 10) {
                    tv_stu_subject.setText("科目一");
                } else if (subjectType == 20) {
                    tv_stu_subject.setText("科目二");
                } else if (subjectType == 30) {
                    tv_stu_subject.setText("科目三");
                } else if (subjectType == 40) {
                    tv_stu_subject.setText("科目四");
                } else if (subjectType == 50) {
                    tv_stu_subject.setText("毕业");
                } else if (subjectType == 1) {
                    tv_stu_subject.setText("咨询");
                }
                dialog.dismiss();
                break;
        }
    }


    public void dialog() {
        // Builds a new Dialog on each open, so the dialog, button and radio group fields always
        // point at the latest one.
        dialog = new Dialog(mContext, R.style.DefaultDialog);
        checkedType = subjectType;
        // 设置它的ContentView
        dialog.setContentView(R.layout.dialog_student_consultation);

        TextView title = dialog.findViewById(R.id.tv_dialog_title);
        iv_dialog_close = dialog.findViewById(R.id.iv_dialog_close);
        submitBtn = dialog.findViewById(R.id.submitBtn);
        radioGroup = dialog.findViewById(R.id.radioGroup);
        RadioButton radioButton0 = dialog.findViewById(R.id.radio0);
        // radio0 is made visible here, and it is the only option that yields code 1.
        radioButton0.setVisibility(View.VISIBLE);

        title.setText("选择科目");
        submitBtn.setOnClickListener(this);
        iv_dialog_close.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        UIUtils.dialogSet(dialog, mContext, Gravity.BOTTOM, 1.0);
        dialog.show();
    }

    /**
     * 添加学员
     */
    public void add() {
        String phoneNum = ed_stu_phone.getText().toString().trim();
        String name = ed_stu_name.getText().toString().trim();

        // Both inputs are trimmed, so whitespace-only input counts as empty; the phone is checked
        // first, so with both empty only the phone prompt shows.
        if (TextUtils.isEmpty(phoneNum)) {
            showMessage("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            showMessage("请输入姓名");
            return;
        }

        JSONObject object = new JSONObject();
        object.put("phoneNum", phoneNum);
        object.put("realName", name);
        object.put("subject", subjectType);
        // Request code 100 matches the branch in handlerRespSuccess.
        postJson("/app/student/add", object, "正在添加", 100);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String json, String respMessage) {
        super.handlerRespSuccess(requestCode, json, respMessage);
        switch (requestCode) {
            case 100:
                showMessage("添加成功");
                EventBusUtils.post(new EventMessage<>(1006));
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Kept apart until submit, so closing the dialog with X drops the choice.
        switch (checkedId) {
            // A checked id not listed below leaves checkedType as it was.
            case R.id.radio0:
                checkedType = 1;
                break;

            case R.id.radio1:
                checkedType = 10;
                break;

            case R.id.radio2:
                checkedType = 20;
                break;

            case R.id.radio3:
                checkedType = 30;
                break;
            case R.id.radio4:
                checkedType = 40;
                break;

            case R.id.radio5:
                checkedType = 50;
                break;
        }
    }
}
