/*
 * Shows a drop-down menu anchored to an image, whose three text items each open a different
 * student screen. The constructor creates the PopupWindow once. Each showPop call inflates a fresh
 * layout into it, configures it and shows it. It then finds the three items in that new content
 * and gives each a listener that starts its activity and dismisses the popup.
 */
package com.evbelor.coach.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evbelor.coach.R;
import com.evbelor.coach.activity.student.AddStudentActivity;
import com.evbelor.coach.activity.student.PrizeActivity;
import com.evbelor.coach.activity.student.SendSMSActivity;

public class StudentPopupUtils {
	PopupWindow mPopupWindow;
	TextView tv_addStudent, tv_presentation,tv_sms;

	public StudentPopupUtils(Activity activity){
		mPopupWindow=new PopupWindow(activity);
	}

	public void showPop(final Activity activity, ImageView imageView) {

		// The content is replaced on every call, so views and listeners from an earlier showing
		// are dropped.
		mPopupWindow.setContentView(LayoutInflater.
				from(activity)
				.inflate(R.layout.popup_student, null));
		mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background combined with setOutsideTouchable lets a touch outside the popup
		// close it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// Places the popup below the image and 100 pixels left of the image's left edge.
		mPopupWindow.showAsDropDown(imageView,-100,0);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mPopupWindow.dismiss();
			}
		});
		// These lookups must follow setContentView, since the fields must point at the layout just
		// inflated.
		tv_addStudent = mPopupWindow.getContentView().findViewById(R.id.tv_addStudent);
		tv_presentation = mPopupWindow.getContentView().findViewById(R.id.tv_student_presentation);
		tv_sms = mPopupWindow.getContentView().findViewById(R.id.tv_SMS);
		tv_addStudent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, AddStudentActivity.class));
				mPopupWindow.dismiss();
			}
		});
		tv_presentation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, PrizeActivity.class));
				mPopupWindow.dismiss();

			}
		});
		tv_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity,SendSMSActivity.class));
				mPopupWindow.dismiss();

			}
		});
	}
}
