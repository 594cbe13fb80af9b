/*
 * A scrolling picker drawn entirely in onDraw: up to seven adapter rows sit around the current
 * item, shifted by scrollingOffset, with two marker lines framing the centre row. Finger moves go
 * straight to scrollBy. A fling starts the Scroller, and computeScroll feeds the Scroller's
 * positions into the same scrollBy. scrollBy turns every half item of offset into one step of
 * setCurrentItem, which clamps or wraps the index and notifies listeners. When motion ends the
 * offset is zeroed, so the wheel rests squarely on the current item.
 */
package com.lanrera.oyoo.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of adapter items; the centre row is the current item. Dragging moves it item by
 * item and a fling keeps it turning. A cyclic wheel wraps around at both ends.
 */
public class WheelView extends View {

    /** Which side the items lean to within the wheel. */
    public enum ScaleEnum { Center, Left, Right }

    /**
     * Rows fully in view. onMeasure asks for five item heights, and onDraw draws one extra row
     * above and below so partly scrolled rows are filled in.
     */
    private static final int VISIBLE_ITEMS = 5;

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private ScaleEnum scale = ScaleEnum.Center;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    /**
     * 40 dp converted to pixels once, at construction; every step and row position is measured in
     * this unit.
     */
    private final int itemHeight;
    /**
     * Used only when the scale is Left or Right.
     */
    private final int sidePadding;
    /** Pixels the items are dragged away from rest; positive shows earlier items. */
    private int scrollingOffset;
    private float lastTouchY;
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * The Scroller's y at the last frame, so each frame applies only the change since then; it is
     * reset to 0 because every fling starts at y 0.
     */
    private int lastScrollerY;
    /**
     * One reusable view per drawn row slot, indexed by row offset plus three (0 to 6), passed back
     * to the adapter as convertView.
     */
    private final View[] itemViews = new View[VISIBLE_ITEMS + 2];
    private final Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        sidePadding = (int) (12 * density);
        linePaint.setColor(Color.parseColor("#ff6600"));
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // No vertical bounds are given, so the fling runs until friction stops it. A
                // downward fling has positive velocity, so it moves towards earlier items.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        // The current item is kept: callers read it right after swapping the adapter.
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setScale(ScaleEnum scale) {
        this.scale = scale;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items, the index is stored as given, without clamping.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count > 0) {
            // Cyclic wheels wrap with a double modulo that also handles negatives: -1 with 12
            // items gives ((-1 % 12) + 12) % 12 = 11. Other wheels clamp to 0..count-1.
            index = cyclic ? ((index % count) + count) % count
                    : Math.max(0, Math.min(index, count - 1));
        }
        // Only a real change notifies: setting the same item again, or a clamp that lands on the
        // current one, fires nothing.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Iterates over a copy, so a listener may add listeners during its callback without a
            // ConcurrentModificationException.
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void scrollToItem(int index, boolean animated) {
        // Stops any running fling and zeroes the partial offset first, so the wheel rests exactly
        // on the new item.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        setCurrentItem(index);
    }

    private void scrollBy(int dy) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Example with itemHeight 120: offset 50 plus a 30 px drag is 80. That is past 60, so the
        // wheel steps to the previous item and the offset becomes -40, which keeps the same pixels
        // on screen.
        scrollingOffset += dy;
        // A loop rather than an if, so one large move, such as a fast fling frame, can step
        // several items, notifying listeners at each step.
        while (count > 0 && scrollingOffset > itemHeight / 2) {
            // At the first item of a non-cyclic wheel the offset is held at half an item, so the
            // first row can be pulled at most that far before release snaps it back.
            if (!cyclic && currentItem <= 0) {
                scrollingOffset = itemHeight / 2;
                break;
            }
            scrollingOffset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (count > 0 && scrollingOffset < -itemHeight / 2) {
            // The same limit applies at the last item, in the other direction.
            if (!cyclic && currentItem >= count - 1) {
                scrollingOffset = -itemHeight / 2;
                break;
            }
            scrollingOffset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled wheel, or one without an adapter, still consumes the touch so it does not
        // pass to views behind it.
        if (!isEnabled() || adapter == null) {
            return true;
        }
        // A recognised fling ends handling here; from then on the Scroller drives the movement
        // through computeScroll.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch halts any running fling, so the finger takes over from the current
                // offset.
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a parent, such as a pager or scrolling container, from taking over the
                    // rest of this gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the pixels dragged since the last event. The int cast drops the
                // fraction of each move.
                scrollBy((int) (event.getY() - lastTouchY));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only when no fling is running is the partial offset dropped here; a running
                // fling zeroes it itself when it ends.
                if (scroller.isFinished()) {
                    scrollingOffset = 0;
                    invalidate();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // True while the Scroller still has a new position to report; the view keeps invalidating
        // until it is finished.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                // When the fling ends, the leftover partial offset is dropped so the wheel snaps
                // onto the current item.
                scrollingOffset = 0;
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for two item heights of width and five of height, within what the parent allows.
        setMeasuredDimension(resolveSize(itemHeight * 2, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = adapter == null ? 0 : adapter.getItemsCount();
        int width = getWidth();
        // Top of the centre row, which is where both marker lines are drawn.
        int centerTop = (getHeight() - itemHeight) / 2;
        // Three rows on each side of the centre: two that are fully visible and one partly
        // scrolled in.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; count > 0 && i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                // A non-cyclic wheel leaves rows beyond either end empty.
                continue;
            }
            // The view last used in this slot is offered for reuse, and whatever comes back is
            // kept for the next frame.
            View item = adapter.getItem(index, itemViews[i + half], null);
            itemViews[i + half] = item;
            // Measured at most as wide as the wheel and exactly one item high, then laid out at
            // the origin, because the canvas translation places it.
            item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            int itemWidth = item.getMeasuredWidth();
            item.layout(0, 0, itemWidth, itemHeight);
            // Left scale pins the item sidePadding from the left edge, Right scale pins it the
            // same distance from the right edge, and Center splits the spare width equally.
            int left = scale == ScaleEnum.Left ? sidePadding
                    : scale == ScaleEnum.Right ? width - itemWidth - sidePadding : (width - itemWidth) / 2;
            int saved = canvas.save();
            canvas.translate(left, centerTop + i * itemHeight + scrollingOffset);
            if (i != 0) {
                // Rows other than the centre are drawn through a layer with alpha 100 of 255,
                // which dims them to about 40%.
                canvas.saveLayerAlpha(0, 0, itemWidth, itemHeight, 100);
            }
            item.draw(canvas);
            // Restoring to the saved count undoes both the translation and any alpha layer in one
            // call.
            canvas.restoreToCount(saved);
        }
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
    }
}
