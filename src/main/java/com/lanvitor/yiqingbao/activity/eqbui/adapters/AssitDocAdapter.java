/*
 * Lays out picture cells for a list of maps holding a "picturePath", followed by one add cell
 * while the total stays within maxImages. Cells with a non-empty path load the image through Glide
 * and show a delete icon. Empty-path cells and the add cell show the camera and take-photo area,
 * and a tap there is passed with its position to the OnItemTakePhoto listener. Deleting goes
 * through a confirm dialog, which tells the delete listener, removes the entry from the caller's
 * list and rebinds every cell.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvitor.yiqingbao.activity.R;

import java.util.HashMap;
import java.util.List;

public class AssitDocAdapter extends RecyclerView.Adapter<AssitDocAdapter.AssitViewHolder> {

    private Context mContext;
    /**
     * This is the caller's list. Entries are read by the key picturePath, and a confirmed delete
     * removes from it directly, so the caller sees the removal.
     */
    private List<HashMap<String, String>> mLists;
    /**
     * Upper bound on the cell count. Once size + 1 passes it, the add cell is dropped.
     */
    private int maxImages = 30;
    private OnItemTakePhoto mTakePhotoListener;
    private OnItemPictureDeleteListener mPictureDeleteListener;

    /**
     * Must be called before cells are bound, because the take-photo click handler is attached only
     * when this listener is already set.
     */
    public void setOnItemTakePhoto(OnItemTakePhoto takePhoto) {
        mTakePhotoListener = takePhoto;
    }
    public void setOnItemDeletePicture(OnItemPictureDeleteListener mPictureDeleteListener) {
        this.mPictureDeleteListener = mPictureDeleteListener;
    }

    public AssitDocAdapter(Context context, List<HashMap<String, String>> datas) {
        this.mContext = context;
        this.mLists = datas;
    }

    @Override
    public AssitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.item_add_trans, parent, false);
        AssitViewHolder assitViewHolder = new AssitViewHolder(view);
        return assitViewHolder;
    }

    @Override
    public void onBindViewHolder(final AssitViewHolder viewHolder, final int position) {
        if (viewHolder == null) {
            return;
        }
        // Positions below the list size are real entries; the position equal to the size is the
        // trailing add cell.
        if (position < mLists.size()) {
            // Only an empty string counts as no picture. A missing key gives null, which takes the
            // picture branch.
            if (!"".equals(mLists.get(position).get("picturePath"))) {
                showPictureView(viewHolder);
                showPicture(viewHolder, position);
            } else {
                showTakeView(viewHolder);
            }
        } else {
            // Clears any bitmap left from a recycled picture cell before showing the add title and
            // icon.
            viewHolder.pictureIv.setImageBitmap(null);
            viewHolder.title.setText("添加");
            viewHolder.cameraIv.setImageResource(R.drawable.ic_take_picture_add);
            showTakeView(viewHolder);
        }
        if (mTakePhotoListener != null) {
            viewHolder.takeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTakePhotoListener.OnItemTakePhotoClick(position);
                }
            });
        }
        // Attached on every bind, but deleteIV is visible only in picture cells.
        viewHolder.deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromitMessage(position, viewHolder.pictureIv);
            }
        });
    }

    /**
     * Seeds a single entry with an empty path when the list is empty; that entry binds as a
     * take-photo cell.
     */
    private void initData() {
        if (mLists.size() == 0) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("picturePath", "");
            mLists.add(hashMap);
        }
    }

    @Override
    public int getItemCount() {
        // A null list still yields one cell, the add cell.
        int count = 1;
        if (mLists != null) {
            count = mLists.size() + 1;
        }
        // Example: 30 pictures give 31 > 30, so the count stays 30 and the add cell disappears.
        if (count > maxImages) {
            return mLists.size();
        }
        return count;
    }

    class AssitViewHolder extends RecyclerView.ViewHolder {
        ImageView cameraIv;
        ImageView pictureIv;
        ImageView deleteIV;
        TextView title;
        View takeView;

        public AssitViewHolder(View view) {
            super(view);
            cameraIv = (ImageView) view.findViewById(R.id.iv_special_photo_item);
            takeView = view.findViewById(R.id.special_take_photo);
            pictureIv = (ImageView) view.findViewById(R.id.iv_special_picture);
            title = (TextView) view.findViewById(R.id.tv_special_title);
            deleteIV = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }

    public interface OnItemTakePhoto {
        void OnItemTakePhotoClick(int position);
    }
    public interface OnItemPictureDeleteListener {
        void onItemPictureDeleteClick(int position);
    }

    /**
     * Confirming calls the delete listener while the entry is still in the list, then removes it
     * and clears the image. notifyDataSetChanged rebinds every cell because each later cell's
     * captured position has shifted by one. For example, deleting position 1 of 3 makes the old
     * position 2 become 1.
     */
    private void showPromitMessage(final int position,final ImageView imageview) {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("确定要删除该照片吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPictureDeleteListener != null) {
                            mPictureDeleteListener.onItemPictureDeleteClick(position);
                        }
                        mLists.remove(position);
                        imageview.setImageBitmap(null);
                        notifyDataSetChanged();
                    }
                })
                .create().show();
    }
    /**
     * Picture mode hides the camera, take area and title, and shows delete. Both mode methods set
     * all four views because a recycled cell may come from the other mode.
     */
    private void showPictureView(AssitViewHolder assitViewHolder) {
        assitViewHolder.cameraIv.setVisibility(View.GONE);
        assitViewHolder.takeView.setVisibility(View.GONE);
        assitViewHolder.title.setVisibility(View.GONE);
        assitViewHolder.deleteIV.setVisibility(View.VISIBLE);
    }

    private void showTakeView(AssitViewHolder assitViewHolder) {
        assitViewHolder.cameraIv.setVisibility(View.VISIBLE);
        assitViewHolder.takeView.setVisibility(View.VISIBLE);
        assitViewHolder.title.setVisibility(View.VISIBLE);
        assitViewHolder.deleteIV.setVisibility(View.GONE);
    }

    /**
     * Memory and disk caches are skipped, so each bind reads the image at the path again.
     */
    private void showPicture(AssitViewHolder assitViewHolder, int position) {
        Glide.with(mContext)
                .load(mLists.get(position).get("picturePath"))
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(assitViewHolder.pictureIv);
    }


}
