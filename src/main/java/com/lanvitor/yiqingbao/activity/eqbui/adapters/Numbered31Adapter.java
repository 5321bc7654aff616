/*
 * Binds photo entries for a set of labelled slots to grid cells, showing each photo with a delete
 * button and a status label, or an add placeholder where a slot is empty. With flag
 * "WuZhengDetailActivity" positions 0 and 1 are labelled 门头照片 and 柜台照片; otherwise positions 0 to 3
 * carry fixed labels and later photo or placeholder cells read 其他照片. On delete, entries at
 * positions 0 to 3 are cleared to empty strings so the slot keeps its index, while later entries
 * are removed. A failed upload is retried by tapping its label, which calls the host
 * AddWuZhengPhotoActivity unless its requestQueue has unfinished uploads. Taps on a whole cell go
 * to the MyItemClickListener set before cells are created.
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

public class Numbered31Adapter extends RecyclerView.Adapter<Numbered31Adapter.ViewHolder> {
    /**
     * Entries need "path" and "isUpload" keys; an empty path marks an unfilled slot, which renders
     * as the add placeholder.
     */
    private List<HashMap<String, String>> datas;
    /**
     * 图片最大数量
     */
    private int maxImages = 30;
    /**
     * Only "WuZhengDetailActivity" changes behaviour: fewer fixed cells and fewer slot labels.
     */
    private String flag = "";
    /**
     * Cast from the constructor's context whatever flag is, so context must be an
     * AddWuZhengPhotoActivity or construction throws ClassCastException; it serves the retry path.
     */
    private AddWuZhengPhotoActivity danHao02Activity;
    private MyItemClickListener mItemClickListener;
    private Context context;


    public Numbered31Adapter(List<HashMap<String, String>> datas, Context context,String flag) {
        this.datas = datas;
        danHao02Activity = (AddWuZhengPhotoActivity)context;
        this.context = context;
        this.flag = flag;
    }
    /**
     * Replaces the list reference and redraws every cell.
     */
    public void notifyDataSetChanged(List<HashMap<String, String>> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // Up to 3 entries give a fixed count: 3 cells for the detail flag, 5 otherwise. Example: 2
        // entries with another flag give 5 cells, positions 2 to 4 rendering as placeholders.
        if(this.datas.size()<=3){
            if("WuZhengDetailActivity".equals(flag)){
                return 3;
            }else {
                return 5;
            }
        }else {
            // Above 3 entries, one add cell is appended until maxImages is reached. Example: 5
            // entries give 6 cells, while 30 entries give count 31 > 30, so 30 cells.
            int count = datas == null ? 1 : datas.size() + 1;
            if (count > maxImages) {
                return datas.size();
            }
            return count;
        }


    }
    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_published_grida, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
        return viewHolder;
    }

    /**
     * Delete button, label listener and label text are reset before each bind because holders are
     * recycled; the branches below set the label again for their case.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.btdel.setVisibility(View.GONE);
        holder.tv_upload.setOnClickListener(null);
        holder.tv_upload.setClickable(false);
        if("WuZhengDetailActivity".equals(flag)){
            if(position == 0){
                holder.tv_upload.setText("门头照片");
            }else if(position == 1){
                holder.tv_upload.setText("柜台照片");
            }else{
                holder.tv_upload.setVisibility(View.GONE);
            }
        }else {
            if(position == 0){
                holder.tv_upload.setText("门头照片");
            }else if(position == 1){
                holder.tv_upload.setText("柜台照片");
            }else if(position == 2){
                holder.tv_upload.setText("下架后照片");
            }else if(position == 3){
                holder.tv_upload.setText("送达通知书");
            }else{
                holder.tv_upload.setVisibility(View.GONE);
            }
        }


        // A cell shows a photo only when its entry exists and has a non-empty path; positions past
        // the list or with cleared slots fall to the placeholder branch.
        if (datas!=null&&position < datas.size()&&!"".equals(datas.get(position).get("path").toString())) {
            String uploadString = datas.get(position).get("isUpload").toString();
            final File file = new File(datas.get(position).get("path").toString());
            if(!"".equals(datas.get(position).get("path").toString())){
                // A path containing "http" loads as a URL, any other as a local File; both use the
                // add drawable as placeholder and error image and cache all versions on disk.
                if(datas.get(position).get("path").toString().indexOf("http")!=-1||datas.get(position).get("path").toString().indexOf("https")!=-1){
                    Glide.with(context).load(datas.get(position).get("path").toString())
                            .priority(Priority.HIGH)
                            .placeholder(R.drawable.tianjiatupian)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.tianjiatupian)
                            .into(holder.ivimage);
                    holder.btdel.setVisibility(View.VISIBLE);

                }else {
                    Glide.with(context).load(file)
                            .priority(Priority.HIGH)
                            .placeholder(R.drawable.tianjiatupian)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.tianjiatupian)
                            .into(holder.ivimage);
                    holder.btdel.setVisibility(View.VISIBLE);

                }
                // Delete keeps the bind-time position; the local file is removed from disk if it
                // exists.
                holder.btdel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (file.exists()) {
                            file.delete();
                        }
                        // Positions 0 to 3 are the labelled slots, so their entry is replaced by a
                        // map of empty strings, keeping the list size and every later index, and
                        // the cell then renders as the placeholder. Example: deleting position 2
                        // of 6 entries leaves 6 entries, deleting position 5 leaves 5.
                        if(position <=3){
                            HashMap<String, String> map = new HashMap<>();
                            map.put("path","");
                            map.put("isUpload","");
                            map.put("url","");
                            map.put("photo","");
                            map.put("photoflag","");
                            datas.set(position, map);
                        }else {
                            datas.remove(position);
                            notifyDataSetChanged();
                        }

                        notifyDataSetChanged();
                    }
                });

                holder.tv_upload.setVisibility(View.VISIBLE);
                // An uploaded photo shows its slot name in white, a failed one in red. Positions
                // past the fixed slots read "其他照片".
                if (uploadString.equals("true") || uploadString.equals("上传失败")) {
                    if("WuZhengDetailActivity".equals(flag)){
                        if(position == 0){
                            holder.tv_upload.setText("门头照片");
                        }else if(position == 1){
                            holder.tv_upload.setText("柜台照片");
                        }else{
                            holder.tv_upload.setText("其他照片");
                        }
                    }else {
                        if(position == 0){
                            holder.tv_upload.setText("门头照片");
                        }else if(position == 1){
                            holder.tv_upload.setText("柜台照片");
                        }else if(position == 2){
                            holder.tv_upload.setText("下架后照片");
                        }else if(position == 3){
                            holder.tv_upload.setText("送达通知书");
                        }else{
                            holder.tv_upload.setText("其他照片");
                        }
                    }

                    holder.tv_upload.setTextColor(uploadString.equals("true") ? Color.parseColor("#ffffff") : Color.RED);
                } else if(uploadString.equals("upload")){
                    holder.tv_upload.setText("正在上传");
                    holder.tv_upload.setTextColor(Color.RED);

                }else if(uploadString.equals("未上传")){
                    holder.tv_upload.setText("未上传");
                    holder.tv_upload.setTextColor(Color.RED);

                }else{
                    // Any other isUpload value, including an empty one, is shown as its own text
                    // in the label's current colour.
                    holder.tv_upload.setText(uploadString);
                }

            }else {
                Glide.with(context)
                        .load(R.drawable.tianjiatupian)
                        .priority(Priority.HIGH)
                        .placeholder(R.drawable.tianjiatupian)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.tianjiatupian)
                        .centerCrop()
                        .into(holder.ivimage);
            }


            // Only failed entries get a tap-to-retry label; while requestQueue has unfinished
            // uploads a toast asks to try later, otherwise executeUpload1 receives the trimmed
            // path and the entry.
            if(uploadString.equals("上传失败")){
                holder.tv_upload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(danHao02Activity.requestQueue.unFinishSize()>0){
                            Toast.makeText(context,"有任务正在上传，请稍后再试",Toast.LENGTH_SHORT).show();
                        }else{
                            //重新上传
                            danHao02Activity.executeUpload1(datas.get(position).get("path").toString().trim(), datas.get(position));

                        }
                    }
                });
            }
        } else {
            // Placeholder cell: the add drawable fills the image, delete stays hidden and the slot
            // label is shown; under the detail flag positions past 1 hide it.
            Glide.with(context)
                    .load(R.drawable.tianjiatupian)
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .into(holder.ivimage);
            holder.ivimage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.btdel.setVisibility(View.GONE);
            holder.tv_upload.setVisibility(View.VISIBLE);
            if("WuZhengDetailActivity".equals(flag)){
                if(position == 0){
                    holder.tv_upload.setText("门头照片");
                }else if(position == 1){
                    holder.tv_upload.setText("柜台照片");
                }else{
                    holder.tv_upload.setVisibility(View.GONE);
                }
            }else {
                if(position == 0){
                    holder.tv_upload.setText("门头照片");
                }else if(position == 1){
                    holder.tv_upload.setText("柜台照片");
                }else if(position == 2){
                    holder.tv_upload.setText("下架后照片");
                }else if(position == 3){
                    holder.tv_upload.setText("送达通知书");
                }else{
                    holder.tv_upload.setText("其他照片");
                }
            }

        }
    }

    public int getMaxImages() {
        return maxImages;
    }

    /**
     * The limit only matters once more than 3 entries exist, since smaller lists return a fixed
     * count; the setter does not redraw.
     */
    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    /**
     * Holds the cell's image, status label and delete button, and forwards taps on the whole cell
     * to the listener with the holder's current position.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView ivimage;
        public TextView tv_upload ;
        public Button btdel;
        private MyItemClickListener mListener;
        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            ivimage = (ImageView) view.findViewById(R.id.iv_image);
            tv_upload = (TextView) view.findViewById(R.id.tv_upload);
            btdel = (Button) view.findViewById(R.id.bt_del);
            this.mListener = listener;
            view.setOnClickListener(this);

        }
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getPosition());
            }
        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
