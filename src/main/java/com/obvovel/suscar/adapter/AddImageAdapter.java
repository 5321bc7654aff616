/*
 * Backs a grid of picture tiles from a list of image paths or URLs, optionally followed by one
 * trailing tile, and lets the user delete or preview pictures. The flag string selects the mode:
 * "0" shows only the pictures with no delete buttons, "" shows a placeholder tile at the end and
 * disables preview, and any other value keeps the extra slot but hides it. Deleting removes the
 * same index from both the shown list and the optional second list, so the two must stay aligned
 * by index.
 */
package com.obvovel.suscar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ImagePagerActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;

import java.io.Serializable;
import java.util.List;

public class AddImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mList;
    private LayoutInflater inflater;
    private RelativeLayout RL_IMG;
    private ImageView iv;
    private Button bt_del;
    /**
     * Parallel list kept in step with mList by index; may be null.
     */
    private List<String> pList;
    private String flag;

    public AddImageAdapter(Context mContext, List<String> mList,List<String> mList2,String flag) {
        this.mContext = mContext;
        this.mList = mList;
        this.pList = mList2;
        this.flag = flag;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Read-only mode has no trailing slot, so for 3 pictures the count is 3 rather than 4.
        if ("0".equals(flag)) {
            return mList.size();
        }
        // one extra slot for the trailing "add picture" tile
        return mList == null ? 1: (mList.size()+1);
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call and the recycled view is not reused, so the fields
        // below always point at the row being returned.
        View rowView = inflater.inflate(R.layout.cyximg_item, viewGroup, false);
        RL_IMG = (RelativeLayout) rowView.findViewById(R.id.RL_IMG);
        iv = (ImageView) rowView.findViewById(R.id.pic_iv);
        bt_del = (Button) rowView.findViewById(R.id.bt_del);
        if (mList != null && position < mList.size()) {
            String imageName = mList.get(position);
            Glide.with(mContext).load(imageName).into(iv);
            if ("0".equals(flag)) bt_del.setVisibility(View.GONE);
        } else {
            // This is the trailing slot at position mList.size(); for 3 pictures that is position
            // 3.
            if ("".equals(flag)) {
                iv.setImageResource(R.drawable.qutachezhao);
                iv.setBackgroundResource(R.drawable.bg_border_uncheck);
            } else {
                iv.setVisibility(View.GONE);
                RL_IMG.setVisibility(View.GONE);
            }
            bt_del.setVisibility(View.GONE);
        }
        bt_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured when this row was bound; notifyDataSetChanged rebinds
                // every row so later tiles get their new indices.
                mList.remove(position);
                if (pList!=null) {
                    pList.remove(position);
                }
                notifyDataSetChanged();
            }
        });
        if(!"".equals(flag))
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MLog.i("AddImageAdapter", "onClick--> position = " + position);
                    Intent intent = new Intent(MainApplication.getInstance(), ImagePagerActivity.class);
                    intent.putExtra("image_urls", (Serializable) mList);
                    intent.putExtra("image_index", position);
                    // Needed because the activity is started from the application context rather
                    // than from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    MainApplication.getInstance().startActivity(intent);
                }
            });
        return rowView;
    }
}
