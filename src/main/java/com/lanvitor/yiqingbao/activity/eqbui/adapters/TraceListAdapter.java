/*
 * Shows a list of Trace entries as a vertical timeline in a RecyclerView. getItemViewType marks
 * only position 0 as the top row, and onBindViewHolder uses that type to pick the connector-line
 * visibility, text color and dot drawable. It also stripes rows by position parity, then hands the
 * Trace to ViewHolder.bindHolder to fill the three text fields. The adapter reads the caller's
 * list directly, so the item count always follows that list's current size.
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
import com.lanvitor.yiqingbao.activity.eqbui.model.Trace;

import java.util.ArrayList;
import java.util.List;

public class TraceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types come from getItemViewType: TYPE_TOP for position 0 only, TYPE_NORMAL for every
     * other row.
     */
    private static final int TYPE_TOP = 0;//第一行头的type
    private static final int TYPE_NORMAL = 1;//非第一行的tyoe

    private LayoutInflater inflater;

    /**
     * The constructor replaces this initial list with the caller's list, so later changes to that
     * list show up after the caller triggers a notify.
     */
    private List<Trace> traceList = new ArrayList<>(1);


    public TraceListAdapter(Context context, List<Trace> traceList) {
        inflater = LayoutInflater.from(context);
        this.traceList = traceList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //，参数说明：资源id,父布局，是否在创建时就添加到父布局里
        View view = this.inflater.inflate(R.layout.item_trace, parent, false);
        // Both view types inflate the same item_trace layout; all styling differences are applied
        // later in onBindViewHolder.
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //设置字体颜色
        ViewHolder viewHolder = (ViewHolder) holder;
        // Each branch sets every styled property (line visibility, both text colors, dot
        // background), so a holder recycled from the top row does not carry its hidden line or
        // colors into a normal row, or the reverse.
        if (getItemViewType(position) == TYPE_TOP) {
            viewHolder.tvTopLine.setVisibility(View.INVISIBLE);
            viewHolder.tvAcceptTime.setTextColor(0xFF555555);//设置字体颜色
            viewHolder.tvAcceptStation.setTextColor(0xFF555555);
            viewHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_first);//设置样式

        } else if (getItemViewType(position) == TYPE_NORMAL) {
            viewHolder.tvTopLine.setVisibility(View.VISIBLE);
            viewHolder.tvAcceptTime.setTextColor(0xFF909090);
            viewHolder.tvAcceptStation.setTextColor(0xFF909090);
            viewHolder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);//设置样式
        }

        //设置传送带的底部颜色
        if (position % 2 == 0){
            // Even positions such as 0 and 2 get the first background and odd positions such as 1
            // and 3 get the second, giving alternating stripes.
            viewHolder.layout_bg.setBackgroundColor( Color.parseColor("#EEEEEE") );
        }else{
            viewHolder.layout_bg.setBackgroundColor( Color.parseColor("#F6F6F6") );
        }

        //将信息绑定在holder中
        viewHolder.bindHolder(traceList.get(position));
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so getItemViewType and onBindViewHolder are never called
        // for it.
        return traceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For a list of three traces this returns TYPE_TOP, TYPE_NORMAL, TYPE_NORMAL for positions
        // 0, 1, 2.
        if (position == 0) {
            return TYPE_TOP;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Looks up the item's six views once at creation, so binding only sets values on them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAcceptTime;
        private TextView tvAcceptTime1;
        private TextView tvDot;
        private TextView tvTopLine;
        private TextView tvAcceptStation;
        private LinearLayout layout_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_bg = (LinearLayout) itemView.findViewById( R.id.layout_bg );
            tvAcceptTime = (TextView) itemView.findViewById(R.id.tvAcceptTime);
            tvAcceptTime1 = (TextView) itemView.findViewById(R.id.tvAcceptTime1);
            tvAcceptStation = (TextView) itemView.findViewById(R.id.tvAcceptStation);
            tvTopLine = (TextView) itemView.findViewById(R.id.tvTopLine);
            tvDot = (TextView) itemView.findViewById(R.id.tvDot);
        }

        /**
         * Sets only the three texts; colors, the dot and the line are handled by onBindViewHolder
         * before this call.
         */
        public void bindHolder(Trace trace) {
            tvAcceptTime.setText(trace.getAcceptTime());
            tvAcceptTime1.setText(trace.getAcceptTime1());
            tvAcceptStation.setText(trace.getAcceptStation());

        }
    }
}
