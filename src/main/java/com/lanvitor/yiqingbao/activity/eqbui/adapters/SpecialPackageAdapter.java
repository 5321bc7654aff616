/*
 * Binds a vertical list of TimeLineModel entries, each showing four text fields and an image
 * loaded with Picasso. Tapping an entry's image opens ImagePagerActivity with only that entry's
 * URL. addItem and removeItem change the backing list in place and notify the RecyclerView of the
 * change. removeItem shows a snackbar whose action calls addItem to put the removed entry back at
 * its old index.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.TimeLineModel;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ImagePagerActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.SnackbarUtil;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 垂直时间轴适配器
 */
public class SpecialPackageAdapter extends RecyclerView.Adapter<SpecialPackageAdapter.MyViewHolder>
        implements View.OnClickListener {

    private String[] imageUrl = {
            "http://media.example:12304/upload/image/n1/201708/20170829153833qgbye.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170829153751byg5l.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170824170514m3w26.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170824113537e51b7.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170824113537n0yds.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170824113537v1j16.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170821110924yowaw.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170821083236tkhrt.jpg",
            "http://media.example:12304/upload/image/n1/201708/2017081717285624xck.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170817055522uojmj.jpg",
            "http://media.example:12304/upload/image/n1/201708/2017081600225708ap9.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170815190345tlwyq.jpg",
            "http://media.example:12304/upload/image/n1/201708/201708151851370u5nh.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170815184929d5fy9.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170815184536n6813.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170815122659rtux6.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170815122552s6526.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170810211116aoyso.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170810003854sctee.jpg",
            "http://media.example:12304/upload/image/n1/201708/20170808194245xb09r.jpg"};


    private Context context;
    /**
     * The constructor replaces this with the caller's own list reference, so addItem and
     * removeItem also change the caller's list.
     */
    private List<TimeLineModel> ImageUrls = new ArrayList<>();
    /**
     * One list shared by every image tap; it is cleared and refilled on each tap, so it holds
     * exactly one URL when it is handed to the intent.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * The view passed to SnackbarUtil for both the removal snackbar and the undo snackbar.
     */
    private LinearLayout coordinatorLayout;
    /**
     * Used to scroll to an inserted row and to map a clicked row view back to its adapter
     * position.
     */
    private RecyclerView recyclerview;

    public SpecialPackageAdapter(Context context, List<TimeLineModel> list, RecyclerView recyclerview, LinearLayout coordinatorLayout) {
       
        this.context = context;
        ImageUrls = list;
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerview = recyclerview;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, attaching to the parent later
        // so its layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.line_specialpackage_item, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        // Whole-row clicks go to this adapter's onClick; image taps are handled separately by the
        // listener set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.line_item_name.setText(ImageUrls.get(position).getWuliu());
        holder.item_time_line_txt.setText(ImageUrls.get(position).getTime());
        holder.line_item_tv1.setText(ImageUrls.get(position).getName());
        holder.line_item_tv3.setText(ImageUrls.get(position).getGongsi());
        // The placeholder drawable shows while the image loads, and the error drawable replaces it
        // if loading fails.
        Picasso.with(context)
                .load(ImageUrls.get(position).getUrl())
                .placeholder(R.drawable.im_skin_icon_imageload_default)
                .error(R.drawable.im_skin_icon_imageload_failed)
                .into(holder.iv);
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's current adapter position is read when the image is tapped.
                int current = holder.getAdapterPosition();
                // NO_POSITION is returned while the row is being removed or the data has changed
                // without a new layout; returning avoids calling get(-1).
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }
                // Clearing first drops the URL left over from an earlier tap.
                urlList.clear();
                urlList.add(ImageUrls.get(current).getUrl());
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", (Serializable) urlList);
                intent.putExtra("image_index", 1);
                // Starting an activity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK; the flag keeps this working whatever context was passed
                // in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();

    }

    @Override
    public void onClick(View view) {
        // Maps the clicked row view to its adapter position, which is NO_POSITION if the view is
        // no longer bound.
        int postion = recyclerview.getChildAdapterPosition(view); //这里利用RecyclerView的getChildAdapterPosition方法获得设置了监听的item的position
    }

    /**
     * position must lie between 0 and the current size, or List.add throws. After the insert is
     * notified, the list scrolls so the new row is visible.
     */
    public void addItem(TimeLineModel model, int position) {
        ImageUrls.add(position, model);
        notifyItemInserted(position);
        recyclerview.scrollToPosition(position);
    }


    public void removeItem(final int position) {
        // The removed entry is kept so the undo action can reinsert the same object.
        final TimeLineModel removed = ImageUrls.get(position);
        ImageUrls.remove(position);
        notifyItemRemoved(position);
        // The message shows the zero-based index, so removing the first row reports 0. The
        // snackbar's action restores the entry.
        SnackbarUtil.ShortSnackbar(coordinatorLayout, "你删除了第" + position + "个item", 3)
                .setAction("撤销", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reinserts at the original index and, through addItem, notifies the list
                        // and scrolls to that row.
                        addItem(removed, position);
                        SnackbarUtil.ShortSnackbar(coordinatorLayout, "撤销了删除第" + position + "个item", 2).show();
                    }
                }).setActionTextColor(Color.WHITE).show();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView line_item_name;
        private TextView item_time_line_txt;
        private TextView line_item_tv1;
        private TextView line_item_tv3;

        public MyViewHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.line_item_iv);
            line_item_name = (TextView) view.findViewById(R.id.line_item_name);
            item_time_line_txt = (TextView) view.findViewById(R.id.item_time_line_txt);
            line_item_tv1 = (TextView) view.findViewById(R.id.line_item_tv1);
            line_item_tv3 = (TextView) view.findViewById(R.id.line_item_tv3);
        }
    }

}
