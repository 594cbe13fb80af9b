/*
 * A ScrollView that takes over a touch gesture once it has moved more vertically than horizontally
 * and past the system touch slop, leaving horizontal drags to its children. Movement is summed
 * from the DOWN event, which resets the totals, through each MOVE.
 */
package com.lanrera.oyoo.ViewGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 自定义ScrollView(处理滑动冲突)
 */

public class MyScrollView extends ScrollView {

    // 上一次触摸的Y坐标
    private float lastY;
    // 上一次触摸的X坐标
    private float lastX;
    /**
     * These are sums of absolute steps since the last DOWN, not net displacement, so
     * back-and-forth motion also adds up.
     */
    private float totalDx;
    private float totalDy;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY();
                float dx = ev.getX();
                // Example: DOWN at (100, 100), then a MOVE to (103, 120), gives totalDx 3 and
                // totalDy 20. If the slop is 16 pixels, the gesture is intercepted.
                totalDx += Math.abs(dx - lastX);
                totalDy += Math.abs(dy - lastY);
                lastX = dx;
                lastY = dy;
                // Mostly vertical gestures past the touch slop are taken here. Otherwise the base
                // class decides.
                if (totalDx < totalDy && totalDy > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {  // 上下滑动拦截了
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                totalDy = 0;
                totalDx = 0;
                lastY = ev.getY();
                lastX = ev.getX();
                break;
        }
        // Other actions, and moves that don't qualify, fall through to ScrollView's own
        // interception logic.
        return super.onInterceptTouchEvent(ev);
    }
}
