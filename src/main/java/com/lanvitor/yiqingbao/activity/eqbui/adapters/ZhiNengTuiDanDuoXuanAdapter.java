/*
 * Turns a list of MsgShiChang records into rows showing the time, logistics name with tracking
 * number, task city and area, message, a forward marker and a type badge, plus a check box tinted
 * by selection in edit mode. The list is shared with the caller and replaced or extended through
 * notifyAdapter; notifyAdapter and setEditMode both rebind every row. A tap sends the row's
 * current adapter position and the live list to the registered OnItemClickListener. The listener
 * can then toggle the record's isSelect flag before asking for a redraw.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChang;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class ZhiNengTuiDanDuoXuanAdapter extends RecyclerView.Adapter<ZhiNengTuiDanDuoXuanAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerview;
    /**
     * Same reference the caller passed in. Appending through notifyAdapter also grows the caller's
     * list.
     */
    private List<MsgShiChang> ImageUrls = new ArrayList<>();
    private LinearLayout coordinatorLayout;

    private static final int MYLIVE_MODE_CHECK = 0;


    int mEditMode = MYLIVE_MODE_CHECK;


    private int secret = 0;

    private String title = "";

    private String role2 = "";



    public ZhiNengTuiDanDuoXuanAdapter(Context context, List<MsgShiChang> ImageUrls, RecyclerView recyclerview, String role2) {
        this.role2 = role2;
        this.context = context;
        this.ImageUrls = ImageUrls;
        this.recyclerview = recyclerview;
    }

    /**
     * isAdd false swaps in the new list, and isAdd true appends to the current one.
     * notifyDataSetChanged then rebinds all rows.
     */
    public void notifyAdapter(List<MsgShiChang> urls, boolean isAdd) {
        if (!isAdd) {
            this.ImageUrls = urls;
        } else {
            this.ImageUrls.addAll(urls);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is replaced with an empty one, so the caller never gets null.
     */
    public List<MsgShiChang> getMyLiveList() {
        if (ImageUrls == null) {
            ImageUrls = new ArrayList<>();
        }
        return ImageUrls;
    }


    public interface OnItemClickListener {
        void onItemClickListener(int position, List<MsgShiChang> myLiveList);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 设置当前模式
     */
    public void setEditMode(int editMode) {

        // Assigning the mode alone changes nothing on screen. The full rebind applies it to every
        // visible row.
        mEditMode = editMode;
        notifyDataSetChanged();
    }




    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.line_msgduoxuan_item, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        //绑定点击事件
        view.setOnClickListener(this);
        //创建ViewHolder返回每个item的View的
        return holder;
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        MsgShiChang myLive = ImageUrls.get(position);
        Log.e("HAHAeeeee",ImageUrls.size()+"");

        // Mode 0 forces a transparent box. Other modes follow isSelect, and both branches set a
        // colour so recycled rows don't keep the old tint.
        if (mEditMode == MYLIVE_MODE_CHECK) {

                holder.mRadioImg.setVisibility(View.VISIBLE);
                holder.mRadioImg.setBackgroundColor(Color.parseColor("#00000000"));

        } else {

            holder.mRadioImg.setVisibility(View.VISIBLE);
            MLog.i("editorStatus",myLive.isSelect+"----"+position);
            if (myLive.isSelect()) {
                holder.mRadioImg.setBackgroundColor(Color.parseColor("#20000000"));
            } else {
                holder.mRadioImg.setBackgroundColor(Color.parseColor("#00000000"));
            }

        }

        // Set on every bind, replacing the adapter-level listener attached when the holder was
        // created. The position is read when the tap happens, so it follows later list changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), ImageUrls);
            }
        });



        holder.tv_item_shijian.setText(ImageUrls.get(position).getTime());

        // Logistics name and tracking number are joined with no separator, e.g. "YTO" and "8801"
        // give "YTO8801".
        holder.line_item_wuliudanhao.setText(ImageUrls.get(position).getWuliu()+ImageUrls.get(position).getDanhao());
        holder.line_item_wuliu.setText("S");
        holder.tv_item_city.setText(ImageUrls.get(position).getTask_city()+ImageUrls.get(position).getTask_area());
        holder.line_item_msg.setText(ImageUrls.get(position).getMsg());
        // Only change_status exactly "1" shows "[转发]". Any other value, including null, clears the
        // text so a recycled row loses an earlier marker.
        if("1".equals(ImageUrls.get(position).getChange_status())){
            holder.tv_item_zhuanfa.setText("[转发]");
        }else{
            holder.tv_item_zhuanfa.setText("");
        }





        // Type "1" gives the orange "推单" badge with the company code appended, and type "2" gives
        // the blue "自查" badge. The type value is trimmed before the comparison.
        if("1".equals(ImageUrls.get(position).getType().toString().trim())){
            holder.line_item_keyibaoguo.setTextColor(Color.parseColor("#ffba00"));
            holder.line_item_keyibaoguo.setBackgroundResource(R.drawable.xukezheng_circle2);
            holder.line_item_keyibaoguo.setText("推单"+ImageUrls.get(position).getCompany_code());

        }

        if("2".equals(ImageUrls.get(position).getType().toString().trim())){
            holder.line_item_keyibaoguo.setBackgroundResource(R.drawable.zizhu_circle);
            holder.line_item_keyibaoguo.setText("自查");
            holder.line_item_keyibaoguo.setTextColor(Color.parseColor("#77cbf9"));
        }

    }



    @Override
    public int getItemCount() {
        // Counts the list currently held, which notifyAdapter may have replaced.
        return ImageUrls.size();
    }

    @Override
    public void onClick(View v) {
        //获取RecycleView的孩子的位置
        recyclerview.getChildAdapterPosition(v);
    }


    /**
     * Only the views this adapter binds are looked up. line_item_dizhi stays unassigned.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView line_item_dizhi;
        private TextView tv_item_shijian;
        private TextView line_item_wuliudanhao;
        private TextView line_item_wuliu;
        private TextView tv_item_city;
        private TextView line_item_msg;
        private TextView tv_item_zhuanfa;
        private TextView line_item_keyibaoguo;
        private TextView mRadioImg;

        public MyViewHolder(View view) {
            super(view);

            tv_item_shijian = (TextView) view.findViewById(R.id.tv_item_shijian);
            line_item_wuliudanhao = (TextView) view.findViewById(R.id.line_item_wuliudanhao);
            line_item_wuliu = (TextView) view.findViewById(R.id.line_item_wuliu);
            line_item_msg = (TextView) view.findViewById(R.id.line_item_msg);
            mRadioImg=view.findViewById(R.id.check_box);
            tv_item_city= (TextView) view.findViewById(R.id.tv_item_city);
            tv_item_zhuanfa= (TextView) view.findViewById(R.id.tv_item_zhuanfa);
            line_item_keyibaoguo= (TextView) view.findViewById(R.id.line_item_keyibaoguo);
        }
    }

}
