/*
 * Lists customers in a RecyclerView using the f_customer_list layout. Each string map fills three
 * text views: the customer name, the licence number with a label in front, and the address. The
 * adapter keeps the caller's list by reference, so getItemCount and binding always read its
 * current contents.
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

public class CustomerAdapter extends RecyclerView.Adapter {
    private List<HashMap<String, String>> list;
    private Context context;

    public CustomerAdapter(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.f_customer_list, parent, false);
        RecyclerView.ViewHolder vh = new sheetViewHolder(v);
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Returns early on a null holder and sets nothing.
        if (holder == null) {
            return;
        }
        sheetViewHolder sheetViewHo = (sheetViewHolder) holder;
        // The keys cust_name, licence_num and addr must be present in every map, or toString
        // throws on null.
        sheetViewHo.getTv_sheetRow1().setText(list.get(position).get("cust_name").toString().trim());
        // Puts the fixed label and spaces before the trimmed number, so "123 " shows as the label
        // followed by "123".
        sheetViewHo.getTv_sheetRow2().setText("专卖证号：  " + list.get(position).get("licence_num").toString().trim());
        sheetViewHo.getTv_sheetRow3().setText(list.get(position).get("addr").toString().trim());

    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the three text views once per inflated row. The getters map rows 1 to 3 onto name,
     * licence and address.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView custNameC;
        public TextView licencmC;
        public TextView clientel;


        public sheetViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            custNameC = (TextView) itemView.findViewById(R.id.custNameC);
            licencmC = (TextView) itemView.findViewById(R.id.licencmC);
            clientel = (TextView) itemView.findViewById(R.id.clientel);
        }

        public TextView getTv_sheetRow1() {
            return custNameC;
        }

        public TextView getTv_sheetRow2() {
            return licencmC;
        }

        public TextView getTv_sheetRow3() {
            return clientel;
        }
    }


}
