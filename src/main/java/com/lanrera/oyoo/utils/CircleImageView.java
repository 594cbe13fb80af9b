/*
 * onDraw clips the canvas to a circle centred in the view, lets ImageView draw inside it, and then
 * restores the canvas.
 */
package com.lanrera.oyoo.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn clipped to a circle.
 */
public class CircleImageView extends ImageView {

    /**
     * Reused on every draw and reset before use, so onDraw does not allocate.
     */
    private final Path path = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        float w = getWidth(), h = getHeight();
        // The radius is half the shorter side. For example, a 200x100 view gets a circle of radius
        // 50 centred at (100, 50).
        path.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn after this view.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
