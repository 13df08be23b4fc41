package com.evbelor.coach.ui.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evbelor.coach.R;

/**
 * A seek bar whose value (min..max, whole numbers) shows in a bubble over the thumb, followed
 * by the unit text.
 */
public class KBubbleSeekBar extends View {

    /**
     * Callbacks get the rounded value and the exact float. Changes made through setProgress pass
     * fromUser false and never call getProgressOnActionUp.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(KBubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private final int min, max;
    private final String unit;
    private final int trackColor, progressColor;
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept as a float so a drag moves the thumb smoothly. It always stays within min..max.
     */
    private float progress;
    private OnProgressChangedListener listener;

    public KBubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KBubbleSeekBar);
        min = a.getInt(R.styleable.KBubbleSeekBar_kbsb_min, 0);
        max = a.getInt(R.styleable.KBubbleSeekBar_kbsb_max, 100);
        // Without a unit attribute the unit is empty, so the bubble shows only the number.
        unit = a.getString(R.styleable.KBubbleSeekBar_kbsb_unit) == null ? "" : a.getString(R.styleable.KBubbleSeekBar_kbsb_unit);
        a.recycle();
        trackColor = ContextCompat.getColor(context, R.color.dirver);
        progressColor = ContextCompat.getColor(context, R.color.colorPrimary);
        density = getResources().getDisplayMetrics().density;
        progress = min;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        // Rounds half up, e.g. 24.5 gives 25.
        return Math.round(progress);
    }

    public void setProgress(float value) {
        progress = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progress, false);
            listener.getProgressOnFinally(this, getProgress(), progress, false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 56dp default height fits the drawing: 16dp below the track, plus the bubble centre
        // 26dp above it, plus the bubble's 14dp radius.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (56 * density), heightMeasureSpec));
    }

    private float left() {
        // The 12dp inset keeps the 8dp thumb circle from being cut off at either end.
        return getPaddingLeft() + 12 * density;
    }

    private float right() {
        return getWidth() - getPaddingRight() - 12 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - 16 * density;
        // e.g. min 0, max 100 and progress 25 on a track from 30 to 330 px put the thumb at 30 +
        // 300 * 0.25 = 105.
        float x = left() + (right() - left()) * (progress - min) / (max - min);
        paint.setStrokeWidth(4 * density);
        paint.setColor(trackColor);
        canvas.drawLine(left(), y, right(), y, paint);
        paint.setColor(progressColor);
        canvas.drawLine(left(), y, x, y, paint);
        canvas.drawCircle(x, y, 8 * density, paint);
        canvas.drawCircle(x, y - 26 * density, 14 * density, paint);
        // All shapes share one Paint, so each colour is set just before its shapes. The text is
        // drawn after the bubble so it stays on top.
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(11 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // A baseline 4dp below the bubble centre roughly centres the 11dp text.
        canvas.drawText(getProgress() + unit, x, y - 22 * density, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // max(1, ...) avoids dividing by zero when the view is narrower than its insets. A touch
        // outside the track is clamped to min or max on the next line.
        float fraction = (event.getX() - left()) / Math.max(1, right() - left());
        progress = Math.max(min, Math.min(max, min + fraction * (max - min)));
        invalidate();
        if (listener == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // falls through: a tap moves the thumb too
            case MotionEvent.ACTION_MOVE:
                listener.onProgressChanged(this, getProgress(), progress, true);
                break;
            case MotionEvent.ACTION_UP:
                listener.onProgressChanged(this, getProgress(), progress, true);
                listener.getProgressOnActionUp(this, getProgress(), progress);
                listener.getProgressOnFinally(this, getProgress(), progress, true);
                break;
        }
        // Returning true consumes ACTION_DOWN, which is needed to get the MOVE and UP events that
        // follow.
        return true;
    }
}
