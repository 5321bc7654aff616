/*
 * A three-column GridLayout that fills itself with image views loaded through Glide from a list of
 * URLs, showing at most nine unless show-all is set before the list.
 */
package com.lanvitor.yiqingbao.activity.eqbui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 九宫格图片：三列，最多九张，setIsShowAll(true) 时全部显示
 */
public class NineGridTestLayout extends GridLayout {
    private static final int MAX_COUNT = 9;
    private boolean mIsShowAll = false;

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    /**
     * Only read in setUrlList, so set it before that call.
     */
    public void setIsShowAll(boolean isShowAll) {
        mIsShowAll = isShowAll;
    }

    public void setUrlList(List<String> urlList) {
        // Clearing first stops repeated calls from adding more cells.
        removeAllViews();
        int count = mIsShowAll ? urlList.size() : Math.min(urlList.size(), MAX_COUNT);
        // Each cell is a quarter of the screen width, for example 270 px on a 1080 px screen, plus
        // 4 px margins on every side.
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(4, 4, 4, 4);
            addView(imageView, params);
            // Glide loads the image in the background and sets it on the view when ready.
            Glide.with(getContext()).load(urlList.get(i)).into(imageView);
        }
    }
}
