/*
 * Lists judgment search results, one string map per row, in rows inflated from
 * serach_panjueshu_layout: title, judge_date, court, subtitle, an HTML content excerpt, and a line
 * that joins province, city and area. For five of these fields the bind step asks matchString
 * whether msgInfo matches the field's text, then paints that field red or grey before it sets the
 * text. The content excerpt gets its red highlights from the <em> marks already in the data, not
 * from msgInfo. Every map needs title, judge_date, court, subtitle, content, province, city and
 * area, or toString throws a NullPointerException.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.matchString;

import java.util.HashMap;
import java.util.List;

public class SercahPanJueShuAdapter extends RecyclerView.Adapter {

    private List<HashMap<String, String>> list;
    /**
     * The empty default means "no term"; the constructor always overwrites it with the value the
     * caller passes.
     */
    private String msgInfo = "";

    public SercahPanJueShuAdapter(List<HashMap<String, String>> list,
                                  String msgInfo) {
        this.list = list;
        this.msgInfo = msgInfo;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }


    /**
     * Looks up all seven views once per created row. line_item_card_province has no getter, so the
     * bind step uses the field directly.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {//初始化

        public View mView;
        public TextView tv_item_name;
        public TextView tv_item_license;
        public TextView line_item_contact_name;
        public TextView line_item_card_address;
        public TextView line_item_contact_tel;
        public TextView line_item_contact_address;
        public TextView line_item_card_province;

        public sheetViewHolder(View view) {
            super(view);
            mView = view;
            tv_item_name = (TextView) view.findViewById(R.id.tv_item_name);
            tv_item_license = (TextView) view.findViewById(R.id.tv_item_license);
            line_item_contact_name = (TextView) view.findViewById(R.id.line_item_contact_name);
            line_item_card_address = (TextView) view.findViewById(R.id.line_item_card_address);
            line_item_contact_tel = (TextView) view.findViewById(R.id.line_item_contact_tel);
            line_item_contact_address = (TextView) view.findViewById(R.id.line_item_contact_address);
            line_item_card_province = (TextView) view.findViewById(R.id.line_item_card_province);
        }

        public TextView getTv_sheetRow1() {
            return tv_item_name;
        }

        public TextView getTv_sheetRow2() {
            return tv_item_license;
        }

        public TextView getTv_sheetRow3() {
            return line_item_contact_name;
        }

        public TextView getTv_sheetRow4() {
            return line_item_card_address;
        }

        public TextView getTv_sheetRow5() {
            return line_item_contact_tel;
        }

        public TextView getTv_sheetRow6() {
            return line_item_contact_address;
        }


    }

    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int postion);
    }

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener onRecyclerViewItemListener) {
        mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        /**
         *此处可以根据view的形状加载相应的item布局
         */
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serach_panjueshu_layout, parent, false);

        RecyclerView.ViewHolder viewHolder = new sheetViewHolder(view);


        return viewHolder;

    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) return;
        // The tap handler goes on only when a listener is already set at bind time.
        if (mOnRecyclerViewItemListener != null)
            itemOnClick(holder);
        sheetViewHolder sheetViewHolder = (sheetViewHolder) holder;
        if (true) {
            // A matchString result of 1 or more counts as a hit for each of the five checks below.
            int mode = 1;

            // Each check colours its field in every branch because rows are recycled; skipping the
            // grey branch would leave red from an earlier item.
            if (!"".equals(msgInfo)) {
                if (matchString.matchStringByRegularExpression(list.get(position).get("title").toString().trim(), msgInfo) >= mode) {

                    sheetViewHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#ff0000"));
                } else {

                    sheetViewHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#656565"));
                }
            } else {
                sheetViewHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#656565"));
            }

            // Row 2 and row 4 are both tested against judge_date and both filled with it, so for
            // any one item they always get the same colour.
            if (!"".equals(msgInfo)) {
                if (matchString.matchStringByRegularExpression(list.get(position).get("judge_date").toString().trim(), msgInfo) >= mode) {

                    sheetViewHolder.getTv_sheetRow2().setTextColor(Color.parseColor("#ff0000"));
                } else {
                    sheetViewHolder.getTv_sheetRow2().setTextColor(Color.parseColor("#656565"));
                }

            } else {
                sheetViewHolder.getTv_sheetRow2().setTextColor(Color.parseColor("#656565"));
            }


            if (!"".equals(msgInfo)) {
                if (matchString.matchStringByRegularExpression(list.get(position).get("court").toString().trim(), msgInfo) >= mode) {

                    sheetViewHolder.getTv_sheetRow3().setTextColor(Color.parseColor("#ff0000"));
                } else {
                    sheetViewHolder.getTv_sheetRow3().setTextColor(Color.parseColor("#656565"));
                }

            } else {
                sheetViewHolder.getTv_sheetRow3().setTextColor(Color.parseColor("#656565"));
            }


            if (!"".equals(msgInfo)) {
                if (matchString.matchStringByRegularExpression(list.get(position).get("judge_date").toString().trim(), msgInfo) >= mode) {

                    sheetViewHolder.getTv_sheetRow4().setTextColor(Color.parseColor("#ff0000"));
                } else {
                    sheetViewHolder.getTv_sheetRow4().setTextColor(Color.parseColor("#656565"));
                }

            } else {
                sheetViewHolder.getTv_sheetRow4().setTextColor(Color.parseColor("#656565"));
            }


            if (!"".equals(msgInfo)) {
                // The three parts are joined with no separator before matching, which is the same
                // string that line_item_card_province shows below.
                if (matchString.matchStringByRegularExpression(list.get(position).get("province").toString().trim()
                        + list.get(position).get("city").toString().trim()
                        + list.get(position).get("area").toString().trim(), msgInfo) >= mode) {

                    sheetViewHolder.line_item_card_province.setTextColor(Color.parseColor("#ff0000"));
                } else {
                    sheetViewHolder.line_item_card_province.setTextColor(Color.parseColor("#656565"));
                }

            } else {
                sheetViewHolder.line_item_card_province.setTextColor(Color.parseColor("#656565"));
            }

        }


        sheetViewHolder.getTv_sheetRow1().setText(list.get(position).get("title").toString().trim());
        sheetViewHolder.getTv_sheetRow2().setText(list.get(position).get("judge_date").toString().trim());
        sheetViewHolder.getTv_sheetRow3().setText(list.get(position).get("court").toString().trim());
        sheetViewHolder.getTv_sheetRow4().setText(list.get(position).get("judge_date").toString().trim());
        sheetViewHolder.getTv_sheetRow5().setText(list.get(position).get("subtitle").toString().trim());

        // Highlighted <em> fragments are shown in red
        String content = list.get(position).get("content").toString().trim().replace("<em>", "<font color=\"#FF0000\">")
                .replace("</em>", "</font>");
        // API 24 and later use the overload that takes a flag; older releases have only the
        // one-argument form. The excerpt is wrapped in a paragraph tag in both cases.
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml("<p>" + content + "</p>", Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml("<p>" + content + "</p>");
        sheetViewHolder.getTv_sheetRow6().setText(spanned);
        // Province, city and area are joined with no separator, so "P", "C" and "A" show as "PCA".
        sheetViewHolder.line_item_card_province.setText(list.get(position).get("province")
                .toString().trim() + list.get(position).get("city")

                .toString().trim() + list.get(position).get("area")
                .toString().trim());

    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it reflects the current layout rather than
                // the place the row had when it was bound.
                int layoutPosition = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, layoutPosition);

            }
        });

    }

    @Override
    public int getItemCount() {

        return list.size();

    }


}
