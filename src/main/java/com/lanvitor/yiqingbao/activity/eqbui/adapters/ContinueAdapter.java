/*
 * Shows customer records, stored as string maps, as RecyclerView rows built from continue_layout.
 * When msgInfo is non-empty, the customer, license and name texts turn red if matchString matches
 * them and gray otherwise. Tapping a row's navigation text copies that record's mapx, mapy and
 * address into fields, and showMarker then reads them to open an external map marker through
 * OpenExternalMapAppUtils. An optional listener receives taps on whole rows. stringToBitmap
 * decodes the Base64 part of a comma-separated string into a Bitmap.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.OpenExternalMapAppUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.matchString;

import java.util.HashMap;
import java.util.List;

public class ContinueAdapter extends RecyclerView.Adapter {
    private List<HashMap<String, String>> list;

    public String getMsgInfo() {
        return msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    /**
     * The search text behind the highlighting; an empty value turns all highlighting off, and
     * "wuzheng" also changes a label.
     */
    private String msgInfo = "";
    private String custlatitude = "";
    private String custlongitude = "";
    /**
     * mapx, mapy and customer_address are written by the navigation click handler and read right
     * after by showMarker, so they always hold the most recently tapped row.
     */
    private String mapx = "";
    private String customer_address = "";
    private String mapy = "";
    private Activity activity;

    public ContinueAdapter(List<HashMap<String, String>> list, String msgInfo, Activity activity) {
        this.msgInfo = msgInfo;
        this.list = list;
        this.activity = activity;

    }

    /**
     * Null until set; the click listener is attached only when a row is bound, so a listener set
     * later reaches only rows bound after that.
     */
    private ContinueAdapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    public void setOnRecyclerViewItemListener(ContinueAdapter.OnRecyclerViewItemListener mOnRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.continue_layout, parent, false);
        RecyclerView.ViewHolder vh = new sheetViewHolder(v);


        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
        }
        sheetViewHolder sheetViewHo = (sheetViewHolder) holder;
        //监听匹配字段改变字体
        if (!"".equals(msgInfo) && matchString.matchStringByRegularExpression(list.get(position).get("customer").toString().trim(), msgInfo) >= 1) {
            sheetViewHo.getTv_sheetRow1().setTextColor(Color.parseColor("#ff0000"));
        } else {
            sheetViewHo.getTv_sheetRow1().setTextColor(Color.parseColor("#666666"));
        }
        // Only writes the name match result to the log and changes nothing on screen.
        MLog.i("匹配项", msgInfo + "结果输出" + (matchString.matchStringByRegularExpression(list.get(position).get("name").toString().trim(), msgInfo) >= 1));
        if (!"".equals(msgInfo) && matchString.matchStringByRegularExpression(list.get(position).get("license").toString().trim(), msgInfo) >= 1) {
            sheetViewHo.getTv_sheetRow2().setTextColor(Color.parseColor("#ff0000"));
        } else {
            sheetViewHo.getTv_sheetRow2().setTextColor(Color.parseColor("#666666"));
        }
        if (!"".equals(msgInfo) && matchString.matchStringByRegularExpression(list.get(position).get("name").toString().trim(), msgInfo) >= 1) {
            sheetViewHo.getTv_sheetRow3().setTextColor(Color.parseColor("#ff0000"));
        } else {
            sheetViewHo.getTv_sheetRow3().setTextColor(Color.parseColor("#666666"));
        }
        // Only this msgInfo value rewrites the label text; every other value leaves it as it is.
        if ("wuzheng".equals(msgInfo)) {
            sheetViewHo.line_itddr.setText("采集人员：");
        }
        sheetViewHo.getTv_sheetRow1().setText(list.get(position).get("customer").toString().trim());
        sheetViewHo.getTv_sheetRow2().setText(list.get(position).get("license").toString().trim());
        sheetViewHo.getTv_sheetRow3().setText(list.get(position).get("name").toString().trim());
        // Joins city, area and address with no separator, so "A", "B" and "C" show as "ABC".
        sheetViewHo.getTv_sheetRow4().setText(list.get(position).get("source_city").toString().trim() + list.get(position).get("source_area").toString().trim() + list.get(position).get("address").toString().trim());
        sheetViewHo.getTv_sheetRow6().setText(list.get(position).get("license_enddate").toString().trim());
        // The handler keeps the position from bind time, which is final, and not the row's current
        // position.
        sheetViewHo.getTv_sheetRow5().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mapx = list.get(position).get("mapx").toString().trim();
                mapy = list.get(position).get("mapy").toString().trim();
                customer_address = list.get(position).get("address").toString().trim();
                Toast.makeText(activity, customer_address,Toast.LENGTH_SHORT).show();
                showMarker();




            }
        });


    }



    private void showMarker() {
        String latitude="";
        String longitude="";
        // Rebuilds a "lat,long" pair from the two fields. "34.7" and "113.6" split into two parts.
        // If mapy is empty, "34.7," splits into one part, and if both are empty, "," splits into
        // none; either case stops at the format check.
        String latlongStr=mapx+","+mapy;
        if (TextUtils.isEmpty(latlongStr)) {
            Toast.makeText(activity, "请填写经纬度", Toast.LENGTH_SHORT).show();
            return;
        }
        String latlong[] = latlongStr.split(",");
        if (latlong.length < 2) {
            Toast.makeText(activity, "经纬度格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // mapx is used as the latitude and mapy as the longitude.
        latitude = latlong[0];
        longitude = latlong[1];

        // A blank address stops here with a toast, so no map is opened.
        if (TextUtils.isEmpty(customer_address)) {
            Toast.makeText(activity, "请填写地名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(customer_address)) {
            Toast.makeText(activity, "请填写地名描述", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passes the fixed app label and an empty extra string together with the coordinates and
        // the address.
        OpenExternalMapAppUtils.openMapMarker(activity, latitude, longitude, customer_address, "", "豫情报");

    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the layout position at click time instead of capturing it at bind time, so
                // the reported index matches the row's place when it is tapped.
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
     * The numbered getters map onto the views in this order: 1 customer, 2 license, 3 name, 4
     * address, 5 navigation text, 6 license end date.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView tv_item_custname;
        public TextView tv_item_license;
        public TextView line_item_name;
        public TextView line_item_contact_address;
        public TextView line_item_daohang;
        public TextView tv_item_time;
        public TextView line_itddr;


        public sheetViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            tv_item_custname = (TextView) itemView.findViewById(R.id.tv_item_custname);
            tv_item_license = (TextView) itemView.findViewById(R.id.tv_item_license);
            line_item_name = (TextView) itemView.findViewById(R.id.line_item_name);
            line_item_contact_address = (TextView) itemView.findViewById(R.id.line_item_contact_address);
            line_item_daohang = (TextView) itemView.findViewById(R.id.line_item_daohang);
            line_itddr = (TextView) itemView.findViewById(R.id.line_itddr);
            tv_item_time = (TextView) itemView.findViewById(R.id.tv_time);
        }

        public TextView getTv_sheetRow1() {
            return tv_item_custname;
        }

        public TextView getTv_sheetRow2() {
            return tv_item_license;
        }

        public TextView getTv_sheetRow3() {
            return line_item_name;
        }

        public TextView getTv_sheetRow4() {
            return line_item_contact_address;
        }

        public TextView getTv_sheetRow5() {
            return line_item_daohang;
        }

        public TextView getTv_sheetRow6() {
            return tv_item_time;
        }
    }

    /**
     * 监听接口
     */
    public interface OnRecyclerViewItemListener {


        /**
         * Receives the tapped row's view and its layout position.
         */
        void onItemClickListener(View view, int position);


    }


    //将base64转换为bitmap图片

    public Bitmap stringToBitmap(String st) {
        // Expects "header,payload" and decodes the part after the first comma. Input with no
        // comma, a null string or bad Base64 throws, which is caught, so the method returns null.
        // Bytes that are not an image also give null.
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            String aa[] = st.split(",");
            bitmapArray = Base64.decode(aa[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
