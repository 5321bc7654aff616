/*
 * Shows a list of image addresses as a grid or list of pictures with captions, loading each
 * picture with Glide. When the mode string is "1", the first two positions get fixed captions and
 * later ones get 其他照片; any other mode gives every picture 其他照片. Tapping a picture opens
 * ImagePagerActivity from the application context with the whole list and the tapped position.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ImagePagerActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;

import java.io.Serializable;
import java.util.List;

public class WuZhengRecyclerViewAdapter extends RecyclerView.Adapter<WuZhengRecyclerViewAdapter.NormalImageHolder> {

    /**
     * Image addresses shown by this adapter; its holders' click handler reads it too.
     */
    private final List<String> list;
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Caption mode taken from the constructor; only the exact string "1" turns on the fixed
     * captions for the first two positions.
     */
    private String diyici;

    public WuZhengRecyclerViewAdapter(Context context, List<String> list,String ti) {
        this.list = list;
        this.mContext = context;
        diyici=ti;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public NormalImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NormalImageHolder(
                mLayoutInflater.inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(NormalImageHolder holder, final int position) {
        MLog.i("tvpicture",list.get(position).toString().trim());
        holder.tvpicture.setVisibility(View.VISIBLE);
        // With mode "1" and three images, positions 0, 1 and 2 get 下架后照片, 送达通知书 and 其他照片.
        if("1".equals(diyici)){  //上传图片有判断
            if (position == 0) {
                holder.tvpicture.setText("下架后照片");
            } else if (position == 1) {
                holder.tvpicture.setText("送达通知书");
            }else {
                holder.tvpicture.setText("其他照片");
            }
        }else {
            holder.tvpicture.setText("其他照片");
        }
        // The placeholder shows while the image loads, and the failure drawable replaces it if the
        // load fails.
        Glide.with(mContext).load(list.get(position))
                .placeholder(R.drawable.im_skin_icon_imageload_default)
                .error(R.drawable.im_skin_icon_imageload_failed)
                .into(holder.mPicture);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class NormalImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.picture)
        ImageView mPicture;
        @BindView(R.id.tv_picture)
        TextView tvpicture;

        NormalImageHolder(View itemView) {
            super(itemView);
            // Must run before the fields are read, since it fills mPicture and tvpicture.
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MLog.i("NormalTextViewHolder",
                            "onClick--> position = " + NormalImageHolder.this.getPosition());

                    // Starting an activity from the application context, not an activity, needs
                    // FLAG_ACTIVITY_NEW_TASK, which is added below.
                    Intent intent = new Intent(MainApplication.getInstance(), ImagePagerActivity.class);
                    intent.putExtra("image_urls", (Serializable) list);
                    // The position is read at tap time, so the pager opens on the image that was
                    // tapped within the full list.
                    intent.putExtra("image_index", NormalImageHolder.this.getPosition());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    MainApplication.getInstance().startActivity(intent);
                }
            });
        }
    }

}
