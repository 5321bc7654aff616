/*
 * Subclasses supply convert. The adapter inflates itemLayoutId for each row and passes the list
 * item, its position and the current scroll state to convert. The scroll state comes from a
 * listener added when the adapter is attached.
 */
package com.lanvitor.yiqingbao.activity.eqbui.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用 RecyclerView 适配器：子类在 convert 中绑定一项数据
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    private Context mContext;
    /**
     * May be null; getItemCount then reports 0.
     */
    private List<T> mList;
    private int itemLayoutId;
    private boolean isScrolling;

    public BaseRecyclerAdapter(Context context, List<T> list, int itemLayoutId) {
        this.mContext = context;
        this.mList = list;
        this.itemLayoutId = itemLayoutId;
    }

    public abstract void convert(BaseRecyclerHolder holder, T item, int position, boolean isScrolling);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Both dragging and settling count as scrolling, so only the idle state clears the
                // flag.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the parent's layout params without attaching; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false);
        return new BaseRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        // Passes the scroll state as it is at bind time.
        convert(holder, mList.get(position), position, isScrolling);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
