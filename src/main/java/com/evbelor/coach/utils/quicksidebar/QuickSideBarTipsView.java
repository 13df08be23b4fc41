package com.evbelor.coach.utils.quicksidebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The big letter shown next to a QuickSideBarView while it is touched, at the letter's height.
 */
public class QuickSideBarTipsView extends AppCompatTextView {

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setText(String letter, int position, float y) {
        setText(letter);
        // Centres this view on y. For example, y 50 and height 40 give translation 30.
        setTranslationY(y - getHeight() / 2f);
    }
}
