/*
 * Shows a list of string maps as RecyclerView rows built from the check_account_item layout, one
 * row per map. onCreateViewHolder inflates a row, and the holder looks up its eight text views
 * once. onBindViewHolder then reads seven fields by fixed key from the map at that position and
 * adds a sequence number. The list is kept by reference, so later binds show whatever the caller's
 * list holds at that time.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.List;
import java.util.Map;

public class CheckAccountAdapter extends
        RecyclerView.Adapter<CheckAccountAdapter.PackageViewHolder> {

    private Context mContext;
    private List<Map<String, String>> datas;

    public CheckAccountAdapter(Context context, List<Map<String, String>> datas) {


        // Keeps the application context instead of the passed one, so the adapter does not hold on
        // to an activity.
        this.mContext = context.getApplicationContext();
        this.datas = datas;

    }

    @Override
    public PackageViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.check_account_item, viewGroup, false);

        return new PackageViewHolder(v);
    }


    /**
     * 完成布局
     */
    @Override
    public void onBindViewHolder(PackageViewHolder viewHolder, int position) {

        if (viewHolder == null) {
            return;

        } else {
            // Each of the seven keys must be present in every map, because a missing key yields
            // null and toString then throws.
            Map<String, String> map = datas.get(position);
            viewHolder.countyName.setText(map.get("countyName").toString());
            viewHolder.selfCheck.setText(map.get("selfCheck").toString());
            viewHolder.otherCheck.setText(map.get("otherCheck").toString());
            viewHolder.involveSmoke.setText(map.get("involveSmoke").toString());
            viewHolder.noSmoke.setText(map.get("noSmoke").toString());
            viewHolder.sign.setText(map.get("sign").toString());
            viewHolder.aboutOther.setText(map.get("aboutOther").toString());

            // Positions start at 0, so the first row shows "1" and the tenth shows "10".
            viewHolder.order.setText((position+1)+"");

        }

    }


    @Override
    public int getItemCount() {
        // The row count always equals the current list size, so an empty list shows no rows.
        return datas.size();
    }

    class PackageViewHolder extends RecyclerView.ViewHolder {

           //县市名称
            private TextView countyName;
           //本品检查户
            private TextView selfCheck;
           //其他烟草检查户数
            private TextView otherCheck;
           //烟草烟构相关户
            private TextView involveSmoke;
           //未走访
            private TextView noSmoke;
           //已签字
           private TextView sign;
        //关于其他
        private TextView aboutOther;
       //  序号
        private TextView order;

        /**
         * Runs once per inflated row; the view ids must exist in check_account_item, or binding
         * fails on a null view.
         */
        public PackageViewHolder(View itemView) {
            super(itemView);

            countyName = (TextView) itemView.findViewById(R.id.tv_check_account_county_name);
            selfCheck = (TextView) itemView.findViewById(R.id.tv_check_account_self_check);
            otherCheck = (TextView) itemView.findViewById(R.id.tv_check_account_other_check);
            involveSmoke = (TextView) itemView.findViewById(R.id.tv_check_account_involve_smoke);
            noSmoke = (TextView) itemView.findViewById(R.id.tv_check_account_no_smoke);
            sign = (TextView) itemView.findViewById(R.id.tv_check_account_sign);
            aboutOther = (TextView) itemView.findViewById(R.id.tv_check_about_other);
            order = (TextView) itemView.findViewById(R.id.tv_order_);
        }
    }

}
