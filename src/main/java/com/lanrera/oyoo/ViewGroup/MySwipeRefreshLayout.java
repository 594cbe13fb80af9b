/*
 * A SwipeRefreshLayout with a preset color scheme that avoids two gesture conflicts. It disables
 * pull-to-refresh while a LoadMoreListView in child slot 1 is loading and re-enables it
 * afterwards. It also declines to intercept a gesture whose summed horizontal movement since DOWN
 * exceeds its vertical movement, so children that scroll sideways keep the drag. postRefresh
 * queues a RefreshRunnable on this view's message queue.
 */
package com.lanrera.oyoo.ViewGroup;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lanrera.oyoo.R;

/**
 * 自定义SwipeRefreshLayout
 */

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    // 默认支持下拉刷新操作
    private boolean enabled = true;


    // 上一次触摸的Y坐标
    private float lastY;
    // 上一次触摸的X坐标
    private float lastX;
    /**
     * Sums of absolute steps since the last DOWN, used to tell a horizontal drag from a vertical
     * one.
     */
    private float totalDx;
    private float totalDy;
    OnRefreshListener refreshListener;


    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setColorSchemeResources(R.color.color_recycler_btn);
    }
    public MySwipeRefreshLayout(Context context){
        this(context,null);
    }

    /**
     * 设置是否能下来刷新
     */
    public void setIsEnabled(boolean isEnable){
        // Gates only the loading check below. The check then sets View's own enabled state, which
        // is what blocks a pull.
        this.enabled = isEnable;
    }

    /**
     * 将刷新任务投递到消息队列中执行
     */
    public void postRefresh(){
        // post defers the runnable to the UI-thread queue, so it runs after the current work, not
        // inline.
        this.post(new RefreshRunnable(this));
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        this.refreshListener = listener;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
    }

    /**
     * The enabled state is updated before the horizontal test, so it changes even on moves that
     * are then declined.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 此处是为了禁止重复刷新，防止下拉与加载更多冲突
        if (enabled&&ev.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 1 && getChildAt(1) instanceof LoadMoreListView) {
            // 此时已经触发了加载更多
            if (((LoadMoreListView) getChildAt(1)).isNowLoadMore()) {
                if (isEnabled()) {
                    setEnabled(false);
                }
            } else {
                // 重新打开松手触发刷新
                if (!isEnabled()) {
                    setEnabled(true);
                }
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY();
                float dx = ev.getX();
                totalDx += Math.abs(dx - lastX);
                totalDy += Math.abs(dy - lastY);
                lastX = dx;
                lastY = dy;
                // Example: totals of 30 horizontally and 10 vertically return false, and the base
                // class never sees this MOVE. Ties, such as 0 and 0, go on to the base class.
                if (totalDx > totalDy) {  // 左右滑动时不拦截
                    return false;
                }
                break;
            // DOWN starts a new gesture: the totals reset and the start point is recorded for the
            // first MOVE.
            case MotionEvent.ACTION_DOWN:
                totalDy = 0;
                totalDx = 0;
                lastY = ev.getY();
                lastX = ev.getX();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
