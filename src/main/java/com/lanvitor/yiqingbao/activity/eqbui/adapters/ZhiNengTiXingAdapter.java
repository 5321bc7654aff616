/*
 * Shows ZhiNengTiXing alert items, one row each. Each row's headline is chosen by the item's page
 * value (0, 1 or 2) and then has the item's name appended. Time, logistics address, number,
 * recipient and message are copied from the item unchanged. Tapping the row's detail link opens
 * ZhiNengTiXing02Activity with the item's name passed as both info and name, plus a type code
 * mapped from page. The item list is the caller's own list, shared by reference.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.ZhiNengTiXing;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ZhiNengTiXing02Activity;

import java.util.ArrayList;
import java.util.List;

public class ZhiNengTiXingAdapter extends RecyclerView.Adapter<ZhiNengTiXingAdapter.MyViewHolder>
        implements View.OnClickListener {
    private Context context;
    /**
     * The constructor replaces this with the caller's list, so the adapter and the caller share
     * it.
     */
    private List<ZhiNengTiXing> ImageUrls = new ArrayList<>();
    private RecyclerView recyclerview;
    private String flag;

    public ZhiNengTiXingAdapter(Context context, List<ZhiNengTiXing> ImageUrls, RecyclerView recyclerview, String flag) {
        this.context = context;
        this.ImageUrls = ImageUrls;
        this.recyclerview = recyclerview;
        this.flag = flag;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.line_zhinengtixing_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The adapter itself handles taps on the row root; its onClick only resolves the adapter
        // position.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The listener reads the item at the position captured when it was bound, so the list must
        // not change without a rebind before the tap.
        holder.line_item_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ZhiNengTiXing02Activity.class);
                intent.putExtra("info",ImageUrls.get(position).getName());
                // page maps to type as 0 → "2", 1 → "3", 2 → "1"; for example, page 1 sends type
                // "3". Any other page value sends no type extra.
                if(ImageUrls.get(position).getPage() == 0){
                    intent.putExtra("type","2" );
                }else if(ImageUrls.get(position).getPage() == 1){
                    intent.putExtra("type","3" );
                }else if(ImageUrls.get(position).getPage() == 2){
                    intent.putExtra("type","1" );
                }
                intent.putExtra("name",ImageUrls.get(position).getName() );

                context.startActivity(intent);
            }
        });

        // Page 0 reports the same shipper phone, 1 the same receiver phone, 2 the same shipper
        // name. For any other page the headline keeps whatever text the recycled view last held.
        if(ImageUrls.get(position).getPage() == 0){
            holder.tv_item_fahuorenxingming.setText("发现同一发货人电话——"+ImageUrls.get(position).getName());
        }else if(ImageUrls.get(position).getPage() == 1){
            holder.tv_item_fahuorenxingming.setText("发现同一收货人电话——"+ImageUrls.get(position).getName());
        }else if(ImageUrls.get(position).getPage() == 2){
            holder.tv_item_fahuorenxingming.setText("发现同一发货人姓名——"+ImageUrls.get(position).getName());
        }
        holder.tv_item_shijian.setText(ImageUrls.get(position).getTime());
        holder.line_item_wuliuaddr.setText(ImageUrls.get(position).getWuliu());
        holder.line_item_wuliudanhao.setText(ImageUrls.get(position).getDanhao());
        holder.line_item_shoujianren.setText(ImageUrls.get(position).getShouhuoren());
        holder.line_item_msg.setText(ImageUrls.get(position).getMsg());

    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    @Override
    public void onClick(View v) {
        int position = recyclerview.getChildAdapterPosition(v);

    }



    /**
     * Caches the seven TextViews of one row so binding avoids repeated findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_fahuorenxingming,tv_item_shijian,line_item_wuliuaddr,line_item_wuliudanhao,line_item_shoujianren,line_item_msg,line_item_detail;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_fahuorenxingming = (TextView) itemView.findViewById(R.id.tv_item_fahuorenxingming);
            tv_item_shijian = (TextView) itemView.findViewById(R.id.tv_item_shijian);
            line_item_wuliuaddr = (TextView) itemView.findViewById(R.id.line_item_wuliuaddr);
            line_item_wuliudanhao = (TextView) itemView.findViewById(R.id.line_item_wuliudanhao);
            line_item_shoujianren = (TextView) itemView.findViewById(R.id.line_item_shoujianren);
            line_item_msg = (TextView) itemView.findViewById(R.id.line_item_msg);
            line_item_detail= (TextView) itemView.findViewById(R.id.line_item_detail);
        }
    }
}
