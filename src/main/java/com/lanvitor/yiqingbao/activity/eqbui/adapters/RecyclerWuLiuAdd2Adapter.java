/*
 * Binds a list of WuLiuAdd records to cards inflated from line_wuliu2_item, one card per list
 * entry. The constructor stores a reference to the caller's list, so the row count and content
 * follow that list. The string s decides whether each card's tv_shanchu view is shown. An optional
 * click callback receives the clicked view and the row's position.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuAdd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecyclerWuLiuAdd2Adapter extends RecyclerView.Adapter<RecyclerWuLiuAdd2Adapter.MyViewHolder> {
    private List<WuLiuAdd> ImageUrls = new ArrayList<>();
    private Context context;
    public static HashMap<Integer, Boolean> isSelected;
    public String s;
    /**
     * Read on each bind, so a listener set after rows are bound reaches only rows bound
     * afterwards.
     */
    private OnItemClickLitener mOnItemClickLitener;
    private RecyclerView recyclerview;

    public RecyclerWuLiuAdd2Adapter(Context context, List<WuLiuAdd> list, RecyclerView recyclerView,String s) {
        this.context = context;
        this.ImageUrls = list;
        this.recyclerview = recyclerView;
        this.s = s;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.line_wuliu2_item, parent, false);
        MyViewHolder myViewHolder= new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        //把数据显示到控件上
        holder.tv_item_kuaidiming.setText(ImageUrls.get(position).getExpress().trim()+"("+
                ImageUrls.get(position).getNumber()+")");
        holder.tv_send_address.setText(ImageUrls.get(position).getSendaddr());
        holder.tv_send_name.setText(ImageUrls.get(position).getSender_name());
        holder.tv_accp_address.setText(ImageUrls.get(position).getAcceptaddr());
        holder.tv_accp_name.setText(ImageUrls.get(position).getAccept_name());
        holder.tv_zongji.setText(ImageUrls.get(position).getSmoke_info());
        // tv_shanchu is only made visible when s equals "1". No branch here hides it, so in other
        // cases it keeps whatever visibility it already has from the layout or an earlier bind. s
        // must be non-null, or equals throws.
        if (s.equals("1")){
            holder.tv_shanchu.setVisibility(View.VISIBLE);
        }

        // If no listener is set at bind time, the card gets no click handler at all.
        if (mOnItemClickLitener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound, not looked up at
                    // click time, so it is the index the row had at that bind.
                    mOnItemClickLitener.onItemClick(v,position);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    /**
     * Looks up each card's views once, when the holder is created, so binds only set text and
     * visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public  LinearLayout ll_wuliu_add;
        private TextView tv_send_name, tv_send_address, tv_item_kuaidiming,
                tv_accp_name, tv_accp_address,tv_shanchu, tv_zongji;
        public  CheckBox mCheckBox;


        public MyViewHolder(View view) {
            super(view);
            tv_send_name = view.findViewById(R.id.tv_send_name);
            tv_send_address = view.findViewById(R.id.tv_send_address);
            tv_item_kuaidiming = view.findViewById(R.id.tv_item_kuaidiming);
            tv_accp_name = view.findViewById(R.id.tv_accp_name);
            tv_accp_address = view.findViewById(R.id.tv_accp_address);
            tv_shanchu = view.findViewById(R.id.tv_shanchu);
            tv_zongji = view.findViewById(R.id.tv_zongji);
            mCheckBox = view.findViewById(R.id.checkbox);
            ll_wuliu_add = view.findViewById(R.id.ll_wuliu_add);

                }
        }

}
