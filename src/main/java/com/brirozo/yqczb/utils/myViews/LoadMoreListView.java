package com.brirozo.yqczb.utils.myViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for the next page when its last item comes into view.
 * loadMore() is called once; it is not called again until that page has been answered (the
 * item count changes, or setLoadCompleted(false) is called). While setLoadCompleted(true) holds,
 * it is never called.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void loadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;

    /** True once there are no more pages. */
    private boolean loadCompleted = false;

    /** True between a loadMore() call and the answer to it. */
    private boolean loading = false;

    /** The item count when loadMore() was last called. */
    private int countAtLoad = -1;

    public LoadMoreListView(Context context) {
        super(context);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /**
     * true: there are no more pages, loadMore() is not called. false: paging resumes (after a
     * refresh), and a load still waiting for its answer is given up.
     */
    public void setLoadCompleted(boolean completed) {
        this.loadCompleted = completed;
        this.loading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            checkLoadMore(getFirstVisiblePosition(), getChildCount(), getCount());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    private void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loading && totalItemCount != countAtLoad) {
            // The list changed, so the page asked for has been answered.
            loading = false;
        }
        if (loading || loadCompleted || onLoadMoreListener == null) {
            return;
        }
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            countAtLoad = totalItemCount;
            onLoadMoreListener.loadMore();
        }
    }
}
