/*
 * A RecyclerView with a helper that applies a horizontal linear layout. It also nests a
 * SwipeRefreshLayout that turns pull-to-refresh off while a LoadMoreListView child is loading. On
 * each move event the nested layout checks its second child. If that child is loading, the layout
 * disables itself so a pull cannot start a refresh, and it re-enables itself once loading ends.
 * The check runs only after setIsEnabled(true).
 */
package com.lanrera.oyoo.ViewGroup;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*
 * 自定义RecyclerView
 */

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any layout manager set earlier.
     */
    public void setHorizontalLayout(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.setLayoutManager(layoutManager);
    }

    /**
     * 以LoadMore加载和SwipeRefresh两个方法为一体
     */

    public static class LoadMoreRefreshLayout extends SwipeRefreshLayout {
        /**
         * Defaults to false, so the loading check stays off until setIsEnabled(true). It is
         * separate from View's own enabled state, which the check toggles.
         */
        private boolean refreshEnabled;
        private OnRefreshListener refreshListener;

        public LoadMoreRefreshLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setIsEnabled(boolean isEnable){
            refreshEnabled = isEnable;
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
         * The check runs before the base class handles the event, so SwipeRefreshLayout sees the
         * updated enabled state when it decides whether to start a pull. Child 1 is checked
         * because the layout's own refresh spinner is its first child.
         */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // 此处是为了禁止重复刷新，防止下拉与加载更多冲突
            if (refreshEnabled&&ev.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 1 && getChildAt(1) instanceof LoadMoreListView) {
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
            // Every event still reaches the base class; this method only toggles the enabled
            // state.
            return super.onInterceptTouchEvent(ev);
        }
    }
}
