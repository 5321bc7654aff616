/*
 * Fills rows of the line_msgmarke_item layout from a list of string maps. Each row gets a title of
 * express and number, receiving and sending places shown only when result is "0", the checktime,
 * the user's city and county, a type tag and a result tag. The result value drives two separate
 * steps: visibility first, then the result tag's text, color and background, where "0" to "3" each
 * have their own style. The caller owns the list, and each view holder forwards taps to the
 * RecycleItemClickListener with its layout position.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.RecycleItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecyclerMsgMarkeAdapter extends RecyclerView.Adapter<RecyclerMsgMarkeAdapter.MyViewHolder> implements View.OnClickListener {

    /**
     * Set from the constructor; every bind and getItemCount read it, so it must not be null.
     */
    private List<HashMap<String, String>> ImageUrls = new ArrayList<HashMap<String, String>>();
    private Context context;
    private RecyclerView recyclerview;
    /**
     * Per instance, so each adapter's listener serves only its own rows.
     */
    private RecycleItemClickListener itemClickListener;

    public RecyclerMsgMarkeAdapter(Context context, List<HashMap<String, String>> imageUrls, RecyclerView recyclerview, RecycleItemClickListener itemClickListener) {
        super();
        this.context = context;
        this.ImageUrls = imageUrls;
        this.recyclerview = recyclerview;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.line_msgmarke_item, group, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img_item;
        private TextView line_item_keyibaoguo;
        private TextView line_item_chahuojuanyan;
        private TextView tv_item_kuaidiming;
        private TextView tv_item_shouhuodi;
        private TextView tv_item_fahuodi;
        private TextView line_item_shijian;
        private TextView line_item_danwei;
        private TextView line_item_company_code;

        public MyViewHolder(View view) {
            super(view);
            img_item = (ImageView) view.findViewById(R.id.img_item);
            line_item_keyibaoguo = (TextView) view.findViewById(R.id.line_item_keyibaoguo);
            line_item_chahuojuanyan = (TextView) view.findViewById(R.id.line_item_chahuojuanyan);
            tv_item_kuaidiming = (TextView) view.findViewById(R.id.tv_item_kuaidiming);
            tv_item_shouhuodi = (TextView) view.findViewById(R.id.tv_item_shouhuodi);
            tv_item_fahuodi = (TextView) view.findViewById(R.id.tv_item_fahuodi);
            line_item_shijian = (TextView) view.findViewById(R.id.line_item_shijian);
            line_item_danwei = (TextView) view.findViewById(R.id.line_item_danwei);
            line_item_company_code = (TextView) view.findViewById(R.id.line_item_company_code);
            // Each holder is its own click listener, and itemClickListener must be non-null when a
            // row is tapped.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            itemClickListener.onItemClick(v, getLayoutPosition());
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // express is trimmed and dereferenced, so it must be present; number is appended as is, so
        // a missing one shows as the text null. Example: express "X" and number "12" give "X(12)".
        holder.tv_item_kuaidiming.setText(ImageUrls.get(position).get("express").toString().trim() + "(" + ImageUrls.get(position).get("number") + ")");

        // Only result "0" shows the two place lines and the image; any other value hides all three
        // with GONE, so they take no space.
        if ("0".equals(ImageUrls.get(position).get("result").toString().trim())) {
            holder.tv_item_shouhuodi.setVisibility(View.VISIBLE);
            holder.tv_item_fahuodi.setVisibility(View.VISIBLE);
            holder.img_item.setVisibility(View.VISIBLE);
            // These values are joined without toString or trim, so a missing key appears as the
            // text null in the line.
            holder.tv_item_shouhuodi.setText(ImageUrls.get(position).get("accept_city") + ImageUrls.get(position).get("accept_area"));
            holder.tv_item_fahuodi.setText(ImageUrls.get(position).get("sender_province") + ImageUrls.get(position).get("sender_city") + ImageUrls.get(position).get("sender_area"));

        } else {
            holder.tv_item_shouhuodi.setVisibility(View.GONE);
            holder.tv_item_fahuodi.setVisibility(View.GONE);
            holder.img_item.setVisibility(View.GONE);
        }
        // Checks what the view currently shows rather than the map. For result "0" that is the
        // sender fields just joined, and only an empty join, such as three empty strings, is
        // replaced with the fallback text; for other results the view is hidden anyway.
        if ("".equals(holder.tv_item_fahuodi.getText().toString())) {
            holder.tv_item_fahuodi.setText("无");
        }
        // checktime goes in untrimmed; the unit line joins user_city and user_county without a
        // separator.
        holder.line_item_shijian.setText(ImageUrls.get(position).get("checktime"));
        holder.line_item_danwei.setText(ImageUrls.get(position).get("user_city") + ImageUrls.get(position).get("user_county"));
        // company_code never gets its own view here; for type "1" it is appended to the type tag
        // instead.
        holder.line_item_company_code.setVisibility(View.GONE);

        // Types "1" and "2" each restyle the same tag; any other type leaves its text, color and
        // background as the layout or a recycled row left them.
        if ("1".equals(ImageUrls.get(position).get("type").toString().trim())) {
            holder.line_item_keyibaoguo.setText("推单" + ImageUrls.get(position).get("company_code"));
            holder.line_item_keyibaoguo.setTextColor(Color.parseColor("#ffba00"));
            holder.line_item_keyibaoguo.setBackgroundResource(R.drawable.xukezheng_circle2);
        }

        if ("2".equals(ImageUrls.get(position).get("type").toString().trim())) {
            holder.line_item_keyibaoguo.setBackgroundResource(R.drawable.zizhu_circle);
            holder.line_item_keyibaoguo.setText("自查");
            holder.line_item_keyibaoguo.setTextColor(Color.parseColor("#77cbf9"));
        }

        // The result tag is set by four independent checks on the same value, each dereferencing
        // result and type with toString, so both keys must be present. A result outside "0" to "3"
        // leaves the tag unchanged.
        if ("0".equals(ImageUrls.get(position).get("result").toString().trim())) {

            holder.line_item_chahuojuanyan.setTextColor(Color.parseColor("#178DED"));
            holder.line_item_chahuojuanyan.setBackgroundResource(R.drawable.xukezheng_circle);
            holder.line_item_chahuojuanyan.setText("查获卷烟");
        }

        if ("1".equals(ImageUrls.get(position).get("result").toString().trim())) {

            holder.line_item_chahuojuanyan.setTextColor(Color.parseColor("#178DED"));
            holder.line_item_chahuojuanyan.setBackgroundResource(R.drawable.xukezheng_circle);
            holder.line_item_chahuojuanyan.setText("非烟");
        }

        if ("2".equals(ImageUrls.get(position).get("result").toString().trim())) {

            holder.line_item_chahuojuanyan.setTextColor(Color.parseColor("#ff0000"));
            holder.line_item_chahuojuanyan.setBackgroundResource(R.drawable.hong_circle);
            holder.line_item_chahuojuanyan.setText("已签收");
        }

        if ("3".equals(ImageUrls.get(position).get("result").toString().trim())) {

            holder.line_item_chahuojuanyan.setTextColor(Color.parseColor("#11C5E2"));
            holder.line_item_chahuojuanyan.setBackgroundResource(R.drawable.qita_circle);
            holder.line_item_chahuojuanyan.setText("其他情况");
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
