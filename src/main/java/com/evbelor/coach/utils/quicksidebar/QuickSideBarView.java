package com.evbelor.coach.utils.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A-Z (and #) letter bar; touching or dragging over it reports the letter.
 */
public class QuickSideBarView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnQuickSideBarTouchListener listener;
    private int choose = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    /**
     * 27 equal cells. For example, height 540 gives 20 px each.
     */
    private float itemHeight() {
        return getHeight() / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = itemHeight();
        for (int i = 0; i < LETTERS.length; i++) {
            // ascent is negative, so subtracting half of ascent plus descent centres each glyph in
            // its cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        // Guards the 0 height before layout. For example, cell 20 and y 45 give index 2, which is
        // C.
        int index = itemHeight() > 0 ? (int) (y / itemHeight()) : 0;
        // Clamped so dragging above or below the bar keeps reporting A or #.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reset so the next touch reports its letter even if it is the same one.
                choose = -1;
                if (listener != null) {
                    listener.onLetterTouching(false);
                }
                break;
            default:
                if (listener != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        listener.onLetterTouching(true);
                    }
                    // Reported only on a change, so moves within one cell stay silent.
                    if (index != choose) {
                        listener.onLetterChanged(LETTERS[index], index, itemHeight() * index + itemHeight() / 2);
                    }
                }
                choose = index;
                break;
        }
        // Always consumed, so move and up events keep arriving.
        return true;
    }
}
