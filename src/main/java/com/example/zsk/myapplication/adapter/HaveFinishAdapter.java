/*
 * Binds finished shop records, each a map of string fields, into rows showing a "user-cus_name"
 * title, the license, the collect value, the end date, up to three tag labels and a status label.
 * The status comes from the completion and continue_status fields. Every key read in
 * onBindViewHolder must be in each map, since each value is dereferenced with toString and trim. A
 * row tap hands the position captured at bind time to the listener set through setOnClickListener.
 */
package com.example.zsk.myapplication.adapter;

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

public class HaveFinishAdapter extends RecyclerView.Adapter<HaveFinishAdapter.HaveFinishViewHolder> {
    private List<HashMap<String, String>> data;
    private OnItemClickListener listener;

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public HaveFinishAdapter(List<HashMap<String, String>> data) {
        this.data = data;
    }

    @Override
    public HaveFinishViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_handle_shop_message_finish,parent,false);
        HaveFinishViewHolder viewHolder = new HaveFinishViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HaveFinishViewHolder holder, final int position) {
        if(holder ==null){
            return;
        }
        // Both layouts are hidden first, then effectiveLayout is shown again below; handleLayout
        // stays hidden in every branch.
        holder. effectiveLayout.setVisibility(View.GONE);
        holder. handleLayout.setVisibility(View.GONE);
        HashMap<String,String> map = data.get(position);
        // The title joins the two trimmed fields with a dash; for example user "A" and cus_name
        // "B" give "A-B".
        holder.shopNameKeeper.setText(map.get("user").toString().trim()+"-"+map.get("cus_name").toString().trim());
        holder.liscense.setText(map.get("license").toString().trim());
        holder.shopAddress.setText(map.get("collect").toString().trim());
        holder.type.setVisibility(View.VISIBLE);
        String school = map.get("school").toString().trim();
        String breakNumber = map.get("breakNumber").toString().trim();
        String notice = map.get("notice").toString().trim();
        // The school tag shows only when the trimmed value is neither "无" nor empty, so " 无 " also
        // hides it after trimming.
        if(!"无".equals(school)&&school.length()!=0){
            holder. typeSchool.setVisibility(View.VISIBLE);
        }else{
            holder. typeSchool.setVisibility(View.GONE);
        }
        // Unlike the other two tags, breakNumber is checked against "无" and "0" but not for
        // emptiness, so an empty value shows the tag.
        if(!"无".equals(breakNumber)&&!"0".equals(breakNumber)){
            holder. typeBreak.setVisibility(View.VISIBLE);
        }else{
            holder. typeBreak.setVisibility(View.GONE);
        }
        if(!"无".equals(notice)&&notice.length()!=0){
            holder. typeWarn.setVisibility(View.VISIBLE);
        }else{
            holder. typeWarn.setVisibility(View.GONE);
        }

        holder. effectiveLayout.setVisibility(View.VISIBLE);

        holder.effectivesDate.setText(map.get("end_date").toString().trim());


        // The checks run in order and the first match decides the label, so completion "0" wins
        // over any continue_status; for example completion "0" with continue_status "1" shows
        // "待完善", not "已延续".
        if("0".equals(map.get("completion").toString().trim())){//completion 0 待完善
            holder. type.setTextColor(Color.parseColor("#ff0000"));
            holder.type.setBackgroundResource(R.drawable.tv_bg);
            // This call replaces the background set on the line above, so the red background is
            // the one that stays.
            holder.type.setBackgroundResource(R.drawable.tv_bg_red);
            holder.type.setText("待完善");

        }else if("0".equals(map.get("continue_status").toString().trim())){
            // Every branch sets the text colour and background, because a recycled holder may
            // still carry the red style of a "待完善" row.
            holder.type.setTextColor(Color.parseColor("#178DED"));
            holder.type.setBackgroundResource(R.drawable.tv_bg);
            holder.type.setText("已提交");
        }else if("1".equals(map.get("continue_status").toString().trim())){
            holder.type.setTextColor(Color.parseColor("#178DED"));
            holder.type.setBackgroundResource(R.drawable.tv_bg);
            holder.type.setText("已延续");
        } else{
            // Any continue_status other than "0" or "1", for example "2", ends here. The remark is
            // written into handleResult, but handleResult and its layout stay hidden.
            holder.handleLayout.setVisibility(View.GONE);
            holder.handleResult.setVisibility(View.GONE);
            holder.handleResult.setText(map.get("remark").toString().trim());
            holder.type.setTextColor(Color.parseColor("#178DED"));
            holder.type.setBackgroundResource(R.drawable.tv_bg);
            holder.type.setText("需柜台办理");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the value captured when this row was bound, not looked up again
                // at tap time.
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Called with the bound row index when a row is tapped.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }
    class HaveFinishViewHolder extends RecyclerView.ViewHolder {
        /**
         * All views are looked up once per holder and reused across binds.
         */
        private TextView shopNameKeeper,liscense,shopAddress,effectivesDate,handleResult,type, typeSchool,typeBreak, typeWarn;
        private LinearLayout effectiveLayout,handleLayout;
        public HaveFinishViewHolder(View itemView) {
            super(itemView);
            shopNameKeeper = (TextView) itemView.findViewById(R.id.tv_item_custname);
            liscense = (TextView) itemView.findViewById(R.id.tv_item_license);
            shopAddress = (TextView) itemView.findViewById(R.id.line_item_contact_address);
            effectivesDate = (TextView) itemView.findViewById(R.id.line_item_effective_data);
            handleResult = (TextView) itemView.findViewById(R.id.line_item_handle_result);
            type = (TextView) itemView.findViewById(R.id.line_item_type);
            effectiveLayout = (LinearLayout) itemView.findViewById(R.id.line_item_effective_layout);
            handleLayout = (LinearLayout) itemView.findViewById(R.id.line_item_handle_result_layout);
            typeSchool = (TextView) itemView.findViewById(R.id.line_item_type_new_school);
            typeBreak = (TextView) itemView.findViewById(R.id.line_item_type_new_break);
            typeWarn = (TextView) itemView.findViewById(R.id.line_item_type_new_warn);

        }
    }
}
