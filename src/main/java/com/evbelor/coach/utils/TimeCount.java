/*
 * Runs a countdown on a TextView. Each tick shows the remaining whole seconds, makes the view
 * unclickable and applies grey styling. On finishing, it restores the label, clickability, white
 * text and button background. Callers give the duration and tick interval in milliseconds and then
 * call start().
 */
package com.evbelor.coach.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evbelor.coach.R;

public class TimeCount extends CountDownTimer {
	TextView textview;
Context context;


	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}
	public TimeCount(Context context,long millisInFuture, long countDownInterval,TextView textview) {
		super(millisInFuture, countDownInterval);
		this.textview=textview;
		this.context=context;
	}
	//计时过程显示
	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, e.g. 59 999 ms shows "59s".
		textview.setText(millisUntilFinished/1000+"s");
		textview.setClickable(false);
		textview.setTextColor(ContextCompat.getColor(context,R.color.colortxtPrimary));
		textview.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_gray_bg));
	}
	@Override
	public void onFinish() {
		textview.setText("获取验证码");
		textview.setClickable(true);
		textview.setTextColor(ContextCompat.getColor(context,R.color.white));
		textview.setBackground(ContextCompat.getDrawable(context,R.drawable.selector_button_bg));
	}



}
