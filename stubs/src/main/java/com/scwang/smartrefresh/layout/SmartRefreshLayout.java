// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh), which no registry serves: a vertical layout
// around its content; a pull down at the content's top refreshes, a pull up at its end loads more, and
// each runs until the screen finishes it.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Extends LinearLayout and stacks its children vertically; the library's layout is a ViewGroup
 * that places header and footer outside the content and moves them with the finger.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    /**
     * Raw pixels, checked only when the finger lifts; the library follows the drag and refreshes
     * or loads once it passes the header's or footer's height.
     */
    private static final float PULL_DISTANCE = 150;

    private RefreshState state = RefreshState.None;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean noMoreData;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public RefreshState getState() {
        return state;
    }

    /**
     * Like the original, the refresh listener is called after the header has started to show (on
     * the next message), so a listener set right after this call is the one that refreshes.
     */
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        state = RefreshState.Refreshing;
        noMoreData = false;
        showHeader(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Refreshing && onRefreshListener != null) {
                    onRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            state = RefreshState.None;
            // Hidden at once; the library closes the header with an animation.
            showHeader(GONE);
        }
        return this;
    }

    public RefreshLayout finishLoadMore() {
        if (state == RefreshState.Loading) {
            state = RefreshState.None;
        }
        return this;
    }

    /** Ends the load and loads no more until the next refresh. */
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        return this;
    }

    private void loadMore() {
        if (state == RefreshState.None && !noMoreData && onLoadMoreListener != null) {
            state = RefreshState.Loading;
            onLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            View content = content();
            float dy = event.getY() - downY;
            if (dy > PULL_DISTANCE && (content == null || !content.canScrollVertically(-1))) {
                autoRefresh();
            } else if (dy < -PULL_DISTANCE && (content == null || !content.canScrollVertically(1))) {
                loadMore();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void showHeader(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ClassicsHeader) {
                getChildAt(i).setVisibility(visibility);
            }
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof ClassicsHeader)) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
