/*
 * Shows a list of string maps in a RecyclerView, one map per row of the serach_xinban_layout
 * layout. onCreateViewHolder inflates a row and caches its text views in sheetViewHolder.
 * onBindViewHolder then reads keys such as name, businessName, addtime, shopaddress, address,
 * type, apply_source and node from the map at that position and fills the views. Row clicks and
 * clicks on the navigation view go back by position to listeners set from outside. The item
 * listener must be set before rows bind for their row clicks to reach it.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

public class SercahXinBanAdapter extends RecyclerView.Adapter {
    /**
     * The constructor stores the caller's list reference directly, so later changes to that list
     * show here once the adapter is notified, and it must be non-null before getItemCount runs.
     */
    private List<HashMap<String, String>> list;
    private Activity activity;
    private String msgInfo = "";
    private String custlatitude = "";
    private String custlongitude = "";
    private String mapx = "";
    private String customer_address = "";
    private String mapy = "";
    private OnNavigationListener mNavigationListener;
    private OnCallPhoneListener mCallPhoneListener;

    public String getMsgInfo() {
        return this.msgInfo;
    }

    public void setOnNavigationListener(OnNavigationListener mNavigationListener){
        this.mNavigationListener = mNavigationListener;
    }
    public void setOnCallPhoneListener(OnCallPhoneListener mCallPhoneListener){
        this.mCallPhoneListener = mCallPhoneListener;
    }
    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    //导航的接口
    public interface OnNavigationListener {
        void onNavigationClick(int position);
    }
    //拨打电话的接口
    public interface OnCallPhoneListener {
        void onCallPhoneClick(int position);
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
     * The list is assigned as given and is not checked or copied here.
     */
    public SercahXinBanAdapter(List<HashMap<String, String>> items, String msgInfo, Activity activity) {
        this.msgInfo = msgInfo;
        list = items;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // RecyclerView to attach the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.serach_xinban_layout, parent, false);
        return new sheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // A row click listener is attached only if an item listener is already set at bind time.
        // Rows bound earlier get it only when they are bound again.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
        }
        // The cast holds because onCreateViewHolder only ever creates sheetViewHolder.
        final sheetViewHolder mySheetViewHolder = (sheetViewHolder) holder;
        // This listener is attached on every bind, so a recycled row reports the bind-time
        // position it now shows. The listener field is checked at click time, so it may be set
        // after binding.
        mySheetViewHolder.line_item_daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNavigationListener != null){
                    mNavigationListener.onNavigationClick(position);
                }
            }
        });
        String license = list.get(position).get("license");
        String node = list.get(position).get("node");
        // Both licence views are hidden on every bind, whatever the row data holds.
        mySheetViewHolder.tv_licence.setVisibility(View.GONE);
        mySheetViewHolder.tv_licence_num.setVisibility(View.GONE);
        // name and businessName are joined with a dash only when name is non-empty. For example,
        // name "A" and businessName "B" give "A-B", while an empty name gives just "B".
        if (!"".equals(list.get(position).get("name"))) {
            mySheetViewHolder.tv_item_custname.setText(list.get(position).get("name") + "-" + list.get(position).get("businessName"));
        } else {
            mySheetViewHolder.tv_item_custname.setText(list.get(position).get("name") + list.get(position).get("businessName"));
        }
        mySheetViewHolder.tv_add_time.setText(list.get(position).get("addtime"));
        // A non-empty shopaddress takes priority, and an empty one falls back to the address key.
        if (!"".equals(list.get(position).get("shopaddress"))){
            mySheetViewHolder.line_item_contact_address.setText(list.get(position).get("shopaddress"));
        }else{
            mySheetViewHolder.line_item_contact_address.setText(list.get(position).get("address"));
        }
        mySheetViewHolder.tv_type.setText(list.get(position).get("type"));
        mySheetViewHolder.tv_resource.setText(list.get(position).get("apply_source"));
        // The node view is hidden for null, empty or the literal text "null", and made visible
        // otherwise. Setting visibility both ways matters because a recycled row may come back
        // hidden.
        if (node == null || "".equals(node) || "null".equals(node)){
            mySheetViewHolder.tv_node.setVisibility(View.GONE);
        }else{
            mySheetViewHolder.tv_node.setText(list.get(position).get("node"));
            mySheetViewHolder.tv_node.setVisibility(View.VISIBLE);
        }
    }
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public TextView tv_item_custname;//客户名称
        public TextView tv_licence;//客户信息
        public TextView tv_licence_num;//客户信息内容
        public TextView line_item_contact_address;//客户地址
        public TextView line_item_daohang;//导航
        public TextView tv_add_time;//进件时间
        public TextView tv_type;//进件类型
        public TextView tv_resource;//申请来源
        public TextView tv_node;//进件当前状态

        public sheetViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            tv_item_custname = (TextView) mView.findViewById(R.id.tv_item_custname);
            tv_licence = (TextView) mView.findViewById(R.id.tv_licence);
            tv_licence_num = (TextView) mView.findViewById(R.id.tv_licence_num);
            tv_add_time = (TextView) mView.findViewById(R.id.tv_add_time);
            line_item_contact_address = (TextView) mView.findViewById(R.id.line_item_contact_address);
            line_item_daohang = (TextView) mView.findViewById(R.id.line_item_daohang);
            tv_type = (TextView) mView.findViewById(R.id.tv_type);
            tv_node = (TextView) mView.findViewById(R.id.tv_node);
            tv_resource = (TextView) mView.findViewById(R.id.tv_resource);
        }

    }

    /**
     * The position is read with getLayoutPosition when the click happens, not captured at bind, so
     * the callback gets the row's current layout position.
     */
    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getLayoutPosition();
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
