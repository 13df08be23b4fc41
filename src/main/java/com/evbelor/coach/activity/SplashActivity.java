package com.evbelor.coach.activity;

import android.os.Bundle;

import com.evbelor.coach.activity.login.LoginActivity;

/**
 * The launcher: a stored login opens the main screen, otherwise the login screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing right away keeps this screen out of the back stack.
        $startActivity(application.isLogin() ? MainActivity.class : LoginActivity.class);
        finish();
    }
}
