/*
 * Shows a list of Legal records in a RecyclerView, one activity_legal_adapter row per record.
 * onCreateViewHolder inflates a row and LegalViewHolder looks up its five TextViews once.
 * onBindViewHolder then copies the user name, time, message, handling person and phone strings of
 * the record at that position into them. The list is kept by reference, so the caller must notify
 * the adapter after changing it.
 */
package com.example.zsk.yiqingbaotest.UI.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zsk.yiqingbaotest.UI.moudle.Legal;
import com.lanvitor.yiqingbao.activity.R;

import java.util.List;

public class LegalBreakAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<Legal> list;
    /**
     * Holds only the most recently inflated row; each call to onCreateViewHolder overwrites it.
     */
    private View view;

    public LegalBreakAdapter(Context context, List<Legal> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.activity_legal_adapter,parent,false);
        return new LegalBreakAdapter.LegalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Every holder comes from onCreateViewHolder in this adapter, so this cast matches.
        LegalBreakAdapter.LegalViewHolder holder1 = (LegalBreakAdapter.LegalViewHolder) holder;
        holder1.userName.setText(list.get(position).getUserName());
        holder1.sheanTime.setText(list.get(position).getTimeString());
        holder1.sheanMessage.setText(list.get(position).getUserMessage());
        holder1.detalPerson.setText(list.get(position).getDealPersonName());
        holder1.phoneNumber.setText(list.get(position).getPhoneString());
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so the list must not be null.
        return list.size();
    }

    /**
     * Caches the row's five TextViews so that binding avoids repeated findViewById lookups.
     */
    class LegalViewHolder extends RecyclerView.ViewHolder{
        private TextView userName, sheanTime, sheanMessage, detalPerson, phoneNumber;

        public LegalViewHolder(View view) {
            super(view);
            userName = (TextView) view.findViewById(R.id.username);
            sheanTime = (TextView) view.findViewById(R.id.shean_time);
            sheanMessage = (TextView) view.findViewById(R.id.shean_message);
            detalPerson = (TextView) view.findViewById(R.id.detal_person);
            phoneNumber = (TextView) view.findViewById(R.id.phone_number);
        }
    }

}
