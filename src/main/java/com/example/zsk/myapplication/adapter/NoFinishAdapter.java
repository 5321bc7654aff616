/*
 * Binds unfinished shop records, each a map of string fields, into rows showing a "user-cus_name"
 * title, the address, the stop date and up to four tag labels. Each key read in onBindViewHolder
 * must be in each map, because each value is dereferenced with toString. Two callbacks are wired
 * per row. A tap on the navigation text calls OnItemDaohangListener, and a tap anywhere else on
 * the row calls OnItemClickListener. Both receive the position captured at bind time.
 */
package com.example.zsk.myapplication.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

public class NoFinishAdapter extends RecyclerView.Adapter<NoFinishAdapter.NoFinishViewHolder> {
    private List<HashMap<String, String>> data;
    private OnItemClickListener listener;

    public void setOnItemDaohangListener(OnItemDaohangListener daohangListener) {
        this.daohangListener = daohangListener;
    }

    /**
     * Read only when the navigation text is tapped, so it can be set after binding but must be set
     * before that tap.
     */
    private OnItemDaohangListener daohangListener;

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public NoFinishAdapter(List<HashMap<String, String>> data) {
        this.data = data;
    }

    @Override
    public NoFinishViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_handle_shop_message,parent,false);
        NoFinishViewHolder holder = new NoFinishViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(NoFinishViewHolder holder,final int position) {
        if(holder ==null){
            return;
        }
        HashMap<String,String> map = data.get(position);
        holder.shopNameKeeper.setText(map.get("user").toString().trim()+"-"+map.get("cus_name").toString().trim());
        holder.shopAddress.setText(map.get("address").toString().trim());
        // The date shown comes from stop_date, not end_date as in HaveFinishAdapter.
        holder.effectiveDate.setText(map.get("stop_date").toString().trim());
        String school = map.get("school").toString().trim();
        String breakNumber = map.get("breakNumber").toString().trim();
        String notice = map.get("notice").toString().trim();
        String needCon = map.get("need_con").toString().trim();
        // comeType is not trimmed, so only the exact string "1" matches below, not " 1".
        String comeType = map.get("comeType").toString();

        // The continuation tag is hidden when need_con is "0" or empty after trimming; otherwise
        // it shows only when comeType is "1". For example need_con "2" with comeType "1" shows it,
        // and with comeType "0" hides it.
        if("0".equals(needCon)||needCon.length()==0 || "".equals(needCon)){
            holder. typeContinue.setVisibility(View.GONE);
        }else{
            if(comeType!=null&&"1".equals(comeType)){
                holder. typeContinue.setVisibility(View.VISIBLE);
            }else{
                holder. typeContinue.setVisibility(View.GONE);
            }

        }
        // Trimmed values that are "无" or empty hide the school tag, so a blank field never shows a
        // label.
        if(!"无".equals(school)&&school.length()!=0&&!"".equals(school)){
            holder. typeSchool.setVisibility(View.VISIBLE);
        }else{
            holder. typeSchool.setVisibility(View.GONE);
        }
        // Here an empty breakNumber also hides the tag, along with "无" and "0".
        if(!"无".equals(breakNumber)&&!"0".equals(breakNumber)&&!"".equals(breakNumber)){
            holder. typeBreak.setVisibility(View.VISIBLE);
        }else{
            holder. typeBreak.setVisibility(View.GONE);
        }
        if(!"无".equals(notice)&&notice.length()!=0&&!"".equals(notice)){
            holder. typeWarn.setVisibility(View.VISIBLE);
        }else{
            holder. typeWarn.setVisibility(View.GONE);
        }

        // Navigation taps go to a listener separate from row taps, so the caller can open
        // navigation without opening the record.
        holder.mapText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daohangListener.onDaohangClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                listener.OnClick(position);
            }
        });
    }

    @Override
    public int getItemCount(){
        return data.size();
    }

    public interface OnItemDaohangListener{
        void onDaohangClick(int position);
    }

    public interface OnItemClickListener{
        void OnClick(int position);
    }
    class NoFinishViewHolder extends RecyclerView.ViewHolder{
        private TextView shopNameKeeper,liscense,shopAddress,mapText,effectiveDate, typeContinue,typeSchool,typeBreak, typeWarn;

        public NoFinishViewHolder(View itemView) {
            super(itemView);
            // Each view is found once per holder, and later binds only change text and visibility.
            typeSchool = (TextView) itemView.findViewById(R.id.line_item_type_new_school);
            typeBreak = (TextView) itemView.findViewById(R.id.line_item_type_new_break);
            typeWarn = (TextView) itemView.findViewById(R.id.line_item_type_new_warn);
            shopNameKeeper = (TextView) itemView.findViewById(R.id.tv_item_custname);
            liscense = (TextView) itemView.findViewById(R.id.tv_item_license);
            shopAddress = (TextView) itemView.findViewById(R.id.line_item_contact_address);
            mapText = (TextView) itemView.findViewById(R.id.line_item_daohang);
            typeContinue = (TextView) itemView.findViewById(R.id.line_item_type_new_yanxu);
            effectiveDate = (TextView) itemView.findViewById(R.id.line_item_effective_data);
        }
    }
}
