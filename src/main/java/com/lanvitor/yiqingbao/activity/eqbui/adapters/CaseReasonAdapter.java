/*
 * Shows a list of string maps as rows of five text fields: case reason, register number, party,
 * seized date, and the value under the key crade. Because the Adapter type is raw,
 * onBindViewHolder receives a plain ViewHolder and casts it. A selected position can be passed to
 * the second constructor; it defaults to -1.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

public class CaseReasonAdapter extends RecyclerView.Adapter {
//现场单据info类
  private List<HashMap<String, String>> persons;
    private int selectedPosition = -1;//默认值
    Context context;
    /**
     * The two constructors differ only in selectedPosition; this one leaves it at -1.
     */
    public CaseReasonAdapter(Context context, List<HashMap<String, String>> persons) {
        this.persons = persons;
        this.context = context;
    }
    public CaseReasonAdapter(Context context, List<HashMap<String, String>> persons, int selectedPosition) {
        this.persons = persons;
        this.context = context;
        this.selectedPosition = selectedPosition;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serach_xianchangdanju_layout, parent, false);
        sheetViewHolder sheetViewHolder = new sheetViewHolder(view);
        return sheetViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int i) {
        if (holder1 == null) {
            return;
        }
        // The cast holds because onCreateViewHolder only ever returns sheetViewHolder.
        sheetViewHolder holder = (sheetViewHolder) holder1;
        // Every key must be present: a missing one gives null, and toString on it throws
        // NullPointerException. trim drops surrounding whitespace, so " A1 " shows as "A1".
        holder.getTv_sheetRow1().setText(persons.get(i).get("case_reason").toString().trim());
        holder.getTv_sheetRow2().setText(persons.get(i).get("register_number").toString().trim());
        holder.getTv_sheetRow3().setText(persons.get(i).get("party").toString().trim());
        holder.getTv_sheetRow4().setText(persons.get(i).get("seized_date").toString().trim());
        // The crade value goes to the line_item_rnumber view.
        holder.getTv_sheetRow5().setText(persons.get(i).get("crade").toString().trim());

    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView tv_item_case_reason;
        public TextView tv_item_register_number;
        public TextView line_item_party;
        public TextView line_item_seized_date;
        public TextView line_item_rnumber;
        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            tv_item_case_reason=(TextView)view.findViewById(R.id.tv_item_case_reason);
            tv_item_register_number=(TextView)view.findViewById(R.id.tv_item_register_number);
            line_item_party=(TextView)view.findViewById(R.id.line_item_party);
            line_item_seized_date=(TextView)view.findViewById(R.id.line_item_seized_date);
            line_item_rnumber=(TextView)view.findViewById(R.id.line_item_rnumber);

        }

        /**
         * The numbered getters follow column order: rows 1 to 5 return the case reason, register
         * number, party, seized date and line_item_rnumber views.
         */
        public TextView getTv_sheetRow1() {
            return tv_item_case_reason;
        }
        public TextView getTv_sheetRow2() {
            return tv_item_register_number;
        }
        public TextView getTv_sheetRow3() {
            return line_item_party;
        }
        public TextView getTv_sheetRow4() {
            return line_item_seized_date;
        }
        public TextView getTv_sheetRow5() {
            return line_item_rnumber;
        }
    }

}
