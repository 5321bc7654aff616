/*
 * Shows one table row per BusinessAccountModel, with the department name followed by seven text
 * fields, in the eight TextViews of a shared row layout. The list is kept by reference, so a
 * caller that changes it must notify the adapter itself. touchPosition starts at -1 and is only
 * stored and returned for callers; binding does not read it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.BusinessAccountModel;

import java.util.List;

public class TodayAccountAdapter extends RecyclerView.Adapter<TodayAccountAdapter.RegistrationObserverViewHolder>
{
    private List<BusinessAccountModel> data;
    private String          country;
    private double          n;
    private Context mContext;
    private LinearLayout    mHead;
    /**
     * Starts at -1, which is never a valid row index; only getTouchPosition and setTouchPosition
     * touch it.
     */
    private int             touchPosition = -1;
    private int type;

    public int getTouchPosition()
    {
        return touchPosition;
    }

    public void setTouchPosition(int touchPosition)
    {
        this.touchPosition = touchPosition;
    }

    public TodayAccountAdapter(Context contxt, List<BusinessAccountModel> data, int type)
    {
        this.data = data;
        this.mContext = contxt;
        this.type = type;
        this.notifyDataSetChanged();
    }

    // 设置国家名
    public void setCountry(String country)
    {
        this.country = country;
    }

    @Override
    public RegistrationObserverViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with the parent's context rather than the stored one, so the row takes the
        // theme of the RecyclerView it goes into.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_4, parent, false);
        return new RegistrationObserverViewHolder(v);
    }
    /**
     * Callback shape for a row click that gives the clicked view and its position.
     */
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }
    @Override
    public int getItemCount()
    {
        return data.size();
    }
    @Override
    public void onBindViewHolder(RegistrationObserverViewHolder holder, int position) {
        // 进行Item View上的相关数据设置
        if(holder == null) {
            return;
        }
        // The cells are filled in a fixed order: textView_1 through textView_8 receive department,
        // Xinban, Yanxu, Biangeng, Xieye, Tingye, Huifuyingye and Buban; the position must be
        // below data.size().
        holder.textView1.setText(data.get(position).getDepartment());
        holder.textView2.setText(data.get(position).getXinban());
        holder.textView3.setText(data.get(position).getYanxu());
        holder.textView4.setText(data.get(position).getBiangeng());
        holder.textView5.setText(data.get(position).getXieye());
        holder.textView6.setText(data.get(position).getTingye());
        holder.textView7.setText(data.get(position).getHuifuyingye());
        holder.textView8.setText(data.get(position).getBuban());
    }





    // ViewHolder,内含Item Veiw
    class RegistrationObserverViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The eight cells of one row, looked up once per holder so binding does no findViewById
         * calls.
         */
        private TextView textView1,
                textView2,
                textView3,
                textView4,
                textView5,
                textView6,
                textView7,
                textView8;
        public RegistrationObserverViewHolder(View itemView)
        {
            super(itemView);
            textView1 = (TextView) itemView.findViewById(R.id.textView_1);
            textView2 = (TextView) itemView.findViewById(R.id.textView_2);
            textView3 = (TextView) itemView.findViewById(R.id.textView_3);
            textView4 = (TextView) itemView.findViewById(R.id.textView_4);
            textView5 = (TextView) itemView.findViewById(R.id.textView_5);
            textView6 = (TextView) itemView.findViewById(R.id.textView_6);
            textView7 = (TextView) itemView.findViewById(R.id.textView_7);
            textView8 = (TextView) itemView.findViewById(R.id.textView_8);
        }
    }}
