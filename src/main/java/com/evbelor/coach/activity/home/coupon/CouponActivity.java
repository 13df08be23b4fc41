package com.evbelor.coach.activity.home.coupon;

import android.os.Bundle;

import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;

public class CouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
    }

    public void initView() {
        setTitle("优惠券");
    }
}
