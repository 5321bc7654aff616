/*
 * Binds a list of ZhiNengTuiDan items to rows inflated from line_zhinengtixing02_item, but binding
 * writes no per-item field; only the list size decides how many rows appear. Each row has two text
 * links that start CaptureDetailActivity or MianDanGuanLiDetailActivity, and a long press opens
 * FuXuanActivity. The item list is shared with the caller by reference. addItem and removeItem
 * change that list in place and then notify the RecyclerView. removeItem shows a snackbar whose
 * undo action calls addItem to put the removed item back at its old index.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.ZhiNengTuiDan;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FuXuanActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.MianDanGuanLiDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhiNengTiXing02Adapter extends RecyclerView.Adapter<ZhiNengTiXing02Adapter.MyViewHolder>
        implements View.OnClickListener {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so the adapter and the
     * caller share one list and changes on either side show up here.
     */
    private List<ZhiNengTuiDan> ImageUrls = new ArrayList<>();
    private RecyclerView recyclerview;
    /**
     * Parent view that removeItem's snackbars attach to.
     */
    private LinearLayout coordinatorLayout;


    public ZhiNengTiXing02Adapter(Context context, List<ZhiNengTuiDan> ImageUrls, RecyclerView recyclerview,LinearLayout coordinatorLayout) {
        this.context = context;
        this.ImageUrls = ImageUrls;
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerview = recyclerview;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.line_zhinengtixing02_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The row root uses the adapter itself as its click listener; onBindViewHolder sets only a
        // long-click listener, so taps on the row still reach onClick below.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {



        // Returning false reports the long press as not consumed, after the toast and the activity
        // start have already run.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(context, "长按编辑", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context,FuXuanActivity.class);
                context.startActivity(intent);

                return false;
            }
        });

        // Both links put the same fixed rawResult extra, so every row opens the same record
        // whatever its position.
        holder.line_item_danhao.setText("查看详情");      holder.line_item_wuliu.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Toast.makeText(context, "物流信息", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context,CaptureDetailActivity.class);
            intent.putExtra("rawResult","71188527557674");
            context.startActivity(intent);
        }
    });
        holder.line_item_danhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "查看详情", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context,MianDanGuanLiDetailActivity.class);
                intent.putExtra("rawResult","71188527557674");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    @Override
    public void onClick(View v) {
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the view is not a
        // current child of this RecyclerView.
        int position = recyclerview.getChildAdapterPosition(v);

    }



    /**
     * position must be in 0..size, or List.add throws IndexOutOfBoundsException; for example, with
     * 3 items addItem(x, 3) appends. The adapter notifies and then scrolls so the inserted row is
     * visible.
     */
    public void addItem(ZhiNengTuiDan data, int position) {

        ImageUrls.add(position,data);
        notifyItemInserted(position);
        recyclerview.scrollToPosition(position);
    }

    public void removeItem(final int position) {
        // The element is saved before removal so the undo action can restore it; position must be
        // below the list size.
        final ZhiNengTuiDan removed = ImageUrls.get(position);
        ImageUrls.remove(position);
        notifyItemRemoved(position);

        // The message shows the zero-based index, so removing the first row reads 第0个. Undo
        // reinserts at that same index, which works only while the index does not exceed the
        // list's size at that moment.
        SnackbarUtil.ShortSnackbar(coordinatorLayout, "你删除了第" + position + "个item", 3).setAction("撤销", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItem(removed, position);
                SnackbarUtil.ShortSnackbar(coordinatorLayout, "撤销了删除第" + position + "个item", 2).show();

            }
        }).setActionTextColor(Color.WHITE).show();
    }



    /**
     * Looks up seven TextViews once for each inflated row, so binding does not repeat
     * findViewById; binding uses only line_item_wuliu and line_item_danhao.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_name,tv_item_danhao,line_item_ren,line_item_danwei,line_item_time,line_item_wuliu,line_item_danhao;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);
            tv_item_danhao = (TextView) itemView.findViewById(R.id.tv_item_danhao);
            line_item_ren = (TextView) itemView.findViewById(R.id.line_item_ren);
            line_item_danwei = (TextView) itemView.findViewById(R.id.line_item_danwei);
            line_item_time = (TextView) itemView.findViewById(R.id.line_item_time);
            line_item_wuliu = (TextView) itemView.findViewById(R.id.line_item_wuliu);
            line_item_danhao = (TextView) itemView.findViewById(R.id.line_item_danhao);
        }
    }
}
