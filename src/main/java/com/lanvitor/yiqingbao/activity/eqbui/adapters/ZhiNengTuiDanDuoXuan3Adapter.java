/*
 * Builds one list row for each MsgMarket01 record: express name and number, sender and receiver
 * places, check time, unit, a type badge and a result badge, plus a check-box view whose tint
 * shows selection in edit mode. The caller holds the list, swaps it or appends to it through
 * notifyAdapter, and flips the mode with setEditMode; both calls redraw every row. A row tap
 * passes the row's current position and the live list to the registered OnItemClickListener. The
 * listener can then change a record's isSelect flag and ask for a redraw.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgMarket01;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class ZhiNengTuiDanDuoXuan3Adapter extends RecyclerView.Adapter<ZhiNengTuiDanDuoXuan3Adapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    private RecyclerView recyclerview;
    /**
     * Holds whatever list the constructor or notifyAdapter hands in, not a copy, so edits the
     * caller makes to that list show up on the next redraw.
     */
    private List<MsgMarket01> ImageUrls = new ArrayList<>();
    private LinearLayout coordinatorLayout;

    private static final int MYLIVE_MODE_CHECK = 0;


    /**
     * Mode 0 (MYLIVE_MODE_CHECK) draws every check box clear. Any other value draws each box from
     * the record's isSelect flag.
     */
    int mEditMode = MYLIVE_MODE_CHECK;


    private int secret = 0;

    private String title = "";

    private String role2 = "";



    public ZhiNengTuiDanDuoXuan3Adapter(Context context, List<MsgMarket01> ImageUrls, RecyclerView recyclerview, String role2) {
        this.role2 = role2;
        this.context = context;
        this.ImageUrls = ImageUrls;
        this.recyclerview = recyclerview;
    }

    /**
     * With isAdd false the given list replaces the current one by reference. With isAdd true its
     * items are appended to the current list, which also changes the list the caller passed in
     * earlier. Either way every row is rebound.
     */
    public void notifyAdapter(List<MsgMarket01> urls, boolean isAdd) {
        if (!isAdd) {
            this.ImageUrls = urls;
        } else {
            this.ImageUrls.addAll(urls);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces a null list with a new empty one before returning, so callers always get a list
     * they can iterate or add to.
     */
    public List<MsgMarket01> getMyLiveList() {
        if (ImageUrls == null) {
            ImageUrls = new ArrayList<>();
        }
        return ImageUrls;
    }


    /**
     * The callback receives the tapped row's adapter position and the adapter's own list, so the
     * receiver can read or flag the record at that index directly.
     */
    public interface OnItemClickListener {
        void onItemClickListener(int position, List<MsgMarket01> myLiveList);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 设置当前模式
     */
    public void setEditMode(int editMode) {

        // The new mode only shows after a rebind, so notifyDataSetChanged follows the assignment.
        mEditMode = editMode;
        notifyDataSetChanged();
    }




    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.line_msgduoxuan3_item, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        //绑定点击事件
        view.setOnClickListener(this);
        //创建ViewHolder返回每个item的View的
        return holder;
    }



    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        MsgMarket01 myLive = ImageUrls.get(position);


        // In check mode the box is drawn with fully transparent "#00000000", whatever the record's
        // selection.
        if (mEditMode == MYLIVE_MODE_CHECK) {

            holder.mRadioImg.setVisibility(View.VISIBLE);
            holder.mRadioImg.setBackgroundColor(Color.parseColor("#00000000"));

        } else {

            holder.mRadioImg.setVisibility(View.VISIBLE);
            MLog.i("editorStatus",myLive.isSelect+"----"+position);
            // Selected records get the faint dark tint "#20000000" and others go back to
            // transparent. A recycled view can carry an old tint, so the else branch is needed.
            if (myLive.isSelect()) {
                holder.mRadioImg.setBackgroundColor(Color.parseColor("#20000000"));
            } else {
                holder.mRadioImg.setBackgroundColor(Color.parseColor("#00000000"));
            }

        }

        // This listener replaces the one set on the same view in onCreateViewHolder.
        // getAdapterPosition is read at tap time rather than using the bound position, so the
        // index stays right after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(), ImageUrls);
            }
        });


        // Shows the trimmed express name followed by the number in brackets, e.g. express "SF" and
        // number 123 give "SF(123)".
        holder.tv_item_kuaidiming.setText((ImageUrls.get(position).getExpress().toString().trim())+"("+ImageUrls.get(position).getNumber()+")");


        // Sender, receiver and the arrow image show only for result "0". Other results hide all
        // three.
        if("0".equals(ImageUrls.get(position).getResult().toString().trim())){
            holder.tv_item_shouhuodi.setVisibility(View.VISIBLE);
            holder.tv_item_fahuodi.setVisibility(View.VISIBLE);
            holder.img_item.setVisibility(View.VISIBLE);
            // Receiver place is city followed by area. Sender place is province, city and area
            // joined with no separator.
            holder.tv_item_shouhuodi.setText(ImageUrls.get(position).getAccept_city()+ImageUrls.get(position).getAccept_area());
            holder.tv_item_fahuodi.setText(ImageUrls.get(position).getSender_province()+ImageUrls.get(position).getSender_city()+ImageUrls.get(position).getSender_area());
        }else{
            holder.tv_item_shouhuodi.setVisibility(View.GONE);
            holder.tv_item_fahuodi.setVisibility(View.GONE);
            holder.img_item.setVisibility(View.GONE);
        }
        // Shows "无" when the sender text came out empty. String concatenation turns a null part
        // into the text "null", so this only happens when all three sender parts are empty
        // strings.
        if("".equals(holder.tv_item_fahuodi.getText().toString())){
            holder.tv_item_fahuodi.setText("无");
        }
        holder.line_item_shijian.setText(ImageUrls.get(position).getChecktime());
        holder.line_item_danwei.setText(ImageUrls.get(position).getUser_city()+ImageUrls.get(position).getUser_county());
        // The company-code line is hidden on every row. For type "1" the code is shown inside the
        // badge text instead.
        holder.line_item_company_code.setVisibility(View.GONE);
        // Type "1" draws the orange "推单" badge with the company code appended, and type "2" draws
        // the blue "自查" badge.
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




        // Result badge: "0" and "1" share the same blue style with different text, "2" is red and
        // "3" uses its own colour and background.
        if("0".equals(ImageUrls.get(position).getResult().toString().trim())){
            holder.line_item_chahuojuanyan.setTextColor(Color.parseColor("#178DED"));
            holder.line_item_chahuojuanyan.setBackgroundResource(R.drawable.xukezheng_circle);
            holder.line_item_chahuojuanyan.setText("查获卷烟");

        }



        if("1".equals(ImageUrls.get(position).getResult().toString().trim())){
            holder.line_item_chahuojuanyan.setTextColor(Color.parseColor("#178DED"));
            holder.line_item_chahuojuanyan.setBackgroundResource(R.drawable.xukezheng_circle);
            holder.line_item_chahuojuanyan.setText("非烟");

        }

        if("2".equals(ImageUrls.get(position).getResult().toString().trim())){
            holder.line_item_chahuojuanyan.setTextColor(Color.parseColor("#ff0000"));
            holder.line_item_chahuojuanyan.setBackgroundResource(R.drawable.hong_circle);
            holder.line_item_chahuojuanyan.setText("已签收");

        }

        if("3".equals(ImageUrls.get(position).getResult().toString().trim())){
            holder.line_item_chahuojuanyan.setTextColor(Color.parseColor("#11C5E2"));
            holder.line_item_chahuojuanyan.setBackgroundResource(R.drawable.qita_circle);
            holder.line_item_chahuojuanyan.setText("其他情况");

        }



    }



    @Override
    public int getItemCount() {
        // Reads the current list on each call, so it matches whichever list notifyAdapter last
        // set.
        return ImageUrls.size();
    }

    @Override
    public void onClick(View v) {
        //获取RecycleView的孩子的位置
        recyclerview.getChildAdapterPosition(v);
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_item;
        private TextView line_item_keyibaoguo;
        private TextView line_item_chahuojuanyan;
        private TextView tv_item_kuaidiming;
        private TextView tv_item_shouhuodi;
        private TextView tv_item_fahuodi;
        private TextView line_item_shijian;
        private TextView line_item_danwei;
        private TextView line_item_company_code;
        private TextView mRadioImg;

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
            line_item_company_code= (TextView) view.findViewById(R.id.line_item_company_code);
            // The check_box id is held as a TextView, and selection is shown only through its
            // background colour.
            mRadioImg=view.findViewById(R.id.check_box);
        }
    }

}
