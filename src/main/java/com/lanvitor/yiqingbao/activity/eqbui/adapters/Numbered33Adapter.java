/*
 * Binds a list of photo records, each a string map with keys such as "path", "isUpload" and
 * "photoflag", into grid cells inflated from item_published_grida. The grid also holds one
 * trailing add-photo cell while the count stays within maxImages. Records whose photoflag is
 * "other" show a remote or local image, a delete button and an upload-state label, and other
 * records show the add-photo drawable. Deleting edits the shared datas list in place and redraws
 * the grid. Retrying a failed upload goes through the AddWuZhengPhotoActivity the constructor
 * casts its context to, and whole-cell clicks are forwarded by ViewHolder to MyItemClickListener.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddWuZhengPhotoActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class Numbered33Adapter extends RecyclerView.Adapter<Numbered33Adapter.ViewHolder> {

    private String flag = "";
    /**
     * Caps the number of cells in getItemCount. A change through setMaxImages only shows after the
     * next notifyDataSetChanged.
     */
    private int maxImages = 30;
    /**
     * Held by reference as given, so removals and replacements made by the delete handler also
     * change the caller's list.
     */
    private List<HashMap<String, String>> datas = null;
    private Context context;
    /**
     * The same object as context. The constructor throws ClassCastException for any context that
     * is not an AddWuZhengPhotoActivity.
     */
    private AddWuZhengPhotoActivity danHao02Activity;
    private MyItemClickListener mItemClickListener;

    public Numbered33Adapter(List<HashMap<String, String>> datas, Context context) {
        this.datas = datas;
        this.danHao02Activity = (AddWuZhengPhotoActivity) context;
        this.context = context;
    }

    /**
     * Swaps in a new list, then runs the inherited no-argument refresh so every cell rebinds
     * against it.
     */
    public void notifyDataSetChanged(List<HashMap<String, String>> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With maxImages 30, five records give six cells: five photos plus the add slot.
        // Thirty records make the count exceed 30, so only the 30 photos show and the add slot
        // is dropped. A null list still gives two empty cells.
        int count = datas == null ? 2 : datas.size() + 1;

        if (count > maxImages) {
            return datas.size();
        }
        return count;

    }

    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The listener is captured when the holder is created. setOnItemClickListener must
        // therefore run before the first holders are made, or those holders keep the earlier
        // value.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_published_grida, viewGroup, false);
        ViewHolder holder = new ViewHolder(view, mItemClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are recycled, so both views start hidden and each branch below turns on only
        // what it needs.
        holder.btdel.setVisibility(View.GONE);
        holder.tv_upload.setVisibility(View.GONE);
        if (datas != null && position < datas.size()) {
            // An empty path marks a blank slot, like those the delete handler leaves at positions
            // 0 and 1. It is drawn as the add-photo cell.
            if ("".equals(datas.get(position).get("path").toString())) {
                Glide.with(context).load(R.drawable.tianjiatupian).priority(Priority.HIGH).centerCrop().into(holder.ivimage);
                holder.ivimage.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.btdel.setVisibility(View.GONE);
                holder.tv_upload.setVisibility(View.GONE);

            } else {
                // Each record with a non-empty path must carry "isUpload" and "photoflag" values,
                // since toString is called on them. isUpload is read here because both the label
                // and the retry handler below use it.
                final String isUpload = datas.get(position).get("isUpload").toString();
                final File file = new File(datas.get(position).get("path").toString());
                // Only "other" records get an image, a delete button and a label. Any other
                // photoflag falls to the plain add drawable, but the retry handler below still
                // applies to it.
                if (!"".equals(datas.get(position).get("path").toString())
                        && "other".equals(datas.get(position).get("photoflag").toString())) {
                    // A path containing "http" anywhere is loaded as a URL string, and any other
                    // path is loaded as a local File. The second test adds no case, since every
                    // "https" path also contains "http".
                    if ((datas.get(position).get("path").toString().indexOf("http") != -1) || (datas.get(position).get("path").toString().indexOf("https") != -1)) {//urlpath
                        Glide.with(context)
                                .load(datas.get(position).get("path").toString())
                                .priority(Priority.HIGH)
                                .placeholder(R.drawable.tianjiatupian)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.tianjiatupian)
                                .into(holder.ivimage);
                        holder.btdel.setVisibility(View.VISIBLE);
                    } else {
                        Glide.with(context)
                                .load(file)
                                .priority(Priority.HIGH)
                                .placeholder(R.drawable.tianjiatupian)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .error(R.drawable.tianjiatupian)
                                .into(holder.ivimage);
                        holder.btdel.setVisibility(View.VISIBLE);
                    }
                    holder.btdel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // For a URL path the File usually does not exist, so only local images
                            // are removed from disk.
                            if (file != null && file.exists())
                                file.delete();

                            // position is the value captured at bind time. Deleting index 1 of
                            // five records replaces it with an empty map and keeps the size at
                            // five. Deleting index 3 removes it, leaving four records that shift
                            // up.
                            if (position <= 1) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("path", "");
                                map.put("isUpload", "");
                                map.put("url", "");
                                map.put("photo", "");
                                map.put("photoflag", "");

                                datas.set(position, map);
                            } else {
                                datas.remove(position);
                                notifyDataSetChanged();
                            }


                            notifyDataSetChanged();

                        }
                    });
                    // The label shows for every "other" record, whatever its upload state.
                    holder.tv_upload.setVisibility(View.VISIBLE);
                    // For "true" the label is fixed white text. For "upload" and "未上传" it is red
                    // text. For "上传失败" it is also red text. Any
                    // other value is shown as it is.
                    if (isUpload.equals("true")) {
                                holder.tv_upload.setText("其他照片");
                        holder.tv_upload.setTextColor(Color.parseColor("#ffffff"));
                    } else if (isUpload.equals("upload")) {
                        holder.tv_upload.setText("正在上传");
                        holder.tv_upload.setTextColor(Color.RED);
                    } else if (isUpload.equals("未上传")) {
                        holder.tv_upload.setText("未上传");
                        holder.tv_upload.setTextColor(Color.RED);
                    } else if (isUpload.equals("上传失败")) {
                        holder.tv_upload.setText("上传失败");
                        holder.tv_upload.setTextColor(Color.RED);
                    }else {
                        holder.tv_upload.setText(isUpload);
                    }
                }else {
                    Glide.with(context).load(R.drawable.tianjiatupian).priority(Priority.HIGH).placeholder(R.drawable.tianjiatupian).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.tianjiatupian).centerCrop().into(holder.ivimage);

                }
                // A retry is only offered for the failed state. While the activity's queue still
                // has unfinished requests, it shows a toast instead. Otherwise it uploads the
                // trimmed path together with the record map, read from datas at click time.
                if (isUpload.equals("上传失败")) {
                    holder.tv_upload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (danHao02Activity.requestQueue.unFinishSize() > 0) {
                                Toast.makeText(context, "有任务正在上传，请稍后再试", Toast.LENGTH_SHORT).show();
                            } else {
                                danHao02Activity.executeUpload1(datas.get(position).get("path").toString().trim(), datas.get(position));
                            }
                        }
                    });
                } else {
                    // setOnClickListener makes a view clickable even when given null, so
                    // setClickable(false) must come after it. This also clears any retry handler a
                    // recycled holder carried.
                    holder.tv_upload.setOnClickListener(null);
                    holder.tv_upload.setClickable(false);
                }
            }
        } else {
            // Cells past the end of the list, or every cell when datas is null, render as the
            // add-photo slot.
            Glide.with(context).load(R.drawable.tianjiatupian).priority(Priority.HIGH).centerCrop().into(holder.ivimage);
            holder.ivimage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.btdel.setVisibility(View.GONE);
            holder.tv_upload.setVisibility(View.GONE);
        }
    }

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }


    /**
     * Looks up the image, label and delete button once per inflated view, and forwards clicks on
     * the whole cell with the adapter position at click time.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView ivimage;
        public TextView tv_upload;
        public Button btdel;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            ivimage = (ImageView) view.findViewById(R.id.iv_image);
            tv_upload = view.findViewById(R.id.tv_upload);
            btdel = view.findViewById(R.id.bt_del);
            mListener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener may be null when none was set before this holder was created.
            if (mListener != null) {
                mListener.onItemClick(view, getPosition());
            }

        }

    }
}
