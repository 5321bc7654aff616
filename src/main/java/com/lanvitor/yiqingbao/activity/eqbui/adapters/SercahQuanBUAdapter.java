/*
 * Shows a short list of search categories in rows inflated from serach_quanbu_layout2. Each row is
 * a map of Object values: texts under content2, content3, total and name, an Integer image
 * resource under img, and a type that is logged on tap. Unlike the other search adapters it does
 * no match colouring. A tap on the whole row goes to the optional item listener with the current
 * position, while a tap on the content2 text goes to OperationLisenter, which logs that item's
 * type.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;

import java.util.HashMap;
import java.util.List;

public class SercahQuanBUAdapter extends RecyclerView.Adapter {


    private Context serchShenActivity;
    /**
     * Values are Objects: text keys are read through toString, and img must hold an Integer, or
     * the cast in onBindViewHolder throws ClassCastException.
     */
    private List<HashMap<String, Object>> list;

    public SercahQuanBUAdapter(Context serchShenActivity, List<HashMap<String, Object>> list) {
        this.serchShenActivity = serchShenActivity;
        this.list = list;
    }

    /**
     * The getters do not follow view order. Row1 is tv_content2, Row2 is tv_name, Row3 is the
     * image, Row4 is tv_content3 and shows total, and Row5 is tv_content4 and shows content3.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {//初始化

        public View mView;
        public TextView tv_content2;
        public TextView tv_content3;
        public TextView tv_content4;
        public TextView tv_name;
        public ImageView img_name;


        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
            tv_content3 = (TextView) view.findViewById(R.id.tv_content3);
            tv_content4 = (TextView) view.findViewById(R.id.tv_content4);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            img_name = (ImageView) view.findViewById(R.id.img_name);

        }

        public TextView getTv_sheetRow1() {
            return tv_content2;
        }

        public TextView getTv_sheetRow2() {
            return tv_name;
        }

        public ImageView getTv_sheetRow3() {
            return img_name;
        }

        public TextView getTv_sheetRow4() {
            return tv_content3;
        }

        public TextView getTv_sheetRow5() {
            return tv_content4;
        }


    }

    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int postion);
    }

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener onRecyclerViewItemListener) {
        mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        /**
         *此处可以根据view的形状加载相应的item布局
         */
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serach_quanbu_layout2, parent, false);
        RecyclerView.ViewHolder viewHolder = new sheetViewHolder(view);


        return viewHolder;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) return;
        // Attached only if a listener is set before the bind; a listener set later reaches only
        // rows bound after it.
        if (mOnRecyclerViewItemListener != null)
            itemOnClick(holder);

        sheetViewHolder sheetViewHolder = (sheetViewHolder) holder;
        sheetViewHolder.getTv_sheetRow1().setText(list.get(position).get("content2").toString().trim());
        sheetViewHolder.getTv_sheetRow5().setText(list.get(position).get("content3").toString().trim());
        // Pads total with one space on each side, so 12 shows as " 12 ".
        sheetViewHolder.getTv_sheetRow4().setText(" " + list.get(position).get("total").toString().trim() + " ");
        sheetViewHolder.getTv_sheetRow2().setText(list.get(position).get("name").toString().trim());
        // The Integer is unboxed to a resource id, so a null img value throws a
        // NullPointerException here.
        sheetViewHolder.getTv_sheetRow3().setImageResource((Integer) list.get(position).get("img"));
        // A new listener is made on every bind with that bind's position. Because tv_content2
        // handles its own taps, a tap on it does not reach the itemView listener.
        sheetViewHolder.getTv_sheetRow1().setOnClickListener(new OperationLisenter(position));


    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, layoutPosition);

            }
        });

    }

    @Override
    public int getItemCount() {

        return list.size();

    }


    /**
     * 点击时记录该项的类型
     **/
    private class OperationLisenter implements View.OnClickListener {

        /**
         * Fixed when the row binds; it stays correct only until items move and the row binds
         * again.
         */
        private int position;

        public OperationLisenter(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {

            // Sends the tag "type" and the trimmed type value of the tapped item to MLog.i; each
            // map must hold a type key.
            MLog.i("type", list.get(position).get("type").toString().trim());

        }


    }


}
