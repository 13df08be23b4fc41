/*
 * Bottom dialog for picking a subject code from the radio buttons in dialog_subject and handing
 * that code to a listener on submit. The constructor's tag changes the offered set: with 22,
 * radio2 and radio5 are hidden and radio3 is checked. onCheckedChanged maps the checked button to
 * a code, and submit passes the current code on and closes the dialog.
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

import com.evbelor.coach.R;
import com.evbelor.coach.utils.UIUtils;

/**
 * 科目选择
 */

public class SubjectSelectDialog extends Dialog implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
    Context mContext;
    ImageView iv_dialog_close;
    RadioGroup radioGroup;
    RadioButton radio2,radio5;
    Button submitBtn;
    /**
     * Defaults to 10, the code of radio2 (20 with tag 22), so submitting without touching any
     * button sends it.
     */
    int subject = 10;
    /**
     * Stays 0 with the one-argument constructor; only the value 22 changes the layout.
     */
    int tag;

    private OnConfirmClickListener confirmClickListener;

    public SubjectSelectDialog(Context context) {
        super(context, R.style.DefaultDialog);
        this.mContext = context;
    }

    public SubjectSelectDialog(Context context, int tag) {
        super(context, R.style.DefaultDialog);
        this.mContext = context;
        this.tag = tag;
    }

    public SubjectSelectDialog setmConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subject);
        UIUtils.dialogSet(this, mContext, Gravity.BOTTOM, 1.0f);
        initView();
        initData();
    }

    public  void initView(){
        iv_dialog_close = findViewById(R.id.iv_dialog_close);
        submitBtn = findViewById(R.id.submitBtn);
        radioGroup = findViewById(R.id.radioGroup);
        radio2 = findViewById(R.id.radio2);
        radio5 = findViewById(R.id.radio5);
        iv_dialog_close.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        submitBtn.setOnClickListener(this);
    }

    public  void initData(){

        // With radio2 hidden the default moves to radio3 (20), so a submit with no selection sends
        // a shown subject.
        if(tag == 22){
            radio2.setVisibility(View.GONE);
            radio5.setVisibility(View.GONE);
            // check() fires onCheckedChanged, and that call is what sets subject to 20 here.
            radioGroup.check(R.id.radio3);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                // Sends the code even when no button was ever checked, relying on the field's
                // starting value; confirmClickListener must have been set, since it is called
                // without a check.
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
        // Codes here run from 10 to 40 for radio2 through radio5, unlike SubjectDialog, where
        // radio2 maps to 20; any other ID leaves subject as it was.
        switch (checkedId) {
            case R.id.radio2: {
                subject = 10;
            }
            break;
            case R.id.radio3: {
                subject = 20;
            }
            break;
            case R.id.radio4: {
                subject = 30;
            }
            break;
            case R.id.radio5: {
                subject = 40;
            }
            break;
        }
    }

    public interface OnConfirmClickListener {
        void setData(int subject);
    }
}
