/*
 * Binds ZhiNengTuiDan items into rows that show name, number, assigned person, unit, time and
 * station. A row tap passes the current adapter position and the whole list to the registered
 * OnItemClickListener. A long press opens FuXuanActivity. Two links start CaptureDetailActivity
 * and DanHaoMsgActivity. setOnItemClickListener must be called before the first row tap, because
 * the tap handler calls the listener without a null check. getMyLiveList and the listener callback
 * both expose the live list instead of a copy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.ZhiNengTuiDan;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CaptureDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.DanHaoMsgActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.FuXuanActivity;

import java.util.ArrayList;
import java.util.List;

public class ZhiNengTuiDanAdapter extends RecyclerView.Adapter<ZhiNengTuiDanAdapter.MyViewHolder>
        implements View.OnLongClickListener,
        View.OnClickListener  {
    private Context context;
    private List<ZhiNengTuiDan> ImageUrls = new ArrayList<>();
    private RecyclerView recyclerview;

    public ZhiNengTuiDanAdapter(Context context, List<ZhiNengTuiDan> ImageUrls, RecyclerView recyclerview) {
        this.context = context;
        this.ImageUrls = ImageUrls;
        this.recyclerview = recyclerview;
    }
    /**
     * Default edit mode, 0; setEditMode changes it and forces every row to rebind.
     */
    private static final int MYLIVE_MODE_CHECK = 0;
    int mEditMode = MYLIVE_MODE_CHECK;

    /**
     * A null list is swapped for a new empty one, and the list itself is returned, so callers who
     * change it change the adapter's data.
     */
    public List<ZhiNengTuiDan> getMyLiveList() {
        if (ImageUrls == null) {
            ImageUrls = new ArrayList<ZhiNengTuiDan>();
        }
        return ImageUrls;
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }



    public void setEditMode(int editMode) {
        mEditMode = editMode;
        // notifyDataSetChanged rebinds every visible row, so a mode change shows up at once.
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.line_zhinengtuidan_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The per-row long-click listener set in onBindViewHolder replaces this one, because a
        // View keeps only one long-click listener.
        view.setOnLongClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the index stays right after inserts
                // or removals without a rebind. It is NO_POSITION (-1) while the row is being
                // removed.
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), ImageUrls);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(context, "长按编辑", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context,FuXuanActivity.class);
                context.startActivity(intent);

                // true consumes the long press.
                return true;
            }
        });


        // Both toasts show the position captured at bind time, which can be out of date after
        // items move.
        holder.line_item_wuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "点击第" + position + "个1", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context,CaptureDetailActivity.class);
                // A fixed rawResult is sent, so every row opens the same capture detail.
                intent.putExtra("rawResult","71188527557674");
                context.startActivity(intent);
            }
        });
        holder.line_item_danhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "点击第" + position + "个2", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context,DanHaoMsgActivity.class);
                context.startActivity(intent);
            }
        });
        // Each field comes from the item at the bound position; getItemCount keeps position below
        // the list size.
        holder.tv_item_name.setText(ImageUrls.get(position).getName());
        holder.tv_item_danhao.setText(ImageUrls.get(position).getDanhao());
        holder.line_item_ren.setText(ImageUrls.get(position).getZhipairen());
        holder.line_item_danwei.setText(ImageUrls.get(position).getZhipaidanwei());
        holder.line_item_time.setText(ImageUrls.get(position).getTime());
        holder.line_item_zhandian.setText(ImageUrls.get(position).getZhandian());
    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION (-1) comes back if the view is no longer a child of the RecyclerView.
        int position = recyclerview.getChildAdapterPosition(v);
        Toast.makeText(context, "点击第" + position + "个", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onLongClick(View v) {
        int position = recyclerview.getChildAdapterPosition(v);
        Toast.makeText(context, "点击第" + position + "个", Toast.LENGTH_SHORT).show();

        // false leaves the long press unconsumed.
        return false;
    }

    /**
     * Holds the eight TextViews of one row, looked up once when it is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_item_name,tv_item_danhao,line_item_ren,line_item_danwei,line_item_time,line_item_zhandian,line_item_wuliu,line_item_danhao;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_name = (TextView) itemView.findViewById(R.id.tv_item_name);
            tv_item_danhao = (TextView) itemView.findViewById(R.id.tv_item_danhao);
            line_item_ren = (TextView) itemView.findViewById(R.id.line_item_ren);
            line_item_danwei = (TextView) itemView.findViewById(R.id.line_item_danwei);
            line_item_time = (TextView) itemView.findViewById(R.id.line_item_time);
            line_item_zhandian = (TextView) itemView.findViewById(R.id.line_item_zhandian);
            line_item_wuliu = (TextView) itemView.findViewById(R.id.line_item_wuliu);
            line_item_danhao = (TextView) itemView.findViewById(R.id.line_item_danhao);
        }
    }
    /**
     * Receives the tapped index together with the adapter's live list, so the handler can read or
     * change the tapped item in place.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, List<ZhiNengTuiDan> ImageUrls);
    }


}
