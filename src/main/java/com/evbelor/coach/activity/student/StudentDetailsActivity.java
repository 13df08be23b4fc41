/*
 * Shows one student's record, loaded from the server by the id passed in the intent, and lets the
 * coach edit name, phone, subject, license type, school and avatar, then save or delete it.
 * onCreate binds the views, prepares two empty lists and posts the load request. Every server
 * reply comes back through handlerRespSuccess and is routed by request code: the load fills the
 * fields through showDetails, while update and delete post event 1006 and close the screen. The
 * fields info, subjectId and headImage are shared state; update and delete only run once info has
 * been loaded. A new avatar goes through three steps: the picker, onActivityResult and an upload,
 * after which the returned path is kept for update.
 */
package com.evbelor.coach.activity.student;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.activity.home.SelectCityActivity;
import com.evbelor.coach.adapter.ExamScheduleAdapter;
import com.evbelor.coach.adapter.StudentConAdapter;
import com.evbelor.coach.dialog.CarTypeDialog;
import com.evbelor.coach.dialog.SubjectDialog;
import com.evbelor.coach.model.SchoolListData;
import com.evbelor.coach.model.StudentDetailsData;
import com.evbelor.coach.ui.RecyclerViewDivider;
import com.evbelor.coach.utils.GlideEngine;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles both the toolbar save action and clicks on the editable rows, the avatar and the
 * exam-schedule toggle.
 */
public class StudentDetailsActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Saving sends whatever the fields show now; update() itself refuses to run before the
        // details have loaded.
        if (item.getItemId() == R.id.action_save_stu) {
            update();

        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_school://选择学校
                Bundle b = new Bundle();
                b.putInt("tips", 1);
                // No result is read from this launch; the picked school arrives later through
                // onReceiveEvent.
                $startActivity(SelectCityActivity.class, b);
                break;
            case R.id.ll_car_type://选择准驾车型
                // The chosen name goes straight into tv_license_type, which update() sends as
                // licenseType whenever it is not blank.
                new CarTypeDialog(mContext)
                        .setmConfirmClickListener(new CarTypeDialog.OnConfirmClickListener() {
                            @Override
                            public void setData(String name) {
                                tv_license_type.setText(name);
                            }
                        })
                        .show();
                break;
            case R.id.ll_km://选择科目
                // The dialog gets the current subjectId; for example, picking 20 stores 20, shows
                // 科目二, and the next update() sends subject 20.
                new SubjectDialog(mContext, subjectId)
                        .setmConfirmClickListener(new SubjectDialog.OnConfirmClickListener() {
                            @Override
                            public void setData(int subject) {
                                subjectId = subject;
                                // Saves the chosen code for update() and shows the matching label.
                                // The labels mirror showDetails().
                                switch (subjectId) {
                                    case 1:
                                        tv_stu_subject.setText("咨询");
                                        break;
                                    case 10:
                                        tv_stu_subject.setText("科目一");
                                        break;
                                    case 20:
                                        tv_stu_subject.setText("科目二");
                                        break;
                                    case 30:
                                        tv_stu_subject.setText("科目三");
                                        break;
                                    case 40:
                                        tv_stu_subject.setText("科目四");
                                        break;
                                    case 50:
                                        tv_stu_subject.setText("毕业");
                                        break;
                                }
                            }
                        })
                        .show();
                break;
            case R.id.deleteBtn:
                // delete() runs only from the positive button; cancelling just closes the dialog
                // and leaves the student untouched.
                AlertDialog.Builder normalDialog =
                        new AlertDialog.Builder(mContext);
                normalDialog.setMessage("确定删除学员？");
                normalDialog.setTitle("提示");
                normalDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delete();
                                dialog.dismiss();
                            }
                        });
                // 显示
                normalDialog.create().show();
                break;
            case R.id.iv_avator:
                // The result of this single-image pick, with camera and cropping enabled, returns
                // to onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.getInstance())
                        .maxSelectNum(1)
                        .previewImage(true)
                        .isCamera(true)
                        .enableCrop(true)// 是否裁剪
                        .freeStyleCropEnabled(true)//是否启动自由裁剪
                        .circleDimmedLayer(true)//是否裁成圆形
                        .isDragFrame(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;

            case R.id.tv_arr_open:
                // Tapping the label shows or hides the exam schedule list and swaps the arrow icon
                // on iv_is_open to match.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    iv_is_open.setImageResource(R.mipmap.ic_close_dowm);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    iv_is_open.setImageResource(R.mipmap.ic_open);
                }
                break;
            case R.id.iv_is_open:
                // Same toggle as the label above, but the icon is set on the clicked view itself.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    ((ImageView) v).setImageResource(R.mipmap.ic_close_dowm);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    ((ImageView) v).setImageResource(R.mipmap.ic_open);
                }
                break;
        }
    }

    /**
     * Each request code tells handlerRespSuccess which call a reply belongs to; the avatar upload
     * uses the literal 400 on both sides.
     */
    private static final int reqcode_details_student = 100;
    private static final int reqcode_update_student = 200;
    private static final int reqcode_delete_student = 300;
    RecyclerView recyclerView, conRecyclerview;
    /**
     * Stays null until the load reply is parsed; update() and delete() check it and only show a
     * message while it is null.
     */
    StudentDetailsData info;
    private EditText ed_stu_phone, ed_stu_name;
    private TextView tv_stu_subject, tv_license_type, tv_school_name, tv_school_id, tv_arr_open;
    private ImageView iv_avator, iv_is_open;
    Button deleteBtn;
    String studentId;
    /**
     * Server path of a newly uploaded avatar; while it is empty, update() leaves userPicture out.
     */
    String headImage;
    ExamScheduleAdapter mAdapter;
    StudentConAdapter sAdapter;
    private LinearLayout ll_km, ll_school, ll_car_type, ll_arr;
    /**
     * Starts at 0, is set from the loaded record in showDetails, and is overwritten by the subject
     * dialog.
     */
    int subjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_details);
        // initView must come first because initData uses the bound RecyclerViews. The adapters
        // must exist before the load reply reaches showDetails.
        initView();
        initData();
        details();
    }

    public void initView() {
        setTitle("学员详情");
        ll_km = findViewById(R.id.ll_km);
        ll_car_type = findViewById(R.id.ll_car_type);
        ll_school = findViewById(R.id.ll_school);
        ll_arr = findViewById(R.id.ll_arr);
        ed_stu_phone = findViewById(R.id.tv_stu_phone);
        ed_stu_name = findViewById(R.id.tv_stu_name);
        tv_stu_subject = findViewById(R.id.tv_stu_subject);
        tv_license_type = findViewById(R.id.tv_license_type);
        tv_school_name = findViewById(R.id.tv_school_name);
        iv_avator = findViewById(R.id.iv_avator);
        tv_school_id = findViewById(R.id.tv_stu_subject_id);
        deleteBtn = findViewById(R.id.deleteBtn);
        recyclerView = findViewById(R.id.recyclerview);
        conRecyclerview = findViewById(R.id.conRecyclerview);
        iv_is_open = findViewById(R.id.iv_is_open);
        tv_arr_open = findViewById(R.id.tv_arr_open);
        tv_arr_open.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        ll_school.setOnClickListener(this);
        ll_car_type.setOnClickListener(this);
        ll_km.setOnClickListener(this);
        iv_avator.setOnClickListener(this);
        mToolbar.setOnMenuItemClickListener(this);
    }

    public void initData() {
        // Sent as-is in the load and update bodies; delete uses the id from the loaded record
        // instead.
        studentId = getIntent().getStringExtra("studentId");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 10, getResources().getColor(R.color.white)));
        // Both lists start empty and get their rows only when showDetails appends the loaded data.
        List<StudentDetailsData.ExamScheduleData> mData = new ArrayList<>();
        mAdapter = new ExamScheduleAdapter(mData);
        recyclerView.setAdapter(mAdapter);

        LinearLayoutManager conLayoutManager = new LinearLayoutManager(mContext);
        conLayoutManager.setOrientation(RecyclerView.VERTICAL);
        conRecyclerview.setLayoutManager(conLayoutManager);
        conRecyclerview.addItemDecoration(new RecyclerViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 5, getResources().getColor(R.color.white)));
        List<StudentDetailsData.ConsumptionData> mCon = new ArrayList<>();
        sAdapter = new StudentConAdapter(mCon);
        conRecyclerview.setAdapter(sAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void details() {
        JSONObject obj = new JSONObject();
        obj.put("studentId", studentId);
        // When the intent carries no currSubject, -1 is sent; update and delete read the same
        // extra the same way.
        obj.put("currSubject", getIntent().getIntExtra("currSubject", -1));
        // The reply is parsed under reqcode_details_student in handlerRespSuccess.
        postJson("/app/student/load", obj, "正在获取详情", reqcode_details_student);
    }

    public void update() {
        if (info == null) {
            showMessage("学员数据获取失败");
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("studentId", studentId);
        obj.put("currSubject", getIntent().getIntExtra("currSubject", -1));
        // Name and phone are trimmed and always sent, even when empty.
        obj.put("userName", ed_stu_name.getText().toString().trim());
        obj.put("phoneNum", ed_stu_phone.getText().toString().trim());
        // String.valueOf of an int is never empty, so "subject" is always sent: the loaded subject,
        // the one picked since, or 0 before the details load.
        if (!TextUtils.isEmpty(String.valueOf(subjectId))) {
            obj.put("subject", subjectId);
        }
        // The school is sent only after one is picked in this screen. tv_school_id is filled
        // only by the 1008 event, so a school shown from loaded details is not sent back, and name
        // and code always go together.
        if (!tv_school_id.getText().toString().isEmpty()) {
            obj.put("shcool", tv_school_name.getText().toString().trim());
            obj.put("schoolCode", tv_school_id.getText().toString().trim());
        }
        // The license is sent whether it came from the loaded record or the dialog. A loaded "0"
        // is displayed as C1, so saving without changes sends "C1".
        if (!tv_license_type.getText().toString().trim().isEmpty()) {
            obj.put("licenseType", tv_license_type.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(headImage)) {
            obj.put("userPicture", headImage);
        }
        // On success the reply posts event 1006 and finishes; otherwise the screen stays open with
        // the edits.
        postJson("/app/student/update", obj, "正在更新", reqcode_update_student);
    }

    public void delete() {
        if (info == null) {
            showMessage("未获取到该学员");
            return;
        }
        JSONObject obj = new JSONObject();
        // Takes the id from the loaded record, which is why a null info is rejected above.
        obj.put("studentId", info.getStudentId());
        obj.put("currSubject", getIntent().getIntExtra("currSubject", -1));
        postJson("/app/student/delete", obj, "正在删除", reqcode_delete_student);
    }

    @Override
    protected void handlerRespSuccess(int requestCode, String response, String msg) {
        // The base handling runs before the request-specific branch below.
        super.handlerRespSuccess(requestCode, response, msg);
        if (requestCode == reqcode_details_student) {
            // The whole reply body becomes the student record; showDetails then reads every field
            // from it.
            info = JSON.parseObject(response, StudentDetailsData.class);
            showDetails();
        } else if (requestCode == reqcode_update_student) {
            // Event 1006 is posted before the screen closes; delete does the same.
            EventBusUtils.post(new EventMessage<String>(1006));
            showMessage("更新成功");
            finish();
        } else if (requestCode == 400) {
            // 头像上传完成
            headImage = JSON.parseObject(response).getString("path");
            GlideUtil.loadImageCircle(mContext, headImage, R.mipmap.ic_error_y, iv_avator);
        } else if (requestCode == reqcode_delete_student) {
            EventBusUtils.post(new EventMessage<String>(1006));
            finish();
        }
    }

    public void showDetails() {
        // addAll appends to the lists created empty in initData; details() is called once, from
        // onCreate, so they are filled once.
        sAdapter.addAll(info.getConsumptions());
        mAdapter.addAll(info.getExamSchedule());
        // Keeping the loaded code means a save without using the subject dialog sends the same
        // subject back.
        subjectId = info.getSubject();
        ed_stu_phone.setText(info.getPhoneNum());
        ed_stu_name.setText(info.getStudentName());
        // Moves each cursor to the end of the loaded text so typing continues after it.
        ed_stu_phone.setSelection(ed_stu_phone.length());
        ed_stu_name.setSelection(ed_stu_name.length());
        // A code outside these six leaves the label as it was, although subjectId still holds that
        // code.
        if (info.getSubject() == 1) {
            tv_stu_subject.setText("咨询");
        } else if (info.getSubject() == 10) {
            tv_stu_subject.setText("科目一");
        } else if (info.getSubject() == 20) {
            tv_stu_subject.setText("科目二");
        } else if (info.getSubject() == 30) {
            tv_stu_subject.setText("科目三");
        } else if (info.getSubject() == 40) {
            tv_stu_subject.setText("科目四");
        } else if (info.getSubject() == 50) {
            tv_stu_subject.setText("毕业");
        }
        if (!TextUtils.isEmpty(info.getLicenseType())) {
            // A stored license type of "0" is displayed as C1; any other non-empty value is shown
            // unchanged.
            if (info.getLicenseType().equals("0")) {
                tv_license_type.setText("C1");
            } else {
                tv_license_type.setText(info.getLicenseType());
            }
        }
        if (!TextUtils.isEmpty(info.getSchool())) {
            tv_school_name.setText(info.getSchool());
        }
        // The whole exam section is hidden when the schedule is null or empty, not just the list.
        if (info.getExamSchedule() == null || info.getExamSchedule().size() == 0) {
            ll_arr.setVisibility(View.GONE);
        } else {
            ll_arr.setVisibility(View.VISIBLE);
        }
        // Only displays the stored picture; headImage stays empty, so saving does not resend this
        // picture unless a new one is uploaded.
        GlideUtil.loadImageCircle(mContext, info.getUserPicture(), R.mipmap.ic_error_y, iv_avator);
    }

    @Override
    public void onReceiveEvent(EventMessage msg) {
        super.onReceiveEvent(msg);
        int code = msg.getCode();
        // 1008 delivers the school picked in SchoolListActivity, reached through SelectCityActivity
        // (tips=1) from the school row. The id is stored in a hidden field and read by update().
        if (code == 1008) {
            // The event data is cast directly to SchoolListData; its id is turned into text for
            // the hidden field.
            SchoolListData schoolData = (SchoolListData) msg.getData();
            tv_school_name.setText(schoolData.getName());
            tv_school_id.setText(schoolData.getId() + "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a different result code and is ignored.
        if (resultCode == RESULT_OK) {
            if(requestCode == PictureConfig.CHOOSE_REQUEST){
                List<LocalMedia> select = PictureSelector.obtainMultipleResult(data);
                // Only a cropped image is uploaded; its crop path is wrapped in a one-item list
                // for uploadFile.
                if (select.get(0).isCut()) {
                    String cutPath = select.get(0).getCutPath();
                    List<String> photos = new ArrayList<>();
                    photos.add(cutPath);
                    // Request code 400 routes the upload reply to the avatar branch in
                    // handlerRespSuccess.
                    uploadFile("/app/file/upload", photos, "image/*", "正在上传", 400);
                }
            }
        }
    }

    @Override
    protected boolean isRegisteredEventBus() {
        // Opts this screen into the event bus, which the school pick relies on to reach
        // onReceiveEvent.
        return true;
    }
}
