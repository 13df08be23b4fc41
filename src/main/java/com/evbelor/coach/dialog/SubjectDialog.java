/*
 * Bottom dialog that lets the user pick one subject from six radio buttons and passes the chosen
 * numeric code to a listener on submit. The constructor's currentSubject pre-checks the matching
 * button. onCheckedChanged keeps subject in step with the checked button, so submit sends the
 * latest choice. The codes are 1, 10, 20, 30, 40 and 50 for radio0 through radio5.
 */
package com.evbelor.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evbelor.coach.R;
import com.evbelor.coach.utils.UIUtils;

public class SubjectDialog extends Dialog implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
    Context mContext;
    TextView tv_dialog_title;
    ImageView iv_dialog_close;
    RadioGroup radioGroup;
    RadioButton radioButton0,radioButton1,radioButton2,radioButton3,radioButton4,radioButton5;
    Button submitBtn;
    /**
     * currentSubject is the code currently selected, used to pre-check a button. subject holds
     * the new choice and stays 0 until a button's checked state changes.
     */
    int currentSubject;
    int subject;

    private OnConfirmClickListener confirmClickListener;

    public SubjectDialog(Context context,int currentSubject) {
        super(context, R.style.DefaultDialog);
        this.mContext = context;
        this.currentSubject = currentSubject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the consultation layout; initData gives it its own title, and initView makes
        // radio0 visible.
        setContentView(R.layout.dialog_student_consultation);
        UIUtils.dialogSet(this, mContext, Gravity.BOTTOM, 1.0f);
        initView();
        initData();
    }

    public  void initView(){
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        iv_dialog_close = findViewById(R.id.iv_dialog_close);
        submitBtn = findViewById(R.id.submitBtn);

        radioGroup = findViewById(R.id.radioGroup);
        radioButton0 = findViewById(R.id.radio0);
        // The layout hides 咨询 (code 1); this dialog offers it.
        radioButton0.setVisibility(View.VISIBLE);
        radioButton1 = findViewById(R.id.radio1);
        radioButton2 = findViewById(R.id.radio2);
        radioButton3 = findViewById(R.id.radio3);
        radioButton4 = findViewById(R.id.radio4);
        radioButton5 = findViewById(R.id.radio5);

        iv_dialog_close.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        submitBtn.setOnClickListener(this);
    }

    public  void initData(){

        tv_dialog_title.setText("科目选择");

        // A currentSubject outside these six codes checks nothing, so submitting without a choice
        // sends 0.
        if(currentSubject == 1){
            // Pre-checking a button also fires onCheckedChanged, so subject starts out equal to
            // currentSubject.
            radioButton0.setChecked(true);
        }else if(currentSubject == 10){
            radioButton1.setChecked(true);
        }else if(currentSubject == 20){
            radioButton2.setChecked(true);
        }else if(currentSubject == 30){
            radioButton3.setChecked(true);
        }else if(currentSubject == 40){
            radioButton4.setChecked(true);
        }else if(currentSubject == 50){
            radioButton5.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                // confirmClickListener must be set before submit, since it is called without a
                // check; the dialog closes right after the code is passed on.
                confirmClickListener.setData(subject);
                dismiss();
                break;
            case R.id.iv_dialog_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked ID not listed here leaves subject unchanged.
        switch (checkedId) {
            case R.id.radio0: {
                subject = 1;
            }
            break;
            case R.id.radio1: {
                subject = 10;
            }
            break;
            case R.id.radio2: {
                subject = 20;
            }
            break;
            case R.id.radio3: {
                subject = 30;
            }
            break;
            case R.id.radio4: {
                subject = 40;
            }
            break;
            case R.id.radio5: {
                subject = 50;
            }
            break;
        }
    }

    public SubjectDialog setmConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    public interface OnConfirmClickListener {
        void setData(int subject);
    }
}
