/*
 * Collects one exam arrangement (date, subject, place, students, an optional reminder and a
 * required remark of at most 50 characters) and posts it as JSON to the exam-add endpoint.
 * Students come in through event 1011 after StudentListActivity is opened and are taken out
 * through event 1013. Both events go through mAdapter, whose list is what add() checks and sends.
 * The save menu item runs add(), which checks the fields in a fixed order and posts only if every
 * check passes. A successful reply broadcasts event 1012 and closes the screen, and
 * ArrangeActivity reloads on that event.
 */
package com.evbelor.coach.activity.home.arrange;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.AddArrangeStudentAdapter;
import com.evbelor.coach.dialog.SubjectSelectDialog;
import com.evbelor.coach.model.AddedStudentData;
import com.evbelor.coach.model.StudentManagerData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.TimeUtils;
import com.evbelor.coach.utils.UIUtils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:添加安排
 */
public class AddArrangeActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener, TextWatcher {

    /**
     * 考试日期
     */
    TextView tv_select_time;
    /**
     * 考试科目
     */
    TextView tv_select_subject;
    /**
     * 考试场地
     */
    EditText ed_arrange_addr;
    /**
     * 添加考试人员
     */
    TextView tv_add_student;
    /**
     * Shows the students held by mAdapter, which is the same list add() checks for emptiness and
     * sends as studentList.
     */
    RecyclerView recyclerview;
    /**
     * 提醒时间
     */
    TextView tv_arrange_remind;
    ImageView iv_add_and_edit_tag;
    /**
     * 备注
     */
    EditText ed_remarks;
    /**
     * Shows how many remark characters are left as "n/50"; for example, 12 typed characters give
     * "38/50".
     */
    TextView tv_length_check;
    /**
     * Clear button for the reminder, shown only while the reminder text is non-empty.
     */
    ImageView iv_delete;

    /**
     * 新增考试请求码
     */
    private static final int reqcode_add_arrange = 100;
    /**
     * 科目
     */
    int subjectId = 0;
    /**
     * 学员列表
     */
    List<AddedStudentData> studentList = new ArrayList<>();
    /**
     * 适配器
     */
    AddArrangeStudentAdapter mAdapter;

    /**
     * Set on every onTextChanged of the remark, so afterTextChanged can test the whole new text
     * against maxLength.
     */
    private CharSequence temp;//当前输入的文本
    /**
     * Cursor bounds of the remark, read in afterTextChanged to locate the character to drop when
     * the limit is passed.
     */
    private int selectionStart;
    private int selectionEnd;

    /**
     * 输入的最大值
     */
    int maxLength = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks up views
        // in it.
        setContentView(R.layout.activity_add_arrange);
        initView();
    }

    public void initView() {
        setTitle("添加考试");
        tv_select_time = findViewById(R.id.tv_select_time);
        tv_select_subject = findViewById(R.id.tv_select_subject);
        ed_arrange_addr = findViewById(R.id.ed_arrange_addr);
        tv_add_student = findViewById(R.id.tv_add_student);
        recyclerview = findViewById(R.id.recyclerview);
        tv_arrange_remind = findViewById(R.id.tv_arrange_remind);
        iv_add_and_edit_tag = findViewById(R.id.iv_add_and_edit_tag);
        // ed_remarks and iv_delete are looked up further down, before their listeners are
        // attached.
        tv_length_check = findViewById(R.id.tv_length_check);
        /*添加学员*/
        tv_add_student.setOnClickListener(this);
        /*选择日期*/
        tv_select_time.setOnClickListener(this);
        /*选择提醒时间*/
        tv_arrange_remind.setOnClickListener(this);
        /*选择科目*/
        tv_select_subject.setOnClickListener(this);

        /*保存按钮*/
        mToolbar.setOnMenuItemClickListener(this);

        /*列表设置*/
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));
        // The adapter starts empty; students are added only by event 1011 in onReceiveEvent.
        mAdapter = new AddArrangeStudentAdapter(new ArrayList<AddedStudentData>());
        recyclerview.setAdapter(mAdapter);

        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        ed_remarks = findViewById(R.id.ed_remarks);
        // This activity is the remark's TextWatcher, which drives the counter and the 50-character
        // limit.
        ed_remarks.addTextChangedListener(this);

        // Keeps the clear button in step with the reminder text, whether a picker fills the text
        // or the button empties it.
        tv_arrange_remind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable.toString())) {
                    iv_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_delete.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_save_stu:
                // The save item is the only way to reach add().
                add();
                break;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_student:
                // Picked students do not come back here directly; they arrive later as event 1011
                // in onReceiveEvent.
                $startActivity(StudentListActivity.class);
                break;
            case R.id.tv_select_time:
                // The day picker is given the reminder field as well as the date field.
                UIUtils.dayDialog(mContext, tv_select_time, tv_arrange_remind);
                break;
            case R.id.iv_delete:
                // Clearing the reminder leaves it empty, and add() does not require it.
                tv_arrange_remind.setText("");
                iv_delete.setVisibility(View.GONE);
                break;
            case R.id.tv_arrange_remind:
                UIUtils.timeDialog(mContext, tv_arrange_remind);
                break;
            case R.id.tv_select_subject:
                SubjectSelectDialog subjectSelectDialog = new SubjectSelectDialog(mContext);
                subjectSelectDialog.setmConfirmClickListener(new SubjectSelectDialog.OnConfirmClickListener() {
                    @Override
                    public void setData(int subject) {
                        // subjectId is stored before the label switch, so any nonzero code passes
                        // add(). Only 10, 20, 30 and 40 change the label, and other codes leave
                        // the old text.
                        subjectId = subject;
                        switch (subject) {
                            case 10:
                                tv_select_subject.setText("科目一");
                                break;
                            case 20:
                                tv_select_subject.setText("科目二");
                                break;
                            case 30:
                                tv_select_subject.setText("科目三");
                                break;
                            case 40:
                                tv_select_subject.setText("科目四");
                                break;
                        }
                    }
                }).show();
                break;
        }
    }

    /**
     * 新增考试
     */
    public void add() {
        // All four inputs are trimmed, so text made only of spaces counts as empty in the checks
        // below.
        String eDate = tv_select_time.getText().toString().trim();
        String reminder = tv_arrange_remind.getText().toString().trim();
        String remark = ed_remarks.getText().toString().trim();
        String place = ed_arrange_addr.getText().toString().trim();

        // The checks run in order and the first failure shows its message and stops. For example,
        // with a date and subject set but a blank place, only the place prompt appears and nothing
        // is sent.
        if (TextUtils.isEmpty(eDate)) {
            showMessage("请选择考试日期");
            return;
        }
        if (subjectId == 0) {
            showMessage("请选择科目");
            return;
        }
        if (TextUtils.isEmpty(place)) {
            showMessage("请输入考试场地");
            return;
        }
        if (mAdapter.getDatas().size() == 0) {
            showMessage("请添加考试人员");
            return;
        }
        if (TextUtils.isEmpty(remark)) {
            showMessage("请输入备注");
            return;
        }


        JSONObject jsonObject = new JSONObject();
        jsonObject.put("subject", subjectId);
        jsonObject.put("remark", remark);
        // The reminder text is parsed with the date-time pattern, while examDate below uses the
        // date-only pattern.
        jsonObject.put("reminder", TimeUtils.date2TimeStamp(reminder, TimeUtils.DATEFORMAT_YMDHMS));
        jsonObject.put("examDate", TimeUtils.date2TimeStamp(eDate, TimeUtils.DATEFORMAT_YMD));
        jsonObject.put("place", place);
        // The adapter's current items are sent, each with a name, a studentId and the empty remark
        // set when it was added.
        jsonObject.put("studentList", mAdapter.getDatas());

        // Request code 100 ties the server reply to the check in handlerRespSuccess.
        postJson("/app/exam/add", jsonObject, "正在新增考试", reqcode_add_arrange);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String response, String msg) {
        super.handlerRespSuccess(requestCode, response, msg);
        // Only the reply to the add request leads to the broadcast and to closing the screen.
        if (requestCode == reqcode_add_arrange) {
            // Code 1012 is the one ArrangeActivity listens for to reload its counts and day list.
            EventBusUtils.post(new EventMessage<String>(1012));
            showMessage("添加成功");
            finish();
        }
    }

    @Override
    public void onReceiveEvent(EventMessage event) {
        super.onReceiveEvent(event);
        // 1011 carries the students picked in StudentListActivity. Each one not in the exam yet is
        // appended with an empty remark.
        if (event.getCode() == 1011) {
            /*学员*/
            List<StudentManagerData> list = (List<StudentManagerData>) event.getData();
            for (int i = 0; i < list.size(); i++) {
                // Students are matched by user code, so picking someone already listed adds
                // nothing.
                if (added(list.get(i).getUserCode())) {
                    continue;
                }
                AddedStudentData student = new AddedStudentData();
                student.setName(list.get(i).getUserName());
                student.setStudentId(list.get(i).getUserCode());
                student.setRemark("");
                mAdapter.add(student);
            }
        } else if (1013 == event.getCode()) {
            // The event data is removed by object identity or equals from the adapter, so it must
            // be the very item the adapter holds.
            studentList.remove(event.getData());
            mAdapter.remove((AddedStudentData) event.getData());
        }
    }

    private boolean added(String studentId) {
        // A linear scan that compares ids with equals, so every stored studentId must be non-null.
        for (AddedStudentData d : mAdapter.getDatas()) {
            if (d.getStudentId().equals(studentId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Computed from the edited text, before any trimming below.
        int remaining = maxLength - editable.length();
        tv_length_check.setText(remaining + "/50");
        selectionStart = ed_remarks.getSelectionStart();
        selectionEnd = ed_remarks.getSelectionEnd();
        // When the text passes 50 characters, the character just before the cursor is deleted. For
        // example, typing a 51st character at the end with the cursor at 51 deletes the range 50
        // to 51.
        if (temp.length() > maxLength) {
            editable.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            // The trimmed text is written back and the cursor is moved to the saved end position.
            ed_remarks.setText(editable);
            ed_remarks.setSelection(tempSelection);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Opts this screen into the event bus so onReceiveEvent gets the 1011 and 1013 student
        // events.
        return true;
    }
}
