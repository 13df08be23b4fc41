/*
 * Shows a fixed scan-result error screen that only sets its title and closes when its button is
 * clicked.
 */
package com.evbelor.coach.activity.student;

import android.os.Bundle;
import android.view.View;

import com.evbelor.coach.R;
import com.evbelor.coach.activity.BaseActivity;

public class ScanResultErrorActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result_error);
        setTitle("扫码结果");
    }

    /**
     * Takes a View argument, the signature a layout click binding needs; it just finishes this
     * screen.
     */
    public void onBtnClick(View view) {
        finish();
    }
}
