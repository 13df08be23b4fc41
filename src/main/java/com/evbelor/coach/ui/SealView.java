package com.evbelor.coach.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round red seal: a ring, a star in the middle and the text (the school name) along the top.
 */
public class SealView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String content = "";

    public SealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
    }

    public void setContent(String content) {
        this.content = content == null ? "" : content;
        invalidate();
    }

    public String getContent() {
        return content;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f;
        // The ring is size / 30 wide: a 300 px view gets a 10 px ring drawn at radius 140.
        float ring = size / 30f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        canvas.drawCircle(cx, cy, r - ring, paint);

        // five-pointed star, outer radius r/4
        paint.setStyle(Paint.Style.FILL);
        Path star = new Path();
        for (int i = 0; i < 10; i++) {
            // Ten points, 36 degrees apart and starting straight up, alternate between outer r/4
            // and inner r/10. y is subtracted because screen y grows downward.
            double a = Math.PI / 2 + i * Math.PI / 5;
            float len = i % 2 == 0 ? r / 4 : r / 10;
            float x = cx + (float) (len * Math.cos(a)), y = cy - (float) (len * Math.sin(a));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
        canvas.drawPath(star, paint);

        // the text on an arc inside the ring, from lower left over the top to lower right
        paint.setTextSize(size / 8f);
        // The text radius clears the ring and one text height: 150 - 20 - 37.5 = 92.5 for a 300 px
        // view.
        float tr = r - ring * 2 - size / 8f;
        Path arc = new Path();
        // The arc starts at 150 degrees (lower left) and sweeps 240 clockwise to 30 degrees (lower
        // right).
        arc.addArc(new RectF(cx - tr, cy - tr, cx + tr, cy + tr), 150, 240);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawTextOnPath(content, arc, 0, 0, paint);
        // Resets the align so the next draw starts from the default.
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
