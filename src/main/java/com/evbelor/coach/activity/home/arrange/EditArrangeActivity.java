/*
 * Edits an existing exam arrangement passed in the intent as "item". It fills the form from that
 * item and lets the user change the date, reminder, subject, place, remark and student list, then
 * posts the form to "/app/exam/add" with the item's id, or removes the exam through
 * "/app/exam/remove". Students picked in StudentListActivity come back as event 1011 and are
 * merged in, skipping any whose id is already listed; event 1013 drops one student. After either
 * request succeeds it posts event 1012 with the shown date text and closes. The field subjectId
 * holds the subject code (10 to 40) that initData, the subject dialog and update all share.
 */
package com.evbelor.coach.activity.home.arrange;

import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.adapter.AddArrangeStudentAdapter;
import com.evbelor.coach.dialog.SubjectSelectDialog;
import com.evbelor.coach.model.AddedStudentData;
import com.evbelor.coach.model.ExamListData;
import com.evbelor.coach.model.StudentManagerData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.TimeUtils;
import com.evbelor.coach.utils.UIUtils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

public class EditArrangeActivity extends BaseActivity implements TextWatcher, Toolbar.OnMenuItemClickListener, View.OnClickListener {

    TextView tv_select_time, tv_select_subject, tv_add_student, tv_arrange_remind, tv_length_check, tv_add_save;
    EditText ed_arrange_addr, ed_remarks;
    RecyclerView recyclerview;
    ImageView iv_add_and_edit_tag;
    AddArrangeStudentAdapter mAdapter;

    /**
     * Request codes handed to postJson and matched in handlerRespSuccess to tell the update reply
     * from the delete reply.
     */
    private static final int reqcode_update_arrange = 100;
    private static final int reqcode_get_data = 200;
    private static final int reqcode_del_data = 300;

    /**
     * Selection bounds and temp serve only the remarks length limit; temp is set in onTextChanged
     * and read in afterTextChanged, which the watcher calls afterwards.
     */
    private int selectionStart;
    private int selectionEnd;
    private CharSequence temp;
    /**
     * The counter label in afterTextChanged hard-codes "/50", so changing this limit means
     * changing that text too.
     */
    int maxLength = 50;
    /**
     * Zero means no subject chosen, and update refuses to save while it stays zero.
     */
    int subjectId = 0;
    /**
     * Read from the intent in initView; initData, delete and update all dereference it, so it must
     * be present.
     */
    ExamListData item;
    /**
     * Initial rows for the adapter, built from the item's students in initData.
     */
    List<AddedStudentData> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_arrange);
        initView();
        initData();
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    public void initView() {
        setTitle("编辑考试");
        // The item is read here, before initData runs and uses it.
        item = (ExamListData) getIntent().getSerializableExtra("item");
        tv_select_time = findViewById(R.id.tv_select_time);
        tv_select_subject = findViewById(R.id.tv_select_subject);
        ed_arrange_addr = findViewById(R.id.ed_arrange_addr);
        tv_add_student = findViewById(R.id.tv_add_student);
        recyclerview = findViewById(R.id.recyclerview);
        tv_arrange_remind = findViewById(R.id.tv_arrange_remind);
        iv_add_and_edit_tag = findViewById(R.id.iv_add_and_edit_tag);
        ed_remarks = findViewById(R.id.ed_remarks);
        tv_length_check = findViewById(R.id.tv_length_check);
        tv_add_save = findViewById(R.id.tv_add_save);
        tv_add_save.setOnClickListener(this);

        ed_remarks.addTextChangedListener(this);
        // The toolbar's delete menu item is handled in onMenuItemClick.
        mToolbar.setOnMenuItemClickListener(this);
        tv_add_student.setOnClickListener(this);
        tv_select_time.setOnClickListener(this);
        tv_arrange_remind.setOnClickListener(this);
        tv_select_subject.setOnClickListener(this);


        // The layout is the add-arrangement one; this screen swaps in the edit tag image and shows
        // the save button.
        iv_add_and_edit_tag.setImageResource(R.mipmap.ic_edit_arrange);
        tv_add_save.setVisibility(View.VISIBLE);
    }

    public void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.dirver)));

        // Each student of the exam becomes an AddedStudentData row; the numeric student id is
        // turned into a String so added() can compare it with the String user codes sent back by
        // StudentListActivity.
        for (int i = 0; i < item.getStudentList().size(); i++) {
            AddedStudentData bean = new AddedStudentData();
            bean.setName(item.getStudentList().get(i).getName());
            bean.setStudentId(item.getStudentList().get(i).getStudentId() + "");
            bean.setRemark(item.getStudentList().get(i).getRemark());
            list.add(bean);
        }

        mAdapter = new AddArrangeStudentAdapter(list);
        recyclerview.setAdapter(mAdapter);

        // Seeding subjectId from the item lets update save without the subject being picked again.
        subjectId = item.getSubject();
        ed_remarks.setText(item.getRemark());
        // A reminder of 0 is shown as empty text, which update later sends back as an empty
        // reminder.
        if (TextUtils.isEmpty(String.valueOf(item.getReminder())) || item.getReminder() == 0) {
            tv_arrange_remind.setText("");
        } else {
            // A nonzero reminder is shown in year-month-day hour:minute:second form, the same
            // DATEFORMAT_YMDHMS that update parses it back with.
            tv_arrange_remind.setText(TimeUtils.convertYMDHMS(item.getReminder()));
        }
        ed_arrange_addr.setText(item.getPlace());
        tv_select_time.setText(TimeUtils.convertYMD(item.getExamDate()));

        // Codes 10, 20, 30 and 40 map to subjects one to four; any other code leaves the label as
        // the layout set it.
        switch (subjectId) {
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Holds the new text so afterTextChanged can check its length.
        temp = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows the characters left, e.g. 42 typed characters give "8/50".
        int remaining = maxLength - s.length();
        tv_length_check.setText(remaining + "/50");
        selectionStart = ed_remarks.getSelectionStart();
        selectionEnd = ed_remarks.getSelectionEnd();
        // Past the limit, the text from one before the selection start up to the selection end is
        // deleted, e.g. a 51st character typed at the end with the cursor at 51 removes the range
        // 50 to 51; the text is then set again and the cursor put back at the old selection end.
        if (temp.length() > maxLength) {
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionEnd;
            ed_remarks.setText(s);
            ed_remarks.setSelection(tempSelection);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The delete menu's item id is action_save_stu; the exam is only removed once the dialog's
        // positive button is pressed.
        if (item.getItemId() == R.id.action_save_stu) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("是否删除该考试安排？");
            builder.setTitle("提示");
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The outer class name is needed because the method parameter item hides the
                    // exam field.
                    delete(EditArrangeActivity.this.item.getId() + "");
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_time:
                UIUtils.dayDialog(mContext, tv_select_time, tv_arrange_remind);
                break;
            case R.id.tv_add_student:
                // The picker's selection returns through event 1011 in onReceiveEvent, not as an
                // activity result.
                $startActivity(StudentListActivity.class);
                break;
            case R.id.tv_arrange_remind:
                UIUtils.timeDialog(mContext, tv_arrange_remind);
                break;
            case R.id.tv_select_subject:
                // The dialog reports the chosen code through setData, which keeps it in subjectId
                // and sets the label with the same mapping as initData.
                new SubjectSelectDialog(mContext).setmConfirmClickListener(new SubjectSelectDialog.OnConfirmClickListener() {
                    @Override
                    public void setData(int id) {
                        subjectId = id;
                        switch (subjectId) {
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
            case R.id.tv_add_save:
                update();
                break;
        }
    }

    /**
     * The reply is handled under reqcode_del_data, which posts event 1012 and closes the screen.
     */
    public void delete(String id) {
        JSONObject param = new JSONObject();
        param.put("id", id);
        postJson("/app/exam/remove", param, "正在删除", reqcode_del_data);
    }

    public void update() {
        String time = tv_select_time.getText().toString().trim();
        String reminding = tv_arrange_remind.getText().toString().trim();
        String remark = ed_remarks.getText().toString().trim();
        String place = ed_arrange_addr.getText().toString().trim();

        // Checks run in order (date, subject, place, students), and the first failure shows its
        // message and stops the save.
        if (TextUtils.isEmpty(time)) {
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

        JSONObject param = new JSONObject();
        param.put("subject", subjectId);
        // An empty reminder is sent as an empty string; otherwise the shown text is parsed back
        // into a timestamp with the same format initData used to display it.
        if (TextUtils.isEmpty(reminding)) {
            param.put("reminder", "");
        } else {
            param.put("reminder", TimeUtils.date2TimeStamp(reminding, TimeUtils.DATEFORMAT_YMDHMS));
        }
        param.put("examDate", TimeUtils.date2TimeStamp(time, TimeUtils.DATEFORMAT_YMD));
        param.put("place", place);
        // The student list sent is the adapter's current rows, so it includes additions from event
        // 1011 and removals from event 1013.
        param.put("studentList", mAdapter.getDatas());
        // The edited exam's id goes with the same add endpoint used for new exams.
        param.put("id", item.getId());
        param.put("remark", remark);
        postJson("/app/exam/add", param, "正在新增考试", reqcode_update_arrange);
    }


    @Override
    protected void handlerRespSuccess(int reqCode, String result, String msg) {
        super.handlerRespSuccess(reqCode, result, msg);
        if (reqCode == reqcode_update_arrange) {
            // Event 1012 carries the date text shown in the form and is posted before the screen
            // finishes; the delete branch does the same.
            EventBusUtils.post(new EventMessage(1012, tv_select_time.getText().toString()));
            showMessage("更新成功");
            finish();
        } else if (reqCode == reqcode_get_data) {
        } else if (reqCode == reqcode_del_data) {
            EventBusUtils.post(new EventMessage(1012, tv_select_time.getText().toString()));
            showMessage("删除成功");
            finish();
        }
    }

    /**
     * Linear scan of the adapter rows comparing student id strings; onReceiveEvent uses it to skip
     * students already in the exam.
     */
    private boolean added(String studentId) {
        for (AddedStudentData d : mAdapter.getDatas()) {
            if (d.getStudentId().equals(studentId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        // 1011 adds the students picked in StudentListActivity that are not in the exam yet.
        if (msg.getCode() == 1011) {
            // The payload is StudentListActivity's picks list; each new student is copied into a
            // fresh AddedStudentData row.
            List<StudentManagerData> studentList = (List<StudentManagerData>) msg.getData();
            for (int i = 0; i < studentList.size(); i++) {
                // A user code already present as a student id is skipped, e.g. picking A and B
                // when A is already listed adds only B.
                if (added(studentList.get(i).getUserCode())) {
                    continue;
                }
                AddedStudentData bean = new AddedStudentData();
                bean.setName(studentList.get(i).getUserName());
                bean.setStudentId(studentList.get(i).getUserCode());
                bean.setRemark("");
                mAdapter.add(bean);
            }
        } else if (1013 == msg.getCode()) {
            // Event 1013 removes the student from both the initial list and the adapter.
            list.remove(msg.getData());
            mAdapter.remove((AddedStudentData) msg.getData());
        }
    }
}
