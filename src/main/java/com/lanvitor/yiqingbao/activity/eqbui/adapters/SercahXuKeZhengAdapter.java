/*
 * Shows a list of string maps in serach_xukezheng_layout rows and highlights fields that match the
 * current search text. onBindViewHolder colours the customer, license and name views red when
 * matchString finds msgInfo in them and grey otherwise. It then fills those views and an address
 * built from source_city, source_area and address. Tapping the navigation view copies that row's
 * mapx, mapy and address into fields shared by all rows, shows the address as a toast and calls
 * showMarker. showMarker checks those values and hands them to
 * OpenExternalMapAppUtils.openMapMarker. Row clicks reach an optional item listener by layout
 * position.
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

public class SercahXuKeZhengAdapter extends RecyclerView.Adapter {
    private List<HashMap<String, String>> list;
    private Activity activity;
    /**
     * Search text compared against every bound row. An empty value turns highlighting off, and
     * setMsgInfo can change it between binds.
     */
    private String msgInfo = "";
    private String custlatitude = "";
    private String custlongitude = "";
    /**
     * mapx, mapy and customer_address are shared by all rows. Each navigation click overwrites
     * them just before showMarker reads them.
     */
    private String mapx = "";
    private String customer_address = "";
    private String mapy = "";

    public String getMsgInfo() {
        return this.msgInfo;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }


    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    //条目点击事件的回调接口
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener onRecyclerViewItemListener) {
        mOnRecyclerViewItemListener = onRecyclerViewItemListener;
    }

    /**
     * Keeps the caller's list reference and the initial search text. The list must be non-null
     * before getItemCount runs.
     */
    public SercahXuKeZhengAdapter(List<HashMap<String, String>> items, String msgInfo, Activity activity) {
        this.msgInfo = msgInfo;
        list = items;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.serach_xukezheng_layout, parent, false);
        return new sheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // The row click listener is attached only when an item listener is already set at bind
        // time.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
        }
        final sheetViewHolder mySheetViewHolder = (sheetViewHolder) holder;

        // 与搜索词匹配的字段标红
        if (!"".equals(msgInfo) && matchString.matchStringByRegularExpression(list.get(position).get("customer").toString().trim(), msgInfo) >= 1) {
            mySheetViewHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#ff0000"));
        } else {
            mySheetViewHolder.getTv_sheetRow1().setTextColor(Color.parseColor("#666666"));
        }
        // Logs whether the name field matches. It runs even when msgInfo is empty and does not
        // change any view.
        MLog.i("匹配项", msgInfo + "结果输出" + (matchString.matchStringByRegularExpression(list.get(position).get("name").toString().trim(), msgInfo) >= 1));
        if (!"".equals(msgInfo) && matchString.matchStringByRegularExpression(list.get(position).get("license").toString().trim(), msgInfo) >= 1) {
            mySheetViewHolder.getTv_sheetRow2().setTextColor(Color.parseColor("#ff0000"));
        } else {
            mySheetViewHolder.getTv_sheetRow2().setTextColor(Color.parseColor("#666666"));
        }
        if (!"".equals(msgInfo) && matchString.matchStringByRegularExpression(list.get(position).get("name").toString().trim(), msgInfo) >= 1) {
            mySheetViewHolder.getTv_sheetRow3().setTextColor(Color.parseColor("#ff0000"));
        } else {
            mySheetViewHolder.getTv_sheetRow3().setTextColor(Color.parseColor("#666666"));
        }
        // The label text is replaced only when msgInfo equals "wuzheng". Other values leave
        // whatever the layout or an earlier bind set.
        if ("wuzheng".equals(msgInfo)) {
            mySheetViewHolder.line_itddr.setText("采集人员：");
        }
        mySheetViewHolder.getTv_sheetRow1().setText(list.get(position).get("customer").toString().trim());
        mySheetViewHolder.getTv_sheetRow2().setText(list.get(position).get("license").toString().trim());
        mySheetViewHolder.getTv_sheetRow3().setText(list.get(position).get("name").toString().trim());
        // Each of source_city, source_area and address is trimmed, then they are joined with no
        // separator.
        mySheetViewHolder.getTv_sheetRow4().setText(list.get(position).get("source_city").toString().trim() + list.get(position).get("source_area").toString().trim() + list.get(position).get("address").toString().trim());

        // The handler reads its row through the position captured at bind time, not the holder's
        // current position.
        mySheetViewHolder.getTv_sheetRow5().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapx = list.get(position).get("mapx").toString().trim();
                mapy = list.get(position).get("mapy").toString().trim();
                customer_address = list.get(position).get("address").toString().trim();

                Toast.makeText(activity, customer_address, Toast.LENGTH_SHORT).show();
                showMarker();
            }
        });
    }
    // 显示一个marker
    private void showMarker() {
        String addsA = mapx + "," + mapy;
        if (TextUtils.isEmpty(addsA)) {
            Toast.makeText(activity, "请填写经纬度", Toast.LENGTH_SHORT).show();
            return;
        }
        // Splitting drops trailing empty parts. mapx "a" with mapy "b" gives two parts. An empty
        // mapy gives "a,", which becomes one part and hits the format toast, and both empty gives
        // ",", which becomes zero parts.
        String[] adds = addsA.split(",");
        if (adds.length < 2) {
            Toast.makeText(activity, "经纬度格式有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // The first part, which comes from mapx, is passed as the latitude argument and the
        // second, from mapy, as longitude.
        String latStr = adds[0];
        String lngStr = adds[1];
        // name and desc both come from customer_address, so an empty address stops at this first
        // check.
        String name = customer_address;//地名
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(activity, "请填写地名", Toast.LENGTH_SHORT).show();
            return;
        }
        String desc = customer_address;//地名描述
        if (TextUtils.isEmpty(desc)) {
            Toast.makeText(activity, "请填写地名描述", Toast.LENGTH_SHORT).show();
            return;
        }

        // The address is passed as the marker name, with an empty string next and the fixed text
        // 豫情报 last.
        OpenExternalMapAppUtils.openMapMarker(activity, latStr, lngStr, name, "", "豫情报");
    }
    /**
     * getTv_sheetRow1 to getTv_sheetRow5 return the customer, license, name, address and
     * navigation views in that order. line_itddr is reached only through its field.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public TextView tv_item_custname;
        public TextView tv_item_license;
        public TextView line_item_name;
        public TextView line_itddr;
        public TextView line_item_contact_address;
        public TextView line_item_daohang;

        public sheetViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            tv_item_custname = (TextView) mView.findViewById(R.id.tv_item_custname);
            tv_item_license = (TextView) mView.findViewById(R.id.tv_item_license);
            line_item_name = (TextView) mView.findViewById(R.id.line_item_name);
            line_item_contact_address = (TextView) mView.findViewById(R.id.line_item_contact_address);
            line_item_daohang = (TextView) mView.findViewById(R.id.line_item_daohang);
            line_itddr = (TextView) mView.findViewById(R.id.line_itddr);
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

    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken at click time from the holder's current layout position.
                int pos = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Decodes the second comma-separated part of the text as Base64, as with a data URI whose
     * header comes before the comma. Input with no comma or null input throws and is caught,
     * returning null. Bytes that BitmapFactory cannot read also give null.
     */
    public Bitmap stringToBitmap(String string) {
        // 将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray = Base64.decode(string.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                    bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
