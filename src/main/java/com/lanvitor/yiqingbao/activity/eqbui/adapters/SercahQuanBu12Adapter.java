/*
 * Binds search results held as maps of key to object into rows inflated from
 * serach_quanbu_layout1, each row showing a text line, a title and an image. onCreateViewHolder
 * inflates the row and sheetViewHolder looks up its three views once, after which onBindViewHolder
 * fills them for each position. The type passed to the constructor decides where the first text
 * line comes from. Row clicks reach the registered OnRecyclerViewItemListener through itemOnClick,
 * and only when that listener was set before the row was bound.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索 全部2 适配器
 */

public class SercahQuanBu12Adapter extends RecyclerView.Adapter {

    private Context context;
    private List<HashMap<String, Object>> list;
    private SercahQuanBu12Adapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * Picks the source of the first text line: "1" shows the item's own "content" value, and any
     * other value shows a generated count summary.
     */
    private String type = "";

    /**
     * Each map in the list needs "title" and "img", plus "content" when type is "1", because
     * toString() and the int cast fail on a missing key.
     */
    public SercahQuanBu12Adapter(List<HashMap<String, Object>> mInfo, String type) {
        this.list = mInfo;
        this.type = type;
    }

    public void setOnRecyclerViewItemListener(SercahQuanBu12Adapter.OnRecyclerViewItemListener onRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }

    //建立起视图
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.serach_quanbu_layout1, parent, false);
        SercahQuanBu12Adapter.sheetViewHolder holder = new SercahQuanBu12Adapter.sheetViewHolder(view);
        return holder;
    }

    //填充到holder
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // A click handler is attached only if a listener is set when the row binds, so register
        // the listener before the list is shown.
        if (null != mOnRecyclerViewItemListener) {
            itemOnClick(holder);
        }
        SercahQuanBu12Adapter.sheetViewHolder mholder = (SercahQuanBu12Adapter.sheetViewHolder) holder;
        String payContent = "检索到包裹信息共";
        // Math.random() is in [0, 1), so after scaling, adding 50 and truncating with the int
        // cast, total falls in 50..149.
        int total = (int) (Math.random() * 100 + 50);

        // k1 lands in 30..79, and the third count built inline below lands in 20..69. Every bind
        // draws new numbers, so the summary can change when a row is rebound while scrolling.
        int k1 = (int) (Math.random() * 50 + 30);
        payContent = payContent + "<font color='red' size='24'>" + total + "</font>条,其中可查看数据" + "<font color='red' size='24'>"
                + k1 + "</font>条,需授权数据" + "<font color='red' size='24'>" + (int) (Math.random() * 50 + 20) + "</font>条";
        // Calling equals on the literal keeps a null type from throwing and sends it to the
        // summary branch.
        if ("1".equals(type)) {
            mholder.getTv_sheetRow1().setText(Html.fromHtml(list.get(position).get("content").toString()));
        } else {
            mholder.getTv_sheetRow1().setText(Html.fromHtml(payContent));
        }
        mholder.getTv_sheetRow2().setText(list.get(position).get("title").toString());
        // The "img" value has to be a boxed Integer drawable id, because the cast unboxes it and
        // throws ClassCastException on any other type.
        mholder.getTv_sheetRow3().setImageResource((int) list.get(position).get("img"));
    }

    //为控件绑定监听器
    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row was bound, so it
                // follows the row's current place in the layout.
                int pos = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }

    /**
     * Caches the row's views so that binding does not search the layout again, and the getters
     * expose them under row-number names.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView tv_content2;
        public TextView tv_name;
        public ImageView img_name;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;

            // The field tv_content2 holds the view with id tv_content1. getTv_sheetRow1 returns
            // this view.
            tv_content2 = mView.findViewById(R.id.tv_content1);
            tv_name = mView.findViewById(R.id.tv_name);
            img_name = mView.findViewById(R.id.img_name);

        }

        public TextView getTv_sheetRow1() {
            return tv_content2;
        }

        public TextView getTv_sheetRow2() {
            return tv_name;
        }

        /**
         * This getter returns an ImageView, not a TextView.
         */
        public ImageView getTv_sheetRow3() {
            return img_name;
        }

    }
}
