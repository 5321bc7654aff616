/*
 * Shows MsgMarket records in a multi-select list. Each row has city plus county, express plus
 * number, check time, county plus username, and a badge chosen by the record's type. Outside check
 * mode, the check_box view of a row whose item has isSelect set gets a translucent dark
 * background. Selection flags live on the items, so code that changes isSelect must then notify
 * the adapter to redraw. notifyAdapter either replaces the data or appends to it. Row taps send
 * the current adapter position and the live list to the listener, which must be set before any
 * tap.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgMarket;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class ZhiNengTuiDanDuoXuan2Adapter extends RecyclerView.Adapter<ZhiNengTuiDanDuoXuan2Adapter.MyViewHolder1>
        implements
        View.OnClickListener
 {

    private OnItemClickListener mOnItemClickListener;
    private LinearLayout coordinatorLayout;

    private Context context;
    private List<MsgMarket> ImageUrls = new ArrayList<>();
    private RecyclerView recyclerview;
     /**
      * This instance field refers to MYLIVE_MODE_CHECK, declared further down; that is legal
      * because the static constant is set before any instance exists.
      */
     int mEditMode = MYLIVE_MODE_CHECK;
     private int secret = 0;
     private String title = "";
     private String role2 = "";

     public ZhiNengTuiDanDuoXuan2Adapter(Context context, List<MsgMarket> ImageUrls, RecyclerView recyclerview, String role) {
         // The role argument is stored in role2.
         this.role2 = role;

         this.context = context;
         this.ImageUrls = ImageUrls;
         this.recyclerview = recyclerview;
     }

     /**
      * With isAddMore false, the adapter takes over the news list itself; with true, news is
      * appended to the current list, which must be modifiable. For example, 10 items plus 5 gives
      * 15 rows when appending, and 5 rows when replacing.
      */
     public void notifyAdapter(List<MsgMarket> news, boolean isAddMore) {
         if (!isAddMore) {
             ImageUrls = news;
         } else {
             ImageUrls.addAll(news);
         }
         notifyDataSetChanged();
     }
    /**
     * A null list is swapped for an empty one, and the live list is returned, not a copy.
     */
    public List<MsgMarket> getMyLiveList() {
        if (ImageUrls == null) {
            ImageUrls = new ArrayList<>();
        }
        return ImageUrls;
    }

    private static final int MYLIVE_MODE_CHECK = 0;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }



    /**
     * Any value other than 0 turns on selection shading in onBindViewHolder.
     */
    public void setEditMode(int editMode) {
        mEditMode = editMode;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.line_msgduoxuan2_item, parent, false);
        MyViewHolder1 holder = new MyViewHolder1(view);
        view.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder1 holder, final int position) {
        MsgMarket liveInfo = ImageUrls.get(position);
        // The check view is visible in both modes. In check mode, its background is cleared.
        if (mEditMode == MYLIVE_MODE_CHECK) {
            holder.mRadioImg.setVisibility(View.VISIBLE);
            // With #AARRGGBB parsing, #00000000 is fully transparent, and #20000000 is black at
            // alpha 0x20, about 32/255 or 12.5% opacity.
            holder.mRadioImg.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            holder.mRadioImg.setVisibility(View.VISIBLE);
            // Logs each item's selection state every time it is bound in edit mode.
            MLog.i("editorStatus", liveInfo.isSelect() + "----" + position);
            if (liveInfo.isSelect()) {
                holder.mRadioImg.setBackgroundColor(Color.parseColor("#20000000"));

            } else {
                holder.mRadioImg.setBackgroundColor(Color.parseColor("#00000000"));

            }
        }

        // The position is read at tap time, so it is right after list changes; it is -1 while the
        // row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), ImageUrls);
            }
        });



        // getUser_city and getUser_county must not return null, because toString is called on
        // them; both are trimmed before being joined.
        holder.tv_item_city.setText(ImageUrls.get(position).getUser_city().toString().trim() + ImageUrls.get(position).getUser_county().toString().trim());
        holder.tv_item_kuaidiming.setText(ImageUrls.get(position).getExpress()+ImageUrls.get(position).getNumber());
        holder.line_item_shijian.setText(ImageUrls.get(position).getChecktime());
        // These values are joined without trimming, unlike the city line.
        holder.line_item_danwei.setText(ImageUrls.get(position).getUser_county() + ImageUrls.get(position).getUsername());
        holder.line_item_wuliu.setText(ImageUrls.get(position).getCompany_code());

        // line_item_wuliu gets text and is then hidden on every bind.
        holder.line_item_wuliu.setVisibility(View.GONE);
        // type is trimmed before it is compared, so " 1" matches: "1" shows a blue 推单 badge with
        // the company code, and "2" shows an amber 自查 badge. Any other type leaves the badge as
        // the recycled view last had it. getType must not be null.
        if ("1".equals(ImageUrls.get(position).getType().toString().trim())) {

            holder.line_item_wuliuxinxi.setText("推单" + ImageUrls.get(position).getCompany_code());
            holder.line_item_wuliuxinxi.setTextColor(Color.parseColor("#178DED"));
            holder.line_item_wuliuxinxi.setBackgroundResource(R.drawable.xukezheng_circle);

        }
        if ("2".equals(ImageUrls.get(position).getType().toString().trim())) {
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
        int position = recyclerview.getChildAdapterPosition(v);

    }



    /**
     * mRadioImg is the TextView with id check_box; its background marks whether the row is
     * selected.
     */
    class MyViewHolder1 extends RecyclerView.ViewHolder {
        private TextView tv_item_kuaidiming,line_item_shijian,line_item_danwei,line_item_wuliu,line_item_wuliuxinxi,mRadioImg,tv_item_city;

        public MyViewHolder1(View itemView) {
            super(itemView);
            tv_item_kuaidiming = (TextView) itemView.findViewById(R.id.tv_item_kuaidiming);
            line_item_shijian = (TextView) itemView.findViewById(R.id.line_item_shijian);
            line_item_danwei = (TextView) itemView.findViewById(R.id.line_item_danwei);
            line_item_wuliu = (TextView) itemView.findViewById(R.id.line_item_wuliu);
            line_item_wuliuxinxi = (TextView) itemView.findViewById(R.id.line_item_wuliuxinxi);
            mRadioImg = (TextView) itemView.findViewById(R.id.check_box);
            tv_item_city = (TextView) itemView.findViewById(R.id.tv_item_city);
        }
    }
    /**
     * Receives the tapped index and the adapter's live list, so selection can be toggled on that
     * item in place.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, List<MsgMarket> ImageUrls);
    }


}
