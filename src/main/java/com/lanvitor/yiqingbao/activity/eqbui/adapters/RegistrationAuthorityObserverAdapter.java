/*
 * Binds entity rows into list_item_1 as five text cells, greys the row whose first field equals
 * the country set by setCountry, and hides the fifth cell when type is 5. Clicks go to an optional
 * listener with the row's layout position read at click time. The nested scroll listener mirrors
 * one horizontal scroll view onto another. Only on the second scroll change its instances receive,
 * it reports the earlier offset to the host activity that type selects, so the Context passed in
 * must be that activity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.RegistrationAuthorityActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.RegistrationAuthorityItemActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.hvlist.CustomHScrollView;

import java.util.List;

public class RegistrationAuthorityObserverAdapter
        extends RecyclerView.Adapter<RegistrationAuthorityObserverAdapter.RegistrationObserverViewHolder> {
    private Context mContext;
    /**
     * 5 hides the fifth cell. In the scroll listener, 1 selects RegistrationAuthorityActivity and
     * any other value selects RegistrationAuthorityItemActivity.
     */
    private int type;
    private List<entity> data;
    private RelativeLayout mHead;
    private CustomHScrollView headSrcrollView;
    private String country;

    public void setCountry(String country) {
        this.country = country;
    }

    private RegistrationAuthorityAdapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    /**
     * Takes RegistrationAuthorityAdapter's listener interface, not the one declared at the end of
     * this class, so callers implement that one.
     */
    public void setOnRecyclerViewItemListener(RegistrationAuthorityAdapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }

    public RegistrationAuthorityObserverAdapter(Context ctx, List<com.lanvitor.yiqingbao.activity.eqbui.model.entity> data, RelativeLayout head, int type) {
        this.data = data;
        this.mHead = head;
        this.mContext = ctx;
        this.type = type;
        notifyDataSetChanged();
    }

    public RegistrationAuthorityObserverAdapter(Context ctx, List<com.lanvitor.yiqingbao.activity.eqbui.model.entity> data, int type) {
        this.data = data;
        this.mContext = ctx;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public RegistrationObserverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_1, parent, false);
        RegistrationAuthorityObserverAdapter.RegistrationObserverViewHolder holder = new RegistrationAuthorityObserverAdapter.RegistrationObserverViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RegistrationObserverViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
        }

        // Set on every bind, so a recycled holder always shows this grey.
        holder.textView1.setTextColor(Color.parseColor("#656565"));
        // A null country never matches, so all rows stay white until setCountry is called and the
        // rows are rebound.
        if (data.get(position).getSheetRow1().equals(country)) {
            holder.itemView.setBackgroundColor(Color.parseColor("#cccccc"));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Both fields must be integer text, or parseInt throws NumberFormatException and the bind
        // fails.
        int n1 = Integer.parseInt(data.get(position).getSheetRow2());
        int n2 = Integer.parseInt(data.get(position).getSheetRow4());
        holder.textView1.setText(data.get(position).getSheetRow1());
        holder.textView2.setText(data.get(position).getSheetRow2() + "");
        holder.textView3.setText(data.get(position).getSheetRow3());
        holder.textView4.setText(data.get(position).getSheetRow4());
        // The fifth cell's visibility is set in both branches, so a recycled holder always gets
        // the state for the current type.
        if (type == 5) {
            holder.textView5.setVisibility(View.GONE);
        } else {
            holder.textView5.setVisibility(View.VISIBLE);
        }
        holder.textView5.setText(data.get(position).getSheetRow5());
    }

    class RegistrationObserverViewHolder extends RecyclerView.ViewHolder {
        private TextView textView1, textView2, textView3,
                textView4, textView5;

        public RegistrationObserverViewHolder(View view) {
            super(view);
            textView1 = view.findViewById(R.id.textView_1);
            textView2 = view.findViewById(R.id.textView_2);
            textView3 = view.findViewById(R.id.textView_3);
            textView4 = view.findViewById(R.id.textView_4);
            textView5 = view.findViewById(R.id.textView_5);
        }
    }

    /**
     * A counter shared by every OnScrollChangedListenerImp of this adapter. It starts at 0 and
     * grows by one on each scroll change.
     */
    private double n;

    // Keeps a row's horizontal scroll in step with the header
    class OnScrollChangedListenerImp implements CustomHScrollView.OnScrollChangedListener {
        CustomHScrollView mScrollViewArg;

        public OnScrollChangedListenerImp(CustomHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Mirrors the new offset (l, t) onto the target scroll view first, on every call.
            mScrollViewArg.smoothScrollTo(l, t);
            // True only on the second call across all listeners: the first call sees 0 and raises
            // n to 1, the second sees 1, and from then on n stays above 1.
            if (n == 1) {
                if (type == 1) {
                    ((RegistrationAuthorityActivity) mContext).setPosData(oldl, oldt);
                    // Only for type 1 does the adapter rebind all rows after reporting the old
                    // offset.
                    notifyDataSetChanged();
                } else {
                    ((RegistrationAuthorityItemActivity) mContext).setPosData(oldl, oldt);
                }
            }
            n++;
        }
    }


    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, position);

            }
        });
    }

    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }
}
