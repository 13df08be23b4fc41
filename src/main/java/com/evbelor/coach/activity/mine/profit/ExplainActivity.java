/*
 * Shows the withdrawal rule text that CashWithdrawalActivity passes in the rule extra, under a
 * fixed title.
 */
package com.evbelor.coach.activity.mine.profit;

import android.os.Bundle;
import android.widget.TextView;

import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;

public class ExplainActivity extends BaseActivity {
    String rule;
    TextView tv_rule;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        initView();
    }

    public void initView(){
        setTitle("提现说明");
        rule=getIntent().getStringExtra("rule");
        tv_rule=findViewById(R.id.tv_rule);
        tv_rule.setText(rule);
    }
}
