/*
 * A list view that asks a listener for the next page when the user scrolls to its last row. A
 * non-focusable loading footer is added at construction. Whether more pages exist decides if that
 * footer stays attached and if scrolling can trigger a load. Each scroll change runs
 * checkLoadMore, which moves the state to LOADING once and calls onLoadMore. The caller must then
 * call finishLoading, usually with the size of the page just received, to return to INIT and allow
 * the next trigger.
 */
package com.lanrera.oyoo.ViewGroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/*
 * 支持加载更多的ListView
 */

public class LoadMoreListView extends ListView {

    /**
     * 初始状态
     */
    public static final int INIT = 0;

    /**
     * 正在加载
     */
    public static final int LOADING = 1;

    /**
     * 正在刷新
     */
    public static final int REFRESH = 2;

    /**
     * Receives every state change through restartAnimation so it can show the matching display.
     */
    private BaseFooterLayout footerView;

    private OnLoadMoreListener loadMoreListener;


    // 分页大小
    private int pageSize = 10;


    // 是否有更多
    private boolean loadMore = false;

    // 目前的加载状态
    private int loadState = INIT;

    /**
     * Records whether the footer is detached, so it is re-added only while it is off the list and
     * never added twice.
     */
    private boolean footerRemoved = false;

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter();
    }

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initFooter() {
        footerView = new LoadingFooterLayout(getContext());
        addFooterView(footerView, null, false);
    }

    /**
     * Zero or negative sizes are ignored and the previous value is kept.
     */
    public void setPageSize(int pageSize) {
        if (pageSize > 0) {
            this.pageSize = pageSize;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Passing false also stops checkLoadMore from firing, because it tests this flag first.
     */
    public void setIsLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        if (loadMore) {
            if (footerRemoved) {
                addFooterView(footerView, null, false);
                footerRemoved = false;
            }
        } else {
            removeFooterView(footerView);
            footerRemoved = true;

        }
    }
    /**
     * Example: with the default page size of 10, a page of 10 items keeps loading enabled. A page
     * of 7 means the last page arrived, so the footer is removed.
     */
    public void setIsLoadMore(int listSize){
        if (listSize>=pageSize) {
            loadMore = true;
        }
        else {
            loadMore = false;
        }
        setIsLoadMore(loadMore);
    }
    public boolean isNowLoadMore() {
        return loadState == LOADING;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        checkLoadMore();
    }

    /**
     * 检测是否满足加载更多条件
     */
    private void checkLoadMore() {
        // 滚动到底部加载更多
        if (loadMore) {
            // Only a LOADING state blocks a new trigger, so repeated scroll events during one
            // pending load call onLoadMore just once.
            if (reachBottom()) {
                if (loadState != LOADING) {
                    loadState = LOADING;
                    footerView.restartAnimation(loadState);
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        }
    }

    public boolean reachBottom() {
        // Needs at least pageSize rows, counting the footer while it is attached, and needs the
        // very last row to be visible.
        if (getCount() >= pageSize && getLastVisiblePosition() == getCount() - 1) {
            if (getParent() != null && (getParent() instanceof MyRecyclerView.LoadMoreRefreshLayout)
                    && ((MyRecyclerView.LoadMoreRefreshLayout) getParent()).isRefreshing()) {
                // While the parent is refreshing, the state becomes REFRESH and false is returned.
                // REFRESH is not LOADING, so the next bottom check after the refresh ends can
                // trigger a load.
                loadState = REFRESH;
                footerView.restartAnimation(loadState);

            } else {
                return true;
            }
        }

        return false;
    }

    /**
     * 设置状态
     */
    public void finishLoading() {
        // The footer is created in every constructor, so this branch is reached only if the field
        // was cleared.
        if (footerView != null) {
            loadState = INIT;
            footerView.restartAnimation(loadState);
        } else {
            throw new NullPointerException("加载更多的布局不能为空~");
        }
    }

    /**
     * 设置状态
     */
    public void finishLoading(int listSize) {
        // Applies the same page-size rule as setIsLoadMore(int), then resets the state to INIT.
        if (listSize >= pageSize) {
            loadMore = true;
        } else {
            loadMore = false;
        }
        setIsLoadMore(loadMore);
        finishLoading();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
