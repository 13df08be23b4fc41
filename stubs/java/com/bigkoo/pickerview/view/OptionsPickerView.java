/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served): a one-wheel options
 * picker shown as a dialog. A bar with the cancel and submit texts sits over the options; the
 * wheel shows the current item between two divider lines with its neighbours above and below.
 * Tapping a neighbour (or swiping up/down) turns the wheel; submit calls the listener with the
 * index of the current item and closes.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    /** Items shown above and below the current one. */
    private static final int SIDE = 2;

    private final OptionsPickerBuilder o;
    private final Dialog dialog;
    private final LinearLayout wheel;
    private List<T> items = new ArrayList<>();
    private int current;
    private float downY;

    public OptionsPickerView(OptionsPickerBuilder o) {
        this.o = o;
        dialog = new Dialog(o.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(o.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(o.context);
        bar.setBackgroundColor(opaque(o.titleBgColor));
        TextView cancel = text(o.cancelText, o.cancelColor, o.subCalSize);
        TextView submit = text(o.submitText, o.submitColor, o.subCalSize);
        View gap = new View(o.context);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            if (!items.isEmpty()) {
                // The second and third indices are always 0 here; the library passes the selected
                // item of each of its wheels.
                o.listener.onOptionsSelect(current, 0, 0, v);
            }
            dialog.dismiss();
        });

        wheel = new LinearLayout(o.context);
        wheel.setOrientation(LinearLayout.VERTICAL);
        wheel.setOnTouchListener((v, e) -> swipe(e));
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(o.outSideCancelable);
        Window w = dialog.getWindow();
        w.setLayout(o.dialog ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setGravity(o.dialog ? Gravity.CENTER : Gravity.BOTTOM);
    }

    public void setPicker(List<T> options1Items) {
        boolean same = options1Items == items;
        items = options1Items == null ? new ArrayList<>() : options1Items;
        if (o.restoreItem || !same || current >= items.size()) {
            current = Math.max(0, Math.min(o.option1, items.size() - 1));
        }
        draw();
    }

    public void show() {
        draw();
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private void turn(int steps) {
        int n = items.size();
        if (n == 0) {
            return;
        }
        int next = current + steps;
        current = o.cyclic ? ((next % n) + n) % n : Math.max(0, Math.min(n - 1, next));
        draw();
    }

    private boolean swipe(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            float row = wheel.getChildCount() == 0 ? 1 : Math.max(1, wheel.getHeight() / (float) wheel.getChildCount());
            // A swipe turns the wheel by whole rows when the finger lifts, with no fling; the
            // library's wheel scrolls with momentum and settles on a row.
            turn(Math.round((downY - e.getY()) / row));
        }
        return true;
    }

    /** One row per place on the wheel; places past the ends stay empty unless cyclic. */
    private void draw() {
        wheel.removeAllViews();
        int n = items.size();
        for (int k = -SIDE; k <= SIDE; k++) {
            int i = current + k;
            if (o.cyclic && n > 0) {
                i = ((i % n) + n) % n;
            }
            boolean has = n > 0 && i >= 0 && i < n;
            TextView row = text(has ? String.valueOf(items.get(i)) : "", k == 0 ? o.textColorCenter : o.textColorOut, o.contentTextSize);
            row.setGravity(Gravity.CENTER);
            int pad = (int) (sp(o.contentTextSize) * (o.lineSpacingMultiplier - 1) / 2);
            row.setPadding(0, pad, 0, pad);
            if (k == 0) {
                GradientDrawable lines = new GradientDrawable();
                lines.setStroke(1, opaque(o.dividerColor));
                row.setBackground(lines);
            } else if (has) {
                final int steps = k;
                row.setOnClickListener(v -> turn(steps));
            }
            wheel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView text(String s, int color, int size) {
        TextView t = new TextView(o.context);
        t.setText(s);
        t.setTextColor(opaque(color));
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        int pad = (int) sp(12);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    /** Callers give some colours as 0xRRGGBB; those are taken as opaque. */
    private static int opaque(int color) {
        return (color >>> 24) == 0 ? color | 0xFF000000 : color;
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, o.context.getResources().getDisplayMetrics());
    }
}
