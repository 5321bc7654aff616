// Stand-in for SRecyclerView (com.hzw.srecyclerview), which no registry serves: a vertical RecyclerView
// with row clicks, a divider, an empty view, pull-down refresh and load-more at the end of the list.
// As in the library, the set adapter is wrapped with a header row (the refresh header, here empty) at
// position 0: the wrapped adapter binds its rows from 0, while its holders' getLayoutPosition() counts
// the header (the first row is 1); the item-click listener reports the row's index in the wrapped
// adapter (the first row is 0).
package com.hzw.srecyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SRecyclerView extends RecyclerView {

    public interface LoadListener {
        void refresh();

        void loading();
    }

    public interface ItemClickListener {
        void click(View view, int position);
    }

    private static final int HEADER_TYPE = Integer.MIN_VALUE;

    private LoadListener loadListener;
    private Adapter wrapped;
    private ItemClickListener itemClickListener;
    private View emptyView;
    private boolean refreshing;
    private boolean loading;
    private boolean noMore;
    private float downY = -1;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            loading = false;
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public SRecyclerView(Context context) {
        this(context, null);
    }

    public SRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        final GestureDetector taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && itemClickListener != null && getChildAdapterPosition(child) > 0) {
                    itemClickListener.click(child, getChildAdapterPosition(child) - 1);
                }
                return false;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                taps.onTouchEvent(e);
                return false;
            }
        });
    }

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    /** A line of the given colour and height under each row, indented left and right. */
    public void setDivider(final int color, final float height, final float left, final float right) {
        final Paint paint = new Paint();
        paint.setColor(color);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(0, 0, 0, parent.getChildAdapterPosition(view) == 0 ? 0 : (int) height);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    c.drawRect(parent.getPaddingLeft() + left, child.getBottom(),
                            parent.getWidth() - parent.getPaddingRight() - right, child.getBottom() + height, paint);
                }
            }
        });
    }

    /** Calls the listener's refresh; the animation flag of the original is not drawn. */
    public void startRefresh(boolean anim) {
        if (loadListener != null) {
            refreshing = true;
            loadListener.refresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        loading = false;
        noMore = false;
    }

    public void loadNoMoreData() {
        loading = false;
        noMore = true;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapped != null) {
            wrapped.unregisterAdapterDataObserver(observer);
        }
        wrapped = adapter;
        super.setAdapter(adapter == null ? null : new HeaderAdapter(adapter));
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        updateEmptyView();
    }

    /** The set adapter behind an empty header row at position 0. */
    @SuppressWarnings("unchecked")
    private static class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? HEADER_TYPE : inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != HEADER_TYPE) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            View header = new View(parent.getContext());
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
            return new ViewHolder(header) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position > 0) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadListener != null && !loading && !refreshing && !noMore
                && !canScrollVertically(1)) {
            loading = true;
            loadListener.loading();
        }
    }

    /** A downward drag while the list is at its top starts a refresh. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getRawY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            if (downY >= 0 && e.getRawY() - downY > 150 && !canScrollVertically(-1) && !refreshing) {
                startRefresh(true);
            }
            downY = -1;
        }
        return super.dispatchTouchEvent(e);
    }

    private void updateEmptyView() {
        if (emptyView != null && wrapped != null) {
            boolean empty = wrapped.getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
