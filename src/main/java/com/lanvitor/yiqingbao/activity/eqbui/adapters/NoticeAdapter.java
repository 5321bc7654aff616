/*
 * Backs a RecyclerView of notice rows built from a list of string maps, one notice_list_item row
 * per map. Each row's holder looks up five TextViews when it is created. Binding only attaches a
 * click handler, and only if a RegistrationAuthorityAdapter.OnRecyclerViewItemListener has been
 * set first. A tap reports the row's view and its layout position through that listener. The data
 * list must be non-null, because getItemCount reads its size directly.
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

public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.RegistrationObserverViewHolder> {
    private Context mContext;
    private List<HashMap<String,String>> data;
    private int type;
    /**
     * Typed with RegistrationAuthorityAdapter's listener interface, not the
     * OnRecyclerViewItemListener nested in this class, so callers must pass that one.
     */
    private RegistrationAuthorityAdapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    private String country;
    private double n;






    public void setCountry(String n){
        this.country = n;
    }

    public void setOnRecyclerViewItemListener(RegistrationAuthorityAdapter.OnRecyclerViewItemListener onRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }

    /**
     * Keeps the caller's list reference; the row count follows that list's size.
     */
    public NoticeAdapter(Context mContext, List<HashMap<String,String>> data) {
        this.data = data;
        this.mContext = mContext;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public RegistrationObserverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_list_item, parent, false);
        RegistrationObserverViewHolder holder = new RegistrationObserverViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RegistrationObserverViewHolder holder, int position) {
        // A null holder returns at once and nothing is bound.
        if(holder == null){
            return;
        }
        // A listener set after rows are bound gets no taps from those rows until they are bound
        // again.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
        }
    }

    // 绑定 layout 中的 item
    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, so it stays correct
                // after items move without a rebind.
                int pos = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, pos);
            }
        });
    }

    /**
     * Holds the five TextViews of one notice row, each looked up once.
     */
    class RegistrationObserverViewHolder extends RecyclerView.ViewHolder {
        private TextView textView1;
        private TextView textView2;
        private TextView textView3;
        private TextView textView4;
        private TextView textView5;



        public RegistrationObserverViewHolder(View view) {
            super(view);
            textView1 = (TextView) view.findViewById(R.id.textView_1);
            textView2 = (TextView) view.findViewById(R.id.textView_2);
            textView3 = (TextView) view.findViewById(R.id.textView_3);
            textView4 = (TextView) view.findViewById(R.id.textView_4);
            textView5 = (TextView) view.findViewById(R.id.textView_5);
        }
    }

    /**
     * Callback taking the tapped row's view and position.
     */
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);

    }
}
