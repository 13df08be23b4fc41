package com.evbelor.coach.activity.home.consultation;

import android.os.Bundle;
import android.widget.TextView;

import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;

public class RuleActivity extends BaseActivity {

    TextView tv_rule;
    String rule;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        initView();
    }

    public void initView() {
        setTitle("规则");
        rule = getIntent().getStringExtra("rule");
        tv_rule = findViewById(R.id.tv_rule);
        tv_rule.setText(rule);
    }
}
