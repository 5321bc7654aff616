/*
 * Shows directory rows in a RecyclerView, one HashMap per item, and turns the name red when it
 * matches the search text in msgInfo. onBindViewHolder fills name, a type label, phone or post,
 * department, law number, card id and region into the views that sheetViewHolder caches.
 * setMsgInfo changes the search text only for rows bound afterwards. Item clicks go to the
 * optional OnRecyclerViewItemListener with the row's current layout position.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.matchString;

import java.util.HashMap;
import java.util.List;

/**
 * 通讯录适配器
 */
public class SercahTongXunLuAdapter extends RecyclerView.Adapter {
    private List<HashMap<String, String>> list;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * An empty value turns highlighting off; rows already on screen keep their colour until they
     * are bound again.
     */
    private String msgInfo="";
    public SercahTongXunLuAdapter(List<HashMap<String, String>> list,String msgInfo) {
        this.list = list;
        this.msgInfo=msgInfo;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener listener) {
        mOnRecyclerViewItemListener = listener;
    }
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serach_tongxunlu_layout, parent, false);
        return new sheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each map needs user_name, data_type, post, department, law_number, cardid and the three
        // source_ keys, because every value is dereferenced. The phone key is read only when post
        // equals post.
        if (null == holder) return;
        if (null != mOnRecyclerViewItemListener) {
            itemOnClick(holder);
        }
        // The matcher runs only for non-empty search text, and a result of one or more counts as a
        // hit. Both branches set a colour because holders are recycled and would otherwise keep
        // the red from an earlier row.
        if(!"".equals(msgInfo)&& matchString.matchStringByRegularExpression(list.get(position).get("user_name").toString().trim(),msgInfo)>=1){
            ((sheetViewHolder) holder).getTv_sheetRow1().setTextColor(Color.parseColor("#ff0000"));
        }else{
            ((sheetViewHolder) holder).getTv_sheetRow1().setTextColor(Color.parseColor("#000000"));
        }
        ((sheetViewHolder) holder).getTv_sheetRow1().setText(list.get(position).get("user_name").toString().trim());
        // Only a data_type of exactly "1" after trimming gets the "办公" label; any other value,
        // including an empty one, gets "涉案".
        if("1".equals(list.get(position).get("data_type").toString().trim())){
            ((sheetViewHolder) holder).getTv_sheetRow2().setText("办公");
        }else{
            ((sheetViewHolder) holder).getTv_sheetRow2().setText("涉案");
        }

        // When the post field holds the literal text post, the row shows the phone under the "电话："
        // label. Otherwise it shows the post value under "职务：" and leaves the phone out.
        if("post".equals(list.get(position).get("post").toString().trim())){
            ((sheetViewHolder) holder).getTv_sheetRow3().setText(list.get(position).get("phone").toString().trim());
            ((sheetViewHolder) holder).line_item_.setText("电话：");
        }else{
            ((sheetViewHolder) holder).getTv_sheetRow3().setText(list.get(position).get("post").toString().trim());
            ((sheetViewHolder) holder).line_item_.setText("职务：");
        }

        ((sheetViewHolder) holder).getTv_sheetRow4().setText(list.get(position).get("department").toString().trim());
        ((sheetViewHolder) holder).getTv_sheetRow5().setText(list.get(position).get("law_number").toString().trim());
        ((sheetViewHolder) holder).getTv_sheetRow6().setText(list.get(position).get("cardid").toString().trim());
        ((sheetViewHolder) holder).line_item_source_province.setText(list.get(position).get("source_province").toString().trim()
                +list.get(position).get("source_city").toString().trim()
                +list.get(position).get("source_area").toString().trim());

    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken when the click happens, so the position matches the current layout even
                // after items move.
                int position = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every row view once. getTv_sheetRow2 returns line_shean for the type label, and
     * getTv_sheetRow3 returns line_item_post, which holds either the phone or the post.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_item_name;
        /**
         * Caption in front of getTv_sheetRow3; onBindViewHolder switches it between the phone and
         * post labels to match what that view shows.
         */
        private TextView line_item_;

        public View mView;
        public TextView tv_item_phone;
        private TextView line_shean;
        public TextView line_item_post;
        public TextView line_item_department;
        public TextView line_item_law_number;
        public TextView line_item_cardid;
        public TextView line_item_source_province;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            line_item_source_province = (TextView) view.findViewById(R.id.line_item_source_province);
            line_shean = (TextView) view.findViewById(R.id.line_shean);
            line_item_ = (TextView) view.findViewById(R.id.line_item_);
            tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            tv_item_phone = (TextView) view.findViewById(R.id.tv_item_phone);
            line_item_post = (TextView) view.findViewById(R.id.line_item_post);
            line_item_department = (TextView) view.findViewById(R.id.line_item_department);
            line_item_law_number = (TextView) view.findViewById(R.id.line_item_law_number);
            line_item_cardid = (TextView) view.findViewById(R.id.line_item_cardid);
        }

        public TextView getTv_sheetRow1() {
            return tv_item_name;
        }

        public TextView getTv_sheetRow2() {

            return line_shean;
        }

        public TextView getTv_sheetRow3() {

            return line_item_post;
        }
        public TextView getTv_sheetRow4() {

            return line_item_department;
        }
        public TextView getTv_sheetRow5() {

            return line_item_law_number;
        }
        public TextView getTv_sheetRow6() {

            return line_item_cardid;
        }


    }
}
