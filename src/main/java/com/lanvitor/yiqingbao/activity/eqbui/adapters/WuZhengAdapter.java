/*
 * Shows a list of people as identity-card rows: each row's map fills text views, and three images
 * load with Glide from the row's "url_head" value joined to a relative path. When the trimmed
 * "idcard" value is empty, the row shows placeholder text and hides the ID and nation layouts.
 * Tapping the edit text copies the row into the private "wuzheng" preferences file and opens
 * WuZhengZhengJianActivity. Tapping an image opens ImagePagerActivity with that single address.
 * The constructor and every tap write "WuZheng03Fragment" into the detail activity's status field,
 * and an optional listener receives whole-row taps.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ImagePagerActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuZhengDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.WuZhengZhengJianActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WuZhengAdapter extends RecyclerView.Adapter {

    /**
     * Each map must hold every key read in onBindViewHolder with a non-null value, because each
     * get is followed by toString and a missing key throws NullPointerException; getItemCount
     * reads this same list's size.
     */
    private List<HashMap<String,String>> list;
    private Activity activity;
    /**
     * Its public status field is set here and on every tap, not during binding.
     */
    private WuZhengDetailActivity anJianTabActivity;
    private SharedPreferences sharedPreferences;
    /**
     * Created once and shared by every row's edit tap; each tap overwrites the same keys and then
     * commits.
     */
    private SharedPreferences.Editor editor;

    public WuZhengAdapter(List<HashMap<String, String>> list, Activity activity,WuZhengDetailActivity anJianTabActivity) {
        this.anJianTabActivity = anJianTabActivity;
        this.list = list;
        this.activity = activity;
        sharedPreferences = activity.getSharedPreferences("wuzheng", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The status is set as soon as the adapter is built, before any row is bound or tapped.
        anJianTabActivity.status="WuZheng03Fragment";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent so its layout parameters apply, but it is not
        // attached, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.serach_wuzheng_layout,parent,false);
        sheetViewHolder holder = new sheetViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Returns without binding anything if no holder is given.
        if (holder == null) {
            return;
        }

        //设置监听
        if (mOnRecyclerViewItemListener!=null) {
            // The listener is checked at bind time, so a listener set after a row is bound reaches
            // that row only when it is bound again; each bind replaces the item view's click
            // listener.
            itemOnClick(holder);
        }

        // The cast holds because onCreateViewHolder only ever returns a sheetViewHolder.
        sheetViewHolder sheetViewHolder = (WuZhengAdapter.sheetViewHolder) holder;
        sheetViewHolder.tv_message_chushengriqi.setText(list.get(position).get("birthdata").toString().trim());//出生日期
        // The value is trimmed before the test, so an ID of only spaces, such as "   ", also shows
        // 无身份证信息.
        if("".equals(list.get(position).get("idcard").toString().trim())){
            sheetViewHolder.tv_message_all_idnumber.setText("无身份证信息");
        }else {
            sheetViewHolder.tv_message_all_idnumber.setText(list.get(position).get("idcard").toString().trim());
        }
        sheetViewHolder.tv_message_all_name.setText(list.get(position).get("name").toString().trim());
        sheetViewHolder.tv_message_all_tel.setText(list.get(position).get("tel").toString().trim());
        sheetViewHolder.tv_message_mingzu.setText(list.get(position).get("nation").toString().trim());//民族
        sheetViewHolder.tv_message_all_sign_department.setText(list.get(position).get("agencies").toString().trim());
        sheetViewHolder.tv_message_all_effitive_date.setText(list.get(position).get("val_date").toString().trim());
        sheetViewHolder.tv_message_all_address.setText(list.get(position).get("card_address").toString().trim());

        // The address is the trimmed base joined to the trimmed relative path; a base of "x/" and
        // a path "a.jpg" give "x/a.jpg". With no disk cache, each bind fetches again, and a failed
        // load shows the default card-front drawable.
        Glide.with(activity)
                .load(list.get(position).get("url_head").toString().trim() + list.get(position).get("idcard_face").toString().trim())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_face_idcard_new)
                .into(sheetViewHolder.iv_message_all_frond);

        Glide.with(activity)
                .load(list.get(position).get("url_head").toString().trim() + list.get(position).get("idcard_back").toString().trim())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_back_idcard_new)
                .into(sheetViewHolder.iv_message_all_back);

        Glide.with(activity)
                .load(list.get(position).get("url_head").toString().trim() + list.get(position).get("photo").toString().trim())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_head_new)
                .into(sheetViewHolder.iv_message_all_head);

        // Uses the same trimmed-empty test as the ID text above, so the placeholder text and the
        // hidden layouts always change together.
        if("".equals(list.get(position).get("idcard").toString().trim())){
            sheetViewHolder.layout_shenfenzheng.setVisibility(View.GONE);
            sheetViewHolder.layout_mingzu.setVisibility(View.GONE);
        }else {
            sheetViewHolder.layout_shenfenzheng.setVisibility(View.VISIBLE);
            sheetViewHolder.layout_mingzu.setVisibility(View.VISIBLE);

        }

        //点击修改个人信息
        sheetViewHolder.tv_xiugai_shenfenxinxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the row at the position captured when this row was bound. The values are
                // stored untrimmed, unlike the displayed text.
                editor.putString("personName", list.get(position).get("name").toString());
                editor.putString("lianxidianhua", list.get(position).get("tel").toString());
                editor.putString("IDnumber", list.get(position).get("idcard").toString());
                editor.putString("IDCardaddress", list.get(position).get("card_address").toString());

                editor.putString("sex", list.get(position).get("sex").toString());
                editor.putString("nation",list.get(position).get("nation").toString());
                editor.putString("birthday", list.get(position).get("birthdata").toString());
                editor.putString("signDepart", list.get(position).get("agencies").toString());
                editor.putString("effectiveDate", list.get(position).get("val_date").toString());

                //三张图片
                editor.putString("pictureHeadInter", list.get(position).get("url_head").toString());
                // These two keys hold only the relative paths; the base stays under
                // pictureHeadInter.
                editor.putString("frontAddress", list.get(position).get("idcard_face").toString());
                editor.putString("backAddress", list.get(position).get("idcard_back").toString());

                // headPicturePath holds the full address, base plus photo, while
                // headPicturePathUrl holds only the relative photo path.
                editor.putString("headPicturePath", list.get(position).get("url_head").toString()+list.get(position).get("photo").toString());
                editor.putString("headPicturePathUrl", list.get(position).get("photo").toString());//上面是url路径

                editor.putString("IDCardFrondPath", list.get(position).get("url_head").toString()+list.get(position).get("idcard_face").toString());
                editor.putString("IDCardBackPath", list.get(position).get("url_head").toString()+list.get(position).get("idcard_back").toString());
                // The row's "id" value is stored as customer_userid, and its "customerid" value is
                // stored separately.
                editor.putString("customer_userid", list.get(position).get("id").toString());
                editor.putString("customerid", list.get(position).get("customerid").toString());
                // commit writes synchronously, so the values are saved before the next screen
                // starts and reads them.
                editor.commit();
                anJianTabActivity.status="WuZheng03Fragment";
                Intent intent = new Intent(activity, WuZhengZhengJianActivity.class);
                intent.putExtra("flag", "WuZhengDetailActivity");
                activity.startActivity(intent);
            }
        });


        sheetViewHolder.iv_message_all_frond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list holds one address, so index 0 opens the pager on the card-front image;
                // an ArrayList can be passed as a Serializable extra.
                List<String> images = new ArrayList<>();
                anJianTabActivity.status="WuZheng03Fragment";
                images.add(list.get(position).get("url_head").toString().trim() + list.get(position).get("idcard_face").toString().trim());
                Intent intent = new Intent(activity, ImagePagerActivity.class);
                intent.putExtra("image_urls", (Serializable) images);
                intent.putExtra("image_index", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                activity.startActivity(intent);

            }
        });
        // Same as the front-image tap, but uses the card-back path.
        sheetViewHolder.iv_message_all_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> images = new ArrayList<>();
                anJianTabActivity.status="WuZheng03Fragment";
                images.add(list.get(position).get("url_head").toString().trim() + list.get(position).get("idcard_back").toString().trim());
                Intent intent = new Intent(activity, ImagePagerActivity.class);
                intent.putExtra("image_urls", (Serializable) images);
                intent.putExtra("image_index", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                activity.startActivity(intent);
            }
        });
        // Same again, with the head photo path.
        sheetViewHolder.iv_message_all_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> images = new ArrayList<>();
                anJianTabActivity.status="WuZheng03Fragment";
                images.add(list.get(position).get("url_head").toString().trim() + list.get(position).get("photo").toString().trim());
                Intent intent = new Intent(activity, ImagePagerActivity.class);
                intent.putExtra("image_urls", (Serializable) images);
                intent.putExtra("image_index", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                activity.startActivity(intent);
            }
        });


    }

    /**
     * Reads getLayoutPosition when the tap happens, not at bind time, so the listener gets the
     * row's current place even if items moved after binding.
     */
    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition = holder.getLayoutPosition();
                //调用接口传递点击事件、位置
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, layoutPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up every child view once for each inflated row, so later binds reuse these references
     * without searching again.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder{

        //声明
        private TextView tv_message_chushengriqi;
        private TextView tv_message_all_idnumber;
        private TextView tv_message_all_name;
        private TextView tv_message_all_tel;
        private TextView tv_message_mingzu;
        private TextView tv_message_all_sign_department;
        private TextView tv_message_all_effitive_date;
        private ImageView iv_message_all_frond;
        private ImageView iv_message_all_back;
        private ImageView iv_message_all_head;
        private TextView tv_message_all_address;

        private LinearLayout layout_mingzu;
        private LinearLayout layout_shenfenzheng;
        private TextView tv_xiugai_shenfenxinxi;

        public View mView;

        public sheetViewHolder(View itemView) {
            super(itemView);
            this.mView = itemView;

            //初始化
            layout_mingzu = (LinearLayout) mView.findViewById(R.id.layout_mingzu);
            layout_shenfenzheng = (LinearLayout) mView.findViewById(R.id.layout_shenfenzheng);
            tv_xiugai_shenfenxinxi = (TextView) mView.findViewById(R.id.tv_xiugai_shenfenxinxi);
            iv_message_all_head = (ImageView) mView.findViewById(R.id.iv_message_all_head);
            iv_message_all_frond = (ImageView) mView.findViewById(R.id.iv_message_all_frond);
            iv_message_all_back = (ImageView) mView.findViewById(R.id.iv_message_all_back);

            tv_message_chushengriqi = (TextView) mView.findViewById(R.id.tv_message_chushengriqi);
            tv_message_all_idnumber = (TextView) mView.findViewById(R.id.tv_message_all_idnumber);
            tv_message_all_name = (TextView) mView.findViewById(R.id.tv_message_all_name);
            tv_message_all_tel = (TextView) mView.findViewById(R.id.tv_message_all_tel);
            tv_message_mingzu = (TextView) mView.findViewById(R.id.tv_message_mingzu);
            tv_message_all_sign_department = (TextView) mView.findViewById(R.id.tv_message_all_sign_department);
            tv_message_all_effitive_date = (TextView) mView.findViewById(R.id.tv_message_all_effitive_date);
            tv_message_all_address = (TextView) mView.findViewById(R.id.tv_message_all_address);
        }
    }

    //创建一个接口
    public interface OnRecyclerViewItemListener {
        /**
         * Gets the tapped item view and its layout position at tap time.
         */
        void onItemClickListener(View view, int position);
    }

    //声明自定义的接口
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

    // 创建方法，创建一个监听对象
    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener mOnRecyclerViewItemListener) {
        // Passing null stops new binds from attaching the row click, but rows already bound keep
        // their listener.
        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }
}
