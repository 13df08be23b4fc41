/*
 * Centred dialog for entering a withdrawal amount against the balance of a WithDrawMoneyData item.
 * The entered text goes to OnConfirmClickListener once it passes the checks. initView shows the
 * balance and attaches MoneyTextWatcher to the input. onClick checks that the amount is not empty,
 * is at least 1 and does not exceed the balance. Each failed check shows a message through the
 * BaseActivity context and leaves the dialog open. Parse errors and other exceptions are printed
 * and also leave it open.
 */
package com.evbelor.coach.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;
import com.evbelor.coach.model.WithDrawMoneyData;
import com.evbelor.coach.utils.MoneyTextWatcher;

import java.math.BigDecimal;

public class CashMoneyDialog extends Dialog implements View.OnClickListener {


    Context mContext;

    Button submitBtn;

    TextView tv_money;
    EditText et_money;
    WithDrawMoneyData.ItemsBean item;


    public interface OnConfirmClickListener {
        void setData(String money);
    }

    private OnConfirmClickListener confirmClickListener;


    public CashMoneyDialog setmConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    public CashMoneyDialog(Context context, WithDrawMoneyData.ItemsBean item) {
        super(context, R.style.DefaultDialog);
        this.mContext = context;
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cash);
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window width is 80% of the screen width; for example, a 1080 px screen gives 864 px.
        p.width = (int) (d.widthPixels * 0.8);
        getWindow().setGravity(Gravity.CENTER);
        initView();
    }

    public void initView() {
        tv_money = findViewById(R.id.tv_money);
        submitBtn = findViewById(R.id.submitBtn);
        et_money = findViewById(R.id.et_money);
        submitBtn.setOnClickListener(this);

        et_money.addTextChangedListener(new MoneyTextWatcher(et_money));

        // The label shows the item's balance.
        tv_money.setText(String.format("可提现金额：%s", item.getBalance()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                try {
                    String money = et_money.getText().toString().trim();
                    if (TextUtils.isEmpty(money)) {
                        ((BaseActivity) mContext).showMessage("请输入提现金额");
                        return;
                    }
                    // Amounts below 1 are rejected; for example, "0.5" stops here while "1"
                    // passes.
                    if (Double.parseDouble(money) < 1) {
                        ((BaseActivity) mContext).showMessage("提现金额不能小于1元");
                        return;
                    }
                    // compareTo returns 1 only when the entry exceeds the balance, so an amount
                    // equal to it passes; for example, with a balance of 100, "100" passes and
                    // "100.01" is rejected.
                    if (new BigDecimal(Double.parseDouble(money)).compareTo(new BigDecimal(item.getBalance())) == 1) {
                        ((BaseActivity) mContext).showMessage("输入的金额不能大于可提现金额");
                        return;
                    }

                    // The trimmed text is passed on, not a parsed number; a missing listener
                    // throws here, and the catch below leaves the dialog open.
                    confirmClickListener.setData(money);
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }
}
