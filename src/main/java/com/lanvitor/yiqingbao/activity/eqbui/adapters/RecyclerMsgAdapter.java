/*
 * Fills rows of the line_msgmarke_item2 layout from a list of string maps. Each row gets a title
 * joining express and number, the checktime, two lines built from the user location and name
 * fields, and a tag whose text, color and background depend on the type value. The caller owns the
 * list and must notify the adapter after changing it. Each view holder forwards taps to the
 * RecycleItemClickListener with its layout position.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecyclerMsgAdapter extends RecyclerView.Adapter<RecyclerMsgAdapter.MyViewHolder> implements View.OnClickListener {

    /**
     * Set from the constructor and read on every bind and count, so it must not be null.
     */
    private List<HashMap<String, String>> ImageUrls = new ArrayList<HashMap<String, String>>();
    private Context context;
    private XRecyclerView recyclerview;
    /**
     * Held per instance, so each adapter's rows are served by the listener passed to its own
     * constructor.
     */
    private RecycleItemClickListener itemClickListener;


    public RecyclerMsgAdapter(Context context, List<HashMap<String, String>> imageUrls, XRecyclerView recyclerview, RecycleItemClickListener itemClickListener) {
        super();
        this.context = context;
        this.ImageUrls = imageUrls;
        this.recyclerview = recyclerview;
        this.itemClickListener = itemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_item_express;
        private TextView tv_item_city;
        private TextView line_item_shijian;
        private TextView line_item_danwei;
        private TextView line_item_wuliuxinxi;
        private TextView line_item_company_code;


        public MyViewHolder(View view) {
            super(view);
            tv_item_express = (TextView) view.findViewById(R.id.tv_item_express);
            tv_item_city = (TextView) view.findViewById(R.id.tv_item_city);
            line_item_shijian = (TextView) view.findViewById(R.id.line_item_shijian);
            line_item_danwei = (TextView) view.findViewById(R.id.line_item_danwei);
            line_item_wuliuxinxi = (TextView) view.findViewById(R.id.line_item_wuliuxinxi);
            line_item_company_code = (TextView) view.findViewById(R.id.line_item_company_code);

            // Each holder handles its own taps; the listener given to the constructor must be
            // non-null when a row is tapped.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, getLayoutPosition());
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup group, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.line_msgmarke_item2, group, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Values are trimmed and the number is wrapped in brackets: express "X " and number " 12"
        // give "X[12]". The keys express, number, checktime, user_county, username, user_city and
        // type must all be present, since each value is dereferenced with toString.
        holder.tv_item_express.setText(ImageUrls.get(position).get("express").toString().trim() + "[" + ImageUrls.get(position).get("number").toString().trim() + "]");

        holder.line_item_shijian.setText(ImageUrls.get(position).get("checktime").toString().trim());

        // The two lines differ: this one joins user_county then username, the next joins user_city
        // then user_county, both without a separator.
        holder.line_item_danwei.setText(ImageUrls.get(position).get("user_county").toString().trim() + ImageUrls.get(position).get("username").toString().trim());
        holder.tv_item_city.setText(ImageUrls.get(position).get("user_city").toString().trim() + ImageUrls.get(position).get("user_county").toString().trim());
        // Hidden on every bind; for type "1" company_code is appended to the tag text instead.
        holder.line_item_company_code.setVisibility(View.GONE);
        // company_code is read without toString, so a missing value shows as the text null rather
        // than throwing. A type other than "1" or "2" leaves the tag's text, color and background
        // as the layout or a recycled row left them.
        if ("1".equals(ImageUrls.get(position).get("type").toString().trim())) {
            holder.line_item_wuliuxinxi.setText("推单" + ImageUrls.get(position).get("company_code"));
            holder.line_item_wuliuxinxi.setTextColor(Color.parseColor("#178DED"));
            holder.line_item_wuliuxinxi.setBackgroundResource(R.drawable.xukezheng_circle);
        }

        if ("2".equals(ImageUrls.get(position).get("type").toString().trim())) {
            holder.line_item_wuliuxinxi.setText("自查");
            holder.line_item_wuliuxinxi.setTextColor(Color.parseColor("#ffba00"));
            holder.line_item_wuliuxinxi.setBackgroundResource(R.drawable.xukezheng_circle2);
        }

    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    @Override
    public void onClick(View v) {
        int itemPosition = recyclerview.getChildAdapterPosition(v);
    }
}
