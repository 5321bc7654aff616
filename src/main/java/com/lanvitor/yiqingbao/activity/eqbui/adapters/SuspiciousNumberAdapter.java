/*
 * Shows a list of ZhiNengTuiDan records in a RecyclerView, one inflated row per record, and fills
 * five text fields from the record's getters. Each bound row also gets three actions: a long press
 * opens FuXuanActivity, one text opens CaptureDetailActivity and another opens
 * SuspiciousNumberDetailActivity, the last two passing a "rawResult" extra. addItem and removeItem
 * change the backing list in place and notify the adapter of just the one changed position.
 * removeItem also shows a snackbar whose undo action calls addItem to put the removed record back
 * at its old index.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.ZhiNengTuiDan;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FuXuanActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.SuspiciousNumberDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.SnackbarUtil;

import java.util.ArrayList;
import java.util.List;

public class SuspiciousNumberAdapter extends RecyclerView.Adapter<SuspiciousNumberAdapter.MyViewHolder> implements View.OnClickListener {
    private RecyclerView recyclerview;
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so addItem and removeItem
     * change the caller's list as well.
     */
    private List<ZhiNengTuiDan> ImageUrls = new ArrayList<ZhiNengTuiDan>();
    /**
     * The view the delete and undo snackbars are shown on.
     */
    private LinearLayout coordinatorLayout;

    public SuspiciousNumberAdapter(Context context, List<ZhiNengTuiDan> list, RecyclerView recyclerview, LinearLayout coordinatorLayout) {
        this.context = context;
        this.ImageUrls = list;
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerview = recyclerview;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup paret, int viewType) {
        // Inflates with attachToRoot false so that RecyclerView, not the inflater, adds the row;
        // the parent is still passed so the row's layout params are resolved against it.
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.line_suspiciousnumber_item, paret, false));
        // The adapter itself is the click listener for every row, set once per holder at creation
        // rather than on each bind.
        myViewHolder.itemView.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // These listeners are set again on every bind, replacing those from the holder's previous
        // row, because a recycled holder is reused for other positions.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "长按编辑", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, FuXuanActivity.class);
                context.startActivity(intent);
                // Returning false leaves the long press unconsumed, so the row's regular click
                // listener can also fire when the finger lifts.
                return false;
            }
        });

        // The detail link shows fixed text, not a field of the record.
        holder.line_item_danhao.setText("查看详情");
        holder.line_item_wuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "物流信息", Toast.LENGTH_SHORT).show();
                // The target activity reads its code under the key "rawResult"; the value passed
                // here is a fixed string rather than a field of the bound record.
                Intent intent = new Intent(context, CaptureDetailActivity.class);
                String codeNumber = "71188527557674";
                intent.putExtra("rawResult", codeNumber);
                context.startActivity(intent);
            }
        });
        holder.line_item_danhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainApplication.getInstance(), "查看详情", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, SuspiciousNumberDetailActivity.class);
                String codeNumber = "71188527557674";
                intent.putExtra("rawResult", codeNumber);
                context.startActivity(intent);
            }
        });

        // The position must be below getItemCount, or List.get throws IndexOutOfBoundsException.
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

    @Override
    public void onClick(View v) {
        //通过recyclerview的getChildAdapterPosition(v)来获得当前View的position
        final int position = recyclerview.getChildAdapterPosition(v);
    }

    /**
     * 向特定位置添加Item
     * @param zhiNengTuiDan
     * @param position
     */
    public void addItem(ZhiNengTuiDan zhiNengTuiDan, int position) {
        // position may run from 0 to the list size inclusive, where the size appends at the end; a
        // larger value makes List.add throw before any notify runs.
        ImageUrls.add(position, zhiNengTuiDan);
        // notifyItemInserted animates only the new row instead of rebinding the whole list; the
        // list must already hold the item when it is called.
        notifyItemInserted(position);
        // Scrolls so the inserted row is visible, which matters when undo restores a row that is
        // off screen.
        recyclerview.scrollToPosition(position);
    }

    /**
     * 删除特定位置的Item
     * @param position
     */
    public void removeItem(final int position) {
        // The record is read before removal so that the undo closure can keep hold of it.
        final ZhiNengTuiDan zhiNengTuiDan = ImageUrls.get(position);
        ImageUrls.remove(position);
        notifyItemRemoved(position);
        // The message shows the zero-based index, so removing the first row reports 第0个.
        SnackbarUtil.ShortSnackbar(coordinatorLayout, "你删除了第" + position + "个item", 3)
                .setAction("撤销", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-inserts at the index captured at removal time, which must still be at
                        // most the current list size; for example, after removing index 5 and then
                        // index 4 from six rows, four remain, so undoing the first removal calls
                        // add(5, ...) on four rows and throws.
                        addItem(zhiNengTuiDan, position);
                        SnackbarUtil.ShortSnackbar(coordinatorLayout, "撤销了删除第" + position + "个item", 2).show();
                    }
                })
                .setActionTextColor(0xffffffff)
                .show();
    }


    /**
     * Holds the seven text views of one row, looked up once in the constructor so that binding
     * does not search the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_name;             //姓名
        private TextView tv_item_danhao;           //单号
        private TextView line_item_ren;            //指派人
        private TextView line_item_danwei;         //指派单位
        private TextView line_item_time;           //时间
        private TextView line_item_wuliu;          //物流信息
        private TextView line_item_danhao;          //查看详情

        public MyViewHolder(View view) {
            super(view);
            tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            tv_item_danhao = (TextView) view.findViewById(R.id.tv_item_danhao);
            line_item_ren = (TextView) view.findViewById(R.id.line_item_ren);
            line_item_danwei = (TextView) view.findViewById(R.id.line_item_danwei);
            line_item_time = (TextView) view.findViewById(R.id.line_item_time);
            line_item_wuliu = (TextView) view.findViewById(R.id.line_item_wuliu);
            line_item_danhao = (TextView) view.findViewById(R.id.line_item_danhao);
        }
    }
}
