/*
 * Shows one row per map in a list of string maps, with a name made of the "user" and "cus_name"
 * values, a licence line, an address line and four badge views. Each badge is shown or hidden from
 * one map value. The adapter keeps the list passed to its constructor and reads it by position on
 * every bind. Tapping a whole row sends its position to the listener set with setOnClickListener.
 * Tapping mapText sends the position to the listener set with setOnItemDaohangListener.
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

public class AllAdapter extends RecyclerView.Adapter<AllAdapter.NoFinishViewHolder> {
    /**
     * Kept by reference, so getItemCount and each bind read this same list. Changes to it only
     * appear after the adapter is notified, as RecyclerView requires.
     */
    private List<HashMap<String, String>> data;
    /**
     * Both listeners are read only when a click fires, so they must be set before rows can be
     * tapped.
     */
    private OnItemClickListener listener;
    private OnItemDaohangListener daohangListener;

    public void setOnItemDaohangListener(OnItemDaohangListener daohangListener) {
        this.daohangListener = daohangListener;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void OnClick(int position);
    }

    public interface OnItemDaohangListener {
        void onDaohangClick(int position);
    }

    public AllAdapter(List<HashMap<String, String>> data) {
        this.data = data;
    }

    @Override
    public NoFinishViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_handle_shop_message_all,
                parent, false);
        return new NoFinishViewHolder(view);
    }


    @Override
    public void onBindViewHolder(NoFinishViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }

        // Every map must hold non-null values for all eight keys read below, because each value is
        // dereferenced with toString().
        HashMap<String, String> map = this.data.get(position);

        // The name joins the two trimmed values with a hyphen: user "A " and cus_name "B" give
        // "A-B".
        String customerName = map.get("user").toString().trim();
        customerName += "-" + map.get("cus_name").toString().trim();

        holder.shopNameKeeper.setText(customerName);
        holder.liscense.setText(map.get("license").toString().trim());
        holder.shopAddress.setText(map.get("address").toString().trim());

        String schoolText = map.get("school").toString().trim();
        String breakText = map.get("breakNumber").toString().trim();
        String warnText = map.get("notice").toString().trim();
        String need_con_text = map.get("need_con").toString().trim();
        // Unlike the other values, comeType is not trimmed, so " 1" fails the "1" test below.
        String come_type= map.get("comeType").toString();
        // The renewal badge is hidden when need_con is "0" or empty. Otherwise it shows only if
        // comeType is exactly "1": need_con "2" with comeType "1" shows it, and with comeType "0"
        // hides it.
        if ("0".equals(need_con_text) || need_con_text.length() == 0||"".equals(need_con_text)) {
            holder.typeContinue.setVisibility(View.GONE);
        } else {
            if (come_type!=null&&"1".equals(come_type)){
                holder.typeContinue.setVisibility(View.VISIBLE);
            }else {
                holder.typeContinue.setVisibility(View.GONE);
            }
        }
        // The school badge is hidden for the literal 无 or an empty value; any other text shows it.
        if ("无".equals(schoolText) || schoolText.length() == 0||"".equals(schoolText)) {
            holder.typeSchool.setVisibility(View.GONE);
        } else {
            holder.typeSchool.setVisibility(View.VISIBLE);
        }

        // The break badge also treats "0" as absent, so a count of "0" hides it while "3" shows
        // it.
        if ("无".equals(breakText) || "0".equals(breakText)||"".equals(breakText)) {
            holder.typeBreak.setVisibility(View.GONE);
        } else {
            holder.typeBreak.setVisibility(View.VISIBLE);
        }
        if ("无".equals(warnText) || warnText.length() == 0||"".equals(warnText)) {
            holder.typeWarn.setVisibility(View.GONE);
        } else {
            holder.typeWarn.setVisibility(View.VISIBLE);
        }

        // position is captured when the row is bound and stays fixed until the holder is bound
        // again.
        holder.mapText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                daohangListener.onDaohangClick(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnClick(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up the row's views once per inflated layout, so each later bind only sets text and
     * visibility.
     */
    class NoFinishViewHolder extends RecyclerView.ViewHolder {

        private TextView typeSchool;
        private TextView typeBreak;
        private TextView typeWarn;
        private TextView  typeContinue;
        private TextView shopNameKeeper;
        private TextView liscense;
        private TextView shopAddress;
        private TextView mapText;

        public NoFinishViewHolder(View itemView) {
            super(itemView);
            typeSchool = (TextView) itemView.findViewById(R.id.line_item_type_new_school);
            typeBreak = (TextView) itemView.findViewById(R.id.line_item_type_new_break);
            typeWarn = (TextView) itemView.findViewById(R.id.line_item_type_new_warn);
            shopNameKeeper = (TextView) itemView.findViewById(R.id.tv_item_custname);
            liscense = (TextView) itemView.findViewById(R.id.tv_item_license);
            shopAddress = (TextView) itemView.findViewById(R.id.line_item_contact_address);
            mapText = (TextView) itemView.findViewById(R.id.line_item_daohang);
            typeContinue=(TextView) itemView.findViewById(R.id.line_item_type_new_yanxu);

        }
    }

}
