/*
 * Turns a list of string maps into numbered rows, one per record, each showing a status, a time,
 * an elapsed time, a phone and a handler name. Rows whose "tag" is "1" are drawn in #138BEC, and
 * the rest in grey and black. The adapter reads the caller's list directly. A tap on a row is
 * passed, with its position, to the listener given to setOnItemClickListener, if one is set.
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

import java.util.HashMap;
import java.util.List;

    /**
     *
     * 申办办结记录适配器
     */
public class ApplyAdapter extends RecyclerView.Adapter<ApplyAdapter.ApplyViewHolder>{

    /**
     * Each map is read by the keys tag, zhuangtai, time, useTime, phone and handleName. The list
     * itself must be non-null, since getItemCount calls size on it.
     */
    private List<HashMap<String,String>> datas;
    private Context context;
    private OnItemClickListener clickListener;

    public ApplyAdapter(Context context, List<HashMap<String, String>> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Receives the adapter position the tapped row had when it was last bound.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public ApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.apply_adapter_item, parent, false);
        return new ApplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ApplyViewHolder holder, int position) {
        if(holder==null){
            return;
        }
        HashMap<String,String> values=datas.get(position);
        String handleName=values.get("handleName");
        // "1".equals also works on null, so a missing tag takes the grey branch. Both branches set
        // all five colors because rows are recycled: without the else, a blue row reused for an
        // ordinary record would stay blue.
        if("1".equals(values.get("tag"))){
            holder.handleName.setTextColor(Color.parseColor("#138BEC"));
            holder.checkDepartMent.setTextColor(Color.parseColor("#138BEC"));
            holder.checkTime.setTextColor(Color.parseColor("#138BEC"));
            holder.useTime.setTextColor(Color.parseColor("#138BEC"));
            holder.checkResult.setTextColor(Color.parseColor("#138BEC"));
        }
        else{
            holder.handleName.setTextColor(Color.parseColor("#656565"));
            holder.checkDepartMent.setTextColor(Color.parseColor("#000000"));
            holder.checkTime.setTextColor(Color.parseColor("#656565"));
            holder.useTime.setTextColor(Color.parseColor("#656565"));
            holder.checkResult.setTextColor(Color.parseColor("#656565"));
        }
        holder.checkDepartMent.setText(values.get("zhuangtai"));
        String phone=values.get("phone");

        // Shows a 1-based index: position 0 reads "1".
        holder.checkIndexName.setText((position+1)+"");
        holder.checkTime.setText(values.get("time"));
        // Only an empty string shows the bare label. A missing key fails this test, and the else
        // branch then prints "用时：null".
        if("".equals(values.get("useTime"))) {
            holder.useTime.setText("用时：");
        }else{
            holder.useTime.setVisibility(View.VISIBLE);
            holder.useTime.setText("用时："+values.get("useTime"));
        }
        // An empty phone, or the literal text "null", shows the executor label alone. Otherwise
        // only the phone is shown, in parentheses: "123" becomes " (123)".
        if("".equals(phone) || "null".equals(phone)){
            holder.checkResult.setText("执行人：");
        }else{
            holder.checkResult.setVisibility(View.VISIBLE);
            holder.checkResult.setText(" ("+phone+")");
        }
        // The name is hidden for empty or "null" text. The else branch must restore VISIBLE
        // because a recycled row may have been hidden.
        if("".equals(handleName) || "null".equals(handleName)){
            holder.handleName.setVisibility(View.GONE);
        }else{
            holder.handleName.setVisibility(View.VISIBLE);
            holder.handleName.setText(handleName);
        }
        // A new listener replaces the old one on each bind. clickListener is read at tap time, so
        // a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClickListener(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ApplyViewHolder extends RecyclerView.ViewHolder {
        private TextView checkIndexName;
        private TextView checkDepartMent;
        private TextView checkResult;
        private TextView useTime;
        private TextView checkTime;
        private TextView handleName;
        private View topView;
        private View bottomView;
        private View apply_short_view;
        private LinearLayout dissAgreeLayout;
        public ApplyViewHolder(View itemView) {
            super(itemView);
            checkIndexName=(TextView)itemView.findViewById(R.id.apply_adapter_item_index_text);
            checkDepartMent=(TextView)itemView.findViewById(R.id.apply_check_department);
            // checkResult shows the phone and useTime shows the elapsed time, whatever their view
            // ids suggest.
            checkResult=(TextView)itemView.findViewById(R.id.apply_check_result);
            useTime=(TextView)itemView.findViewById(R.id.apply_check_result_message);
            checkTime=(TextView)itemView.findViewById(R.id.apply_check_time);
            dissAgreeLayout=(LinearLayout)itemView.findViewById(R.id.apply_check_disagree_layout);
            topView=itemView.findViewById(R.id.apply_check_top_view);
            bottomView=itemView.findViewById(R.id.apply_check_bottom_view);
            handleName=(TextView)itemView.findViewById(R.id.tv_handle_name);
            apply_short_view=itemView.findViewById(R.id.apply_short_view);
        }
    }
}
