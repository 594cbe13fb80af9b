/*
 * Draws one dot per page of a ViewPager's adapter and fills the dot of the selected page.
 * setViewPager registers this view as a page-change listener and copies the pager's current item.
 * Only onPageSelected moves the filled dot, so a swipe in progress does not animate it. onDraw
 * reads the pager's adapter, so setViewPager must run before the first draw. Each setter changes a
 * Paint and calls invalidate, so style changes show on the next frame.
 */
package com.lanrera.oyoo.ViewGroup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanrera.oyoo.utils.ScreenUtils;

/**
 * 轮播图下方的圆点指示器
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels. The measured height and the spacing between dots are both derived from
     * it.
     */
    private float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        super(context);
        radius = ScreenUtils.dpToPx(context, 3);
        // Style is set only here. The outline is drawn only while its width is above 0, and a new
        // Paint starts at width 0.
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        // addOnPageChangeListener, because ViewPagerImage sets its own listener afterwards
        viewPager.addOnPageChangeListener(this);
        // The selection is read at attach time, so the right dot is filled even before any page
        // change arrives.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the dot diameter plus vertical padding plus 1 pixel, e.g. radius 6, padding 2
        // and 2 gives 17. Width is whatever the parent's spec offers, in any mode.
        int height = (int) (radius * 2) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = viewPager.getAdapter().getCount();
        // Centres are three radii apart. The row is centred on the full width and ignores
        // horizontal padding: width 300, radius 6, 5 pages gives gap 18, first centre (300 - 72) /
        // 2 = 114, last 186. A count of 0 draws nothing.
        float gap = radius * 3;
        float left = (getWidth() - gap * (count - 1)) / 2;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            float cx = left + gap * i;
            canvas.drawCircle(cx, cy, radius, i == currentPage ? fillPaint : pagePaint);
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, radius, strokePaint);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
