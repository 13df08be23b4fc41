/*
 * Lists students with an avatar, a name and a subject label that is the same for every row and
 * comes from the type string given at construction. Tapping the label opens a bottom dialog of
 * five radios for subjects 10 to 50, preset from the student's current subject. Submitting calls
 * update, which posts the student's code, the chosen subject and the old subject to
 * /app/student/update; choosing 50 first asks for confirmation in an AlertDialog. The shared
 * subject field links the preset, the radio listener and the submit handler, and a successful
 * update posts event 1006.
 */
package com.evbelor.coach.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.http.HttpCallback;
import com.evbelor.coach.http.OkHttpUtils;
import com.evbelor.coach.model.StudentManagerData;
import com.evbelor.coach.utils.GlideUtil;
import com.evbelor.coach.utils.UIUtils;
import com.evbelor.coach.utils.event.EventBusUtils;
import com.evbelor.coach.utils.event.EventMessage;

import java.util.List;

public class StudentManagerAdapter extends BaseAdapter<StudentManagerData> {

    /**
     * Only the constructor sets this in the code here, and every bind reads it, so all rows show
     * the same label.
     */
    String type;
    /**
     * A single field shared by the whole adapter holds the subject chosen in the dialog that is
     * currently open; each dialog starts it at its student's subject.
     */
    int subject;

    public StudentManagerAdapter(@Nullable List data, String type) {
        super(R.layout.listitem_student_manager, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentManagerData item) {
        ImageView iv_avator = helper.getView(R.id.iv_avator);
        TextView tv_student_name = helper.getView(R.id.tv_student_name);
        GlideUtil.loadImageCircle(mContext, item.getUserPicture(), R.mipmap.ic_error_y, iv_avator);
        tv_student_name.setText(item.getUserName());
        TextView textView = helper.getView(R.id.tv_zx);
        // Codes 10 to 40 select the labels for subjects one to four and 50 selects the graduation
        // label. An empty or unknown type leaves the text as the layout or an earlier bind set it.
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, "10")) {
                textView.setText("科目一");
            } else if (TextUtils.equals(type, "20")) {
                textView.setText("科目二");
            } else if (TextUtils.equals(type, "30")) {
                textView.setText("科目三");
            } else if (TextUtils.equals(type, "40")) {
                textView.setText("科目四");
            } else if (TextUtils.equals(type, "50")) {
                textView.setText("毕业");
            }
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and new listeners are built on each tap and capture this row's
                // item, so the dialog acts on the student whose label was tapped.
                Dialog dialog = new Dialog(mContext, R.style.DefaultDialog);
                dialog.setContentView(R.layout.dialog_student_consultation);
                RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);
                Button submitBtn = dialog.findViewById(R.id.submitBtn);
                ImageView iv_dialog_close = dialog.findViewById(R.id.iv_dialog_close);
                RadioButton radio1 = dialog.findViewById(R.id.radio1);
                RadioButton radio2 = dialog.findViewById(R.id.radio2);
                RadioButton radio3 = dialog.findViewById(R.id.radio3);
                RadioButton radio4 = dialog.findViewById(R.id.radio4);
                RadioButton radio5 = dialog.findViewById(R.id.radio5);

                iv_dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The radio preset follows the student's current subject. A value of 1 is treated
                // as subject 10, and any other value leaves no radio checked and keeps the
                // student's own subject.
                subject = item.getCurrSubject();
                if (item.getCurrSubject() == 10) {
                    radio1.setChecked(true);
                    subject = 10;
                } else if (item.getCurrSubject() == 20) {
                    radio2.setChecked(true);
                    subject = 20;
                } else if (item.getCurrSubject() == 30) {
                    radio3.setChecked(true);
                    subject = 30;
                } else if (item.getCurrSubject() == 40) {
                    radio4.setChecked(true);
                    subject = 40;
                } else if (item.getCurrSubject() == 50) {
                    radio5.setChecked(true);
                    subject = 50;
                }
                else if (item.getCurrSubject() == 1) {
                    radio1.setChecked(true);
                    subject = 10;
                }

                // The listener is attached after the preset, so the preset checks never pass
                // through it. A user pick overwrites subject; for example, tapping radio3 sets 30.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.radio1:
                                subject = 10;
                                break;
                            case R.id.radio2:
                                subject = 20;
                                break;
                            case R.id.radio3:
                                subject = 30;
                                break;
                            case R.id.radio4:
                                subject = 40;
                                break;
                            case R.id.radio5:
                                subject = 50;
                                break;
                        }
                    }
                });
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Graduation (50) needs confirmation: only the alert's positive button
                        // sends the update, and subject is read again at that moment.
                        if (subject == 50) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage("学员是否已毕业？");
                            builder.setTitle("提示");
                            // Cancel closes only the alert and leaves the subject dialog open for
                            // another choice.
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // Sends the new subject as a string (50 becomes "50") and the
                                    // student's unchanged current subject as an int, then closes
                                    // both the alert and the subject dialog.
                                    update(item.getUserCode(), String.valueOf(subject), item.getCurrSubject());
                                    dialogInterface.dismiss();
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            // Other subjects are sent at once, and the dialog closes without
                            // waiting for the request to finish.
                            update(item.getUserCode(), String.valueOf(subject), item.getCurrSubject());
                            dialog.dismiss();
                        }
                    }
                });
                // UIUtils.dialogSet places the dialog at the bottom of the screen before it is
                // shown.
                UIUtils.dialogSet(dialog, mContext, Gravity.BOTTOM, 1.0d);
                dialog.show();
            }
        });
    }

    /**
     * Builds a JSON body such as {studentId: code, subject: "30", currSubject: 20}, shows a
     * progress dialog and posts the body to /app/student/update. mContext must be a BaseActivity,
     * because the progress dialog and the messages are both reached through that cast; each
     * callback dismisses the progress dialog before it shows its message.
     */
    public void update(String userCode, String subject, int currSubject) {
        JSONObject object = new JSONObject();
        object.put("studentId", userCode);
        object.put("subject", subject);
        object.put("currSubject", currSubject);
        ((BaseActivity) mContext).progressUtils.showProgressDialog("正在更新");
        OkHttpUtils.getInstance(mContext).postJson("", "/app/student/update", object, new HttpCallback() {
            @Override
            public void onSuccess(String data, String message) {
                // Event 1006 carries no payload and is posted before the progress dialog closes.
                EventBusUtils.post(new EventMessage(1006, null));
                ((BaseActivity) mContext).progressUtils.dismissProgressDialog();
                ((BaseActivity) mContext).showMessage("更新成功");
            }

            // A failure only closes the progress dialog and shows a message; no event is posted
            // and the list is left as it was.
            @Override
            public void onError(int code, String message) {
                ((BaseActivity) mContext).progressUtils.dismissProgressDialog();
                ((BaseActivity) mContext).showMessage("更新失败");
            }
        });

    }
}
