/*
 * Bottom-anchored dialog with a radio group for choosing one class code, which is delivered to
 * OnConfirmClickListener on submit. onCheckedChanged maps each radio button id to a code string
 * and stores it in carType. onClick then passes whatever carType holds when submit is tapped and
 * dismisses. carType starts null, so submitting before any choice sends null.
 */
package com.evbelor.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.evbelor.coach.R;
import com.evbelor.coach.utils.UIUtils;

public class CarTypeDialog extends Dialog implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {


    Context mContext;
    /**
     * The last chosen code, or null until a listed radio button is checked.
     */
    String carType;
    ImageView iv_close;

    Button submitBtn;
    RadioGroup radioGroup;
    public interface OnConfirmClickListener {
        void setData(String carType);
    }

    private OnConfirmClickListener confirmClickListener;


    /**
     * Returns this for chaining; a listener must be set before submit is tapped.
     */
    public CarTypeDialog setmConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    public CarTypeDialog(Context context) {
        super(context, R.style.DefaultDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_type);
        UIUtils.dialogSet(this, mContext, Gravity.BOTTOM, 1.0);
        initView();
    }

    public void initView() {
        iv_close = findViewById(R.id.iv_close);
        submitBtn = findViewById(R.id.submitBtn);
        radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        submitBtn.setOnClickListener(this);
        iv_close.setOnClickListener(this);
    }

    // 车型选择
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Seven buttons map to A1, A2, A3, B1, B2, C1 and C2; any other id leaves carType
        // unchanged.
        switch (i) {
            case R.id.radio2:
                carType = "A1";
                break;
            case R.id.radio3:
                carType = "A2";
                break;
            case R.id.radio4:
                carType = "A3";
                break;
            case R.id.radio5:
                carType = "B1";
                break;
            case R.id.radio6:
                carType = "B2";
                break;
            case R.id.radio7:
                carType = "C1";
                break;
            case R.id.radio8:
                carType = "C2";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                // A null carType is passed through as is; with no listener set, this call throws.
                confirmClickListener.setData(carType);
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
