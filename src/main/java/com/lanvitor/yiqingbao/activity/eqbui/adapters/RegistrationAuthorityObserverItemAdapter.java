/*
 * Binds entity rows into list_item_ as ten text cells inside a horizontally scrolling container,
 * and greys the row whose first field equals the country set by setCountry. Each holder, on its
 * first bind, subscribes its own scroll view to the header's h_scrollView found inside mHead, so
 * header scrolls move every row bound so far. Clicks reach an optional listener with the layout
 * position read at click time. The shared counter n makes the scroll listeners report an earlier
 * offset to the host activity once, and the Context must be the activity that type selects.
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
import com.lanvitor.yiqingbao.activity.eqbui.zsk.hvlist.InterceptScrollLinearLayout;

import java.util.List;

public class RegistrationAuthorityObserverItemAdapter
        extends RecyclerView.Adapter<RegistrationAuthorityObserverItemAdapter.RegistrationObserverViewHolder> {

    private Context mContext;
    /**
     * In the scroll listener, 1 means the Context is cast to RegistrationAuthorityActivity and any
     * other value to RegistrationAuthorityItemActivity; a Context of another class makes the cast
     * throw ClassCastException.
     */
    private int type;
    private List<entity> data;
    /**
     * Header layout supplied by the constructor. Each bind looks up h_scrollView inside it, so it
     * must be non-null and must contain that view.
     */
    private RelativeLayout mHead;
    private CustomHScrollView headSrcrollView;
    private String country;

    public void setCountry(String country) {
        this.country = country;
    }

    private RegistrationAuthorityAdapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    /**
     * Expects RegistrationAuthorityAdapter's interface rather than the one nested in this class.
     */
    public void setOnRecyclerViewItemListener(RegistrationAuthorityAdapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }

    public RegistrationAuthorityObserverItemAdapter(Context ctx, List<com.lanvitor.yiqingbao.activity.eqbui.model.entity> data, RelativeLayout head, int type) {
        this.data = data;
        this.mHead = head;
        this.mContext = ctx;
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    public RegistrationObserverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_, parent, false);
        RegistrationAuthorityObserverItemAdapter.RegistrationObserverViewHolder holder = new RegistrationAuthorityObserverItemAdapter.RegistrationObserverViewHolder(view);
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

        // Attached again on every bind while a listener exists, replacing the holder's previous
        // click handler.
        if (mOnRecyclerViewItemListener != null) {

            itemOnClick(holder);

        }


        // A null country never matches, so rows stay white until setCountry is called and the rows
        // rebind.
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
        holder.textView5.setText(data.get(position).getSheetRow5());
        holder.textView6.setText(data.get(position).getZc_num());
        holder.textView7.setText(data.get(position).getAll_zn());
        holder.textView8.setText(data.get(position).getCon_need());
        holder.textView9.setText(data.get(position).getCon_noneed());
        holder.textView10.setText(data.get(position).getAll_bar());
        // Looked up again on every bind; it always finds the same header view, since mHead is set
        // only in the constructor.
        headSrcrollView = (CustomHScrollView) mHead.findViewById(R.id.h_scrollView);
        // A holder registers one listener, on its first bind; a recycled holder keeps it. It
        // passes header scrolls on to this holder's scroll view.
        if (!holder.followsHead) {
            headSrcrollView.AddOnScrollChangedListener(new OnScrollChangedListenerImp(holder.scrollView));
            holder.followsHead = true;
        }

    }

    class RegistrationObserverViewHolder extends RecyclerView.ViewHolder {
        private TextView textView1, textView2, textView3,
                textView4, textView5, textView6, textView7, textView8, textView9, textView10;
        private CustomHScrollView scrollView;
        private InterceptScrollLinearLayout scrollLinearLayout;
        /**
         * False for a new holder. It is set once this holder's header listener is registered and
         * is never cleared.
         */
        private boolean followsHead;

        public RegistrationObserverViewHolder(View view) {
            super(view);


            textView1 = view.findViewById(R.id.textView_1);
            textView2 = view.findViewById(R.id.textView_2);
            textView3 = view.findViewById(R.id.textView_3);
            textView4 = view.findViewById(R.id.textView_4);

            textView5 = view.findViewById(R.id.textView_5);
            textView6 = view.findViewById(R.id.textView_6);
            textView7 = view.findViewById(R.id.textView_7);
            textView8 = view.findViewById(R.id.textView_8);
            textView9 = view.findViewById(R.id.textView_9);
            textView10 = view.findViewById(R.id.textView_10);

            // The row's own horizontal scroll view, which the header listener drives.
            scrollView = (CustomHScrollView) view.findViewById(R.id.h_scrollView);
            scrollLinearLayout = (InterceptScrollLinearLayout) view.findViewById(R.id.scroollContainter);

        }
    }

    /**
     * A counter shared by all scroll listeners of this adapter. It starts at 0 and increases on
     * every scroll change any of them receives.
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
            // Applies the header's new offset (l, t) to this row's scroll view on every call.
            mScrollViewArg.smoothScrollTo(l, t);
            // Matches only once: the first call moves n from 0 to 1, the second finds 1 and
            // reports oldl and oldt, and every later call sees 2 or more.
            if (n == 1) {
                if (type == 1) {
                    ((RegistrationAuthorityActivity) mContext).setPosData(oldl, oldt);
                    // Rebinds every row.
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
