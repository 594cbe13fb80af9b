/*
 * Each onDraw draws a 270-degree arc starting at the current angle and advances the angle by 10
 * degrees. While the view is shown, it schedules the next draw 16 ms later, so the loop stops by
 * itself once the view is hidden.
 */
package com.lanrera.oyoo.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc that turns by itself while shown.
 */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 6 dp converted to pixels, for example 12 px at density 2.
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFF5A00);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the whole stroke inside the view.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 270, false, paint);
        // The modulo keeps the angle between 0 and 350. One full turn takes 36 frames, about 0.6 s
        // at the 16 ms delay.
        angle = (angle + 10) % 360;
        if (isShown()) {
            postInvalidateDelayed(16);
        }
    }
}
