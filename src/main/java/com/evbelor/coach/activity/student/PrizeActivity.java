/*
 * Builds a shareable award certificate for a student. On start it requests certificate data. The
 * response supplies the grade list, the background image, the QR code and the presenter name, and
 * then the grade picker is built. The typed name, the picked grade and the chosen subject are
 * mirrored as underlined text onto the certificate view rl_share_view. Submit checks the name and
 * subject and asks for storage permission. It then saves that view as an image file and opens a
 * share dialog on it.
 */
package com.evbelor.coach.activity.student;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.dialog.ShareDialog;
import com.evbelor.coach.dialog.SubjectSelectDialog;
import com.evbelor.coach.model.PrizeData;
import com.evbelor.coach.utils.FileUtils;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.QRCodeUtil;
import com.evbelor.coach.utils.XPermissionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrizeActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    LinearLayout rl_share_view;
    EditText ed_stu_name;
    ImageView iv_prize_bg, iv_qrcode;
    TextView tv_nickName, tv_selected_real, tv_selected_subject, tv_selected_name, tv_subject_select, tv_stu_real;
    Button submitBtn;
    OptionsPickerView pvOptions;
    private XPermissionUtil xPermissionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize);

        // Created before any permission request; onRequestPermissionsResult forwards results to
        // it.
        xPermissionUtil = new XPermissionUtil(this);
        initView();
        certificate();
    }

    public void initView() {
        setTitle("学员颁奖");
        rl_share_view = findViewById(R.id.rl_share_view);
        ed_stu_name = findViewById(R.id.ed_stu_name);
        iv_prize_bg = findViewById(R.id.iv_prize_bg);
        tv_subject_select = findViewById(R.id.tv_subject_select);
        tv_stu_real = findViewById(R.id.tv_stu_real);
        submitBtn = findViewById(R.id.submitBtn);
        iv_qrcode = findViewById(R.id.iv_qrcode);
        tv_nickName = findViewById(R.id.tv_nickName);
        tv_selected_real = findViewById(R.id.tv_selected_real);
        tv_selected_subject = findViewById(R.id.tv_selected_subject);
        tv_selected_name = findViewById(R.id.tv_selected_name);

        submitBtn.setOnClickListener(this);
        tv_stu_real.setOnClickListener(this);
        tv_subject_select.setOnClickListener(this);
        ed_stu_name.addTextChangedListener(this);
    }

    public void certificate() {
        // The map stays empty, so the request carries no parameters.
        Map<String, String> map = new HashMap<>();
        get("/app/student/certificate", map, "正在获取", reqcode_get_data);
    }

    /**
     * Grade titles from the response, read by both the picker and its selection callback; the
     * response appends to this list rather than replacing it.
     */
    List<String> grades = new ArrayList<>();

    @Override
    protected void handlerRespSuccess(int requestCode, String json, String respMessage) {
        super.handlerRespSuccess(requestCode, json, respMessage);
        switch (requestCode) {
            case reqcode_get_data:
                PrizeData data = JSON.parseObject(json, PrizeData.class);
                grades.addAll(data.getHonorList());
                // Uses the first URL only; an empty URL list throws IndexOutOfBoundsException.
                GlideUtil.loadImage(mContext, data.getUrlList().get(0), iv_prize_bg);
                // Encodes data.getCode() as a 480 by 480 bitmap.
                iv_qrcode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(data.getCode(), 480, 480));
                tv_nickName.setText(data.getPresenter());
                // The picker is built only after the data arrives, so pvOptions is null until
                // then, and tapping the grade field earlier does nothing.
                initSelector();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                String stuName = ed_stu_name.getText().toString().trim();
                // The subject text is set only by the subject dialog, so it stays empty until code
                // 10, 20, 30 or 40 is picked; the grade is not checked.
                String subject = tv_subject_select.getText().toString();

                if (TextUtils.isEmpty(stuName)) {
                    showMessage("请输入学员姓名");
                    return;
                }
                if (TextUtils.isEmpty(subject)) {
                    showMessage("请选择科目");
                    return;
                }
                // Saving runs only inside the callback, after storage access is handled.
                xPermissionUtil.storage(new XPermissionUtil.OnNext() {
                    @Override
                    public void onNext() {
                        // Captures rl_share_view as it is drawn now, including the mirrored name,
                        // grade and subject.
                        File file = FileUtils.saveBitmapFile(mContext, rl_share_view);
                        new ShareDialog(mContext, file.getAbsolutePath()).show();
                    }
                });
                break;

            case R.id.tv_stu_real:
                showGradeSelector();
                break;

            case R.id.tv_subject_select:
                new SubjectSelectDialog(mContext).setmConfirmClickListener(new SubjectSelectDialog.OnConfirmClickListener() {
                    @Override
                    public void setData(int type) {
                        // Paint.setFlags replaces all flags, anti-alias included, so anti-alias is
                        // switched back on right after.
                        tv_selected_subject.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                        tv_selected_subject.getPaint().setAntiAlias(true);//抗锯齿
                        // Types other than 10, 20, 30 and 40 leave both texts unchanged, though
                        // the underline is still applied.
                        switch (type) {
                            case 10:
                                tv_subject_select.setText("科目一");
                                tv_selected_subject.setText("科目一");
                                break;

                            case 20:
                                tv_subject_select.setText("科目二");
                                tv_selected_subject.setText("科目二");
                                break;

                            case 30:
                                tv_subject_select.setText("科目三");
                                tv_selected_subject.setText("科目三");
                                break;

                            case 40:
                                tv_subject_select.setText("科目四");
                                tv_selected_subject.setText("科目四");
                                break;
                        }
                    }
                }).show();
                break;
        }
    }

    /**
     * Declared after use; as a static final constant it is still valid in the switch above.
     */
    private static final int reqcode_get_data = 100;

    private void initSelector() {
        // Preselects the first grade, with non-cyclic wheels, shown inline rather than as a dialog
        // and dismissed by a tap outside.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes grades, the same list that was passed to setPicker.
                tv_stu_real.setText(grades.get(options1));
                // The same grade fills the form field and the certificate text.
                tv_selected_real.setText(grades.get(options1));
                tv_selected_real.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                tv_selected_real.getPaint().setAntiAlias(true);//抗锯齿
            }
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubCalSize(16)//确定和取消文字大小
                .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorAccent))//确定按钮文字颜色
                .setCancelColor(0xFF999999)//取消按钮文字颜色
                .setTitleBgColor(0xFFf4f4f4)//标题背景颜色
                .setTitleSize(45)//标题文字大小
                .setContentTextSize(18)//滚轮文字大小
                .setTextColorCenter(0xFF333333)//设置选中项文字颜色
                .setTextColorOut(0xFF999999)//设置没有被选中项文字的颜色
                .setDividerColor(0xFFeeeeee)//设置分割线的颜色
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .isRestoreItem(true)
                .setLineSpacingMultiplier(1.7f)
                .build();
    }

    public void showGradeSelector() {
        if (pvOptions == null) {
            return;
        }
        // Sets the picker data on every show, so it reflects grades as it is now.
        pvOptions.setPicker(grades);
        pvOptions.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to xPermissionUtil, the helper that the storage request in onClick
        // went through.
        xPermissionUtil.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Mirrors every change, clearing included, onto the certificate's name text.
        tv_selected_name.setText(s.toString());

        tv_selected_name.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_selected_name.getPaint().setAntiAlias(true);//抗锯齿
    }
}
