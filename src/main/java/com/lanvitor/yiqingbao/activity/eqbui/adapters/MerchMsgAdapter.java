/*
 * Shows MerchMsg records as rows of a RecyclerView and lets callers insert or delete rows. The
 * adapter holds the caller's list object itself, so addItem and removeItem edit that list and then
 * notify the RecyclerView of the single changed row. Row taps reach the adapter's onClick, which
 * maps the view back to a position and shows a Snackbar in the given parent layout. Deletions show
 * a Snackbar whose undo action reinserts the removed record.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.MerchMsg;
import com.lanvitor.yiqingbao.activity.eqbui.utils.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

public class MerchMsgAdapter extends RecyclerView.Adapter<MerchMsgAdapter.MyViewHolder>
        implements View.OnClickListener {

    private Context context;
    private LinearLayout coordinatorLayout;//父布局
    private List<MerchMsg> ImageUrls = new ArrayList<>();
    private RecyclerView recyclerview;

    public MerchMsgAdapter(Context context, List<MerchMsg> Images,
                        RecyclerView recyclerview, LinearLayout coordinatorLayout) {
        this.context = context;
        this.ImageUrls = Images;
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerview = recyclerview;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View line = LayoutInflater.from(context).inflate(R.layout.line_merchmsg_item,
                parent,false);
        MyViewHolder holder = new MyViewHolder(line);
        // The adapter itself handles every row's tap. Positions are not stored here because they
        // shift on insert and remove, so onClick looks them up when the row is tapped.
        line.setOnClickListener(this);
        return holder;

    }

    //将数据绑定上去（列表数据）
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every field is set on each bind because holders are reused across different rows.
        holder.tv_item_name.setText(ImageUrls.get(position).getName());
        holder.tv_item_danhao.setText(ImageUrls.get(position).getDanhao());
        holder.line_item_ren.setText(ImageUrls.get(position).getZhipairen());
        holder.line_item_danwei.setText(ImageUrls.get(position).getZhipaidanwei());
        holder.line_item_time.setText(ImageUrls.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_item_name;
        private TextView tv_item_danhao;
        private TextView line_item_ren;
        private TextView line_item_danwei;
        private TextView line_item_time;
        private TextView line_item_zhandian;

        //加载布局id
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);
            tv_item_danhao = (TextView)itemView.findViewById(R.id.tv_item_danhao);
            line_item_ren = (TextView) itemView.findViewById(R.id.line_item_ren);
            line_item_danwei = (TextView) itemView.findViewById(R.id.line_item_danwei);
            line_item_time = (TextView) itemView.findViewById(R.id.line_item_time);
            line_item_zhandian = (TextView) itemView.findViewById(R.id.line_item_zhandian);

        }
    }

    @Override
    public void onClick(View v) {
        // Gives RecyclerView.NO_POSITION (-1) if the view no longer maps to an item.
        int position = recyclerview.getChildAdapterPosition(v);
        //使用sanckBar做点击提醒
        SnackbarUtil.ShortSnackbar(coordinatorLayout,"点击第"+ position +"个", 1).show();
    }

    //添加一行数据
    public void addItem(MerchMsg image, int position){
        // position must be from 0 to size inclusive, or List.add throws; on a 3-item list,
        // position 3 appends.
        ImageUrls.add(position, image);
        // Notifying just this row lets RecyclerView animate it and shift the later rows, rather
        // than rebinding all of them.
        notifyItemInserted(position);//刷新改变的行
        recyclerview.scrollToPosition(position);//将刷新的哪一行显示到屏幕上
    }

    //删除一行数据，并完成相应的提醒和撤销任务（Snackbar）
    public void removeItem(int position){
        // The record is read before removal so the undo action can reinsert the same object;
        // position must be from 0 to size-1.
        final MerchMsg image = ImageUrls.get(position);
        ImageUrls.remove(position);
        notifyItemRemoved(position);
        SnackbarUtil.ShortSnackbar(coordinatorLayout,"你删除了第"+position+"个item" ,3)
                .setAction("撤销", new View.OnClickListener() {
                    // Example: remove index 4 of 5 items, then delete two more rows, and undo
                    // inserts at min(4, 2) = 2.
                    @Override
                    public void onClick(View v) {
                        // Undo reuses the original index, or the end of the list if the list
                        // has since shrunk below it.
                        addItem(image,Math.min(position, ImageUrls.size()));
                        SnackbarUtil.ShortSnackbar(coordinatorLayout,"撤销了删除第"+position+"个item" ,2).show();
                    }
                })
                .setActionTextColor(Color.WHITE).show();
    }
}
