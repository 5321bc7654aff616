/*
 * Binds each incident message into a RecyclerView row: its text and a thumbnail taken from the
 * first entry of a comma-separated photo field. Tapping the thumbnail opens the image pager on
 * that single photo, and rows without photos show a fixed background image.
 */
package com.obvovel.suscar.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.InvolvedMsg;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ImagePagerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InvolvedMsgAdapter extends BaseQuickAdapter<InvolvedMsg,BaseViewHolder> {
    public InvolvedMsgAdapter(int layoutResId, @Nullable List<InvolvedMsg> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, InvolvedMsg item) {
        final ImageView imageView = helper.getView(R.id.iv_photo);
        if (null!=item.getCase_photo2()&&!"".equals(item.getCase_photo2())) {
            // Only the first entry is used; a value of just "," splits to an empty array, which is
            // why the length is checked here and in the click handler.
            final String[] split = item.getCase_photo2().split(",");
            if (split.length>0) {
                Glide.with(mContext).load(split[0]).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (split.length == 0) {
                        return;
                    }
                    // The pager receives a one-item list, so index 0 is the only valid position.
                    List<String> list = new ArrayList<>();
                    list.add(split[0]);
                    Intent intent = new Intent(MainApplication.getInstance(), ImagePagerActivity.class);
                    intent.putExtra("image_urls", (Serializable) list);
                    intent.putExtra("image_index", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    MainApplication.getInstance().startActivity(intent);
                }
            });
        } else {
            Glide.with(mContext).load(R.drawable.beijing).into(imageView);
            // An empty listener replaces any listener left by an earlier item on a recycled row,
            // so tapping the placeholder does nothing.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        helper.setText(R.id.text_content,item.getCase_info());//警情信息

    }

}
