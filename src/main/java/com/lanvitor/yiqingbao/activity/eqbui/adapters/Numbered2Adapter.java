/*
 * Binds a list of photo entries, each a map with "path" and "isUpload" keys, to grid cells that
 * show the image, a delete button and an upload status label. One add cell is appended after the
 * photos until maxImages is reached. The constructor casts the context to the activity named by
 * flag, and that reference is used later when a failed upload is tapped: if the activity's
 * requestQueue has unfinished work a toast asks to retry later, otherwise executeUpload gets the
 * trimmed path and the entry. Deleting a photo removes the same index from datas and datasUrl, so
 * the two lists are kept parallel. Taps on a whole cell go to the MyItemClickListener set before
 * cells are created.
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
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddMDGLActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddMDGLMaActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.DanHao01Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.DanHao02Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.UpdateMDGLActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class Numbered2Adapter extends RecyclerView.Adapter<Numbered2Adapter.ViewHolder> {
    /**
     * Photo entries shown in order; any position at or past its size renders as the add cell.
     */
    private List<HashMap<String, String>> datas;
    /**
     * Kept index-aligned with datas: the delete button removes the same position from both, so it
     * must hold at least as many entries as datas.
     */
    private List<HashMap<String, String>> datasUrl;
    /**
     * 图片最大数量
     */
    private int maxImages = 30;
    /**
     * Name of the host activity; it picks which activity field is set and which retry branch a
     * failed upload takes.
     */
    private String flag = "";
    private DanHao02Activity danHao02Activity;
    private AddMDGLMaActivity addMDGLMaActivity;
    private AddMDGLActivity addMDGLActivity;
    private DanHao01Activity danHao01Activity;
    private UpdateMDGLActivity updateMDGLActivity;
    private MyItemClickListener mItemClickListener;
    private Context context;


    /**
     * Only the activity field matching flag is cast from context, and the others stay null, so
     * context must be an instance of that activity or the cast throws ClassCastException; an
     * unmatched flag leaves all of them null.
     */
    public Numbered2Adapter(List<HashMap<String, String>> datasUrl, List<HashMap<String, String>> datas, Context context,String flag) {
        this.datas = datas;
        this.datasUrl = datasUrl;
        if("DanHao02Activity".equals(flag)){
            danHao02Activity = (DanHao02Activity)context;

        }
        if("AddMDGLMaActivity".equals(flag)){
            addMDGLMaActivity = (AddMDGLMaActivity)context;

        }
        if("AddMDGLActivity".equals(flag)){
            addMDGLActivity = (AddMDGLActivity)context;

        }
        if("DanHao01Activity".equals(flag)){
            danHao01Activity = (DanHao01Activity)context;

        }
        if("UpdateMDGLActivity".equals(flag)){
            updateMDGLActivity = (UpdateMDGLActivity)context;

        }

        this.flag = flag;

        this.context = context;
    }


    /**
     * Swaps in a new datas list and redraws; datasUrl is not replaced here.
     */
    public void notifyDataSetChanged(List<HashMap<String, String>> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // The +1 is the add cell, and with datas null the adapter reports 2 cells. Example: 30
        // photos give count 31, which passes the default maxImages of 30, so only the 30 photos
        // are shown and the add cell drops out.
        int count = datas == null ? 2 : datas.size() + 1;
        if (count > maxImages) {
            return datas.size();
        }
        return count;

    }
    /**
     * The listener is handed to each ViewHolder when it is created, so it reaches only cells
     * created after this call.
     */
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
     * Photo positions load the image, wire delete and show the upload state; the else branch draws
     * the add cell.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (datas!=null&&position < datas.size()) {
            // A path containing "http" is loaded by Glide as a URL string; any other path is
            // loaded as a local File, which is also the file the delete button removes from disk.
            final File file = new File(datas.get(position).get("path").toString());
            if(datas.get(position).get("path").toString().indexOf("http")!=-1||datas.get(position).get("path").toString().indexOf("https")!=-1){
                Glide.with(context).load(datas.get(position).get("path").toString())
                        .priority(Priority.HIGH).into(holder.ivimage);
                holder.btdel.setVisibility(View.VISIBLE);

            }else {
                Glide.with(context).load(file).priority(Priority.HIGH).into(holder.ivimage);
                holder.btdel.setVisibility(View.VISIBLE);

            }
            // The listener keeps the bind-time position; a local file is deleted from disk first,
            // then the entry leaves both lists and the whole grid redraws.
            holder.btdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (file.exists()) {
                        file.delete();
                    }
                    datasUrl.remove(position);
                    datas.remove(position);
                    notifyDataSetChanged();
                }
            });
            // Every photo entry needs an isUpload value: "true", "upload", "未上传" and "上传失败" map to
            // fixed text and colours, and any other value is shown as its own text.
            String uploadString = datas.get(position).get("isUpload").toString();

            holder.tv_upload.setVisibility(View.VISIBLE);
            if (uploadString.equals("true")) {
                holder.tv_upload.setText("已上传");
                holder.tv_upload.setTextColor(Color.parseColor("#ffffff"));
            } else if(uploadString.equals("upload")){
                holder.tv_upload.setText("正在上传");
                holder.tv_upload.setTextColor(Color.RED);

            }else if(uploadString.equals("未上传")){
                holder.tv_upload.setText("未上传");
                holder.tv_upload.setTextColor(Color.RED);

            }else if(uploadString.equals("上传失败")){
                // The failed state shows its own text in red.
                holder.tv_upload.setText("上传失败");
                holder.tv_upload.setTextColor(Color.RED);
            }else{
                holder.tv_upload.setText(uploadString);
            }

            // Holders are recycled, so a retry listener left from an earlier failed entry is
            // cleared before this one is bound.
            holder.tv_upload.setOnClickListener(null);
            holder.tv_upload.setClickable(false);
            // Retry is wired only for the failed state; a tap while the activity's requestQueue
            // has unfinished uploads shows a toast instead of starting another.
            if(uploadString.equals("上传失败")){
                holder.tv_upload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("DanHao02Activity".equals(flag)){

                            if(danHao02Activity.requestQueue.unFinishSize()>0){
                                Toast.makeText(context,"有任务正在上传，请稍后再试",Toast.LENGTH_SHORT).show();
                            }else{
                                //重新上传
                                danHao02Activity.executeUpload(datas.get(position).get("path").toString().trim(), datas.get(position));

                            }
                        }
                        if("AddMDGLMaActivity".equals(flag)){

                            if(addMDGLMaActivity.requestQueue.unFinishSize()>0){
                                Toast.makeText(context,"有任务正在上传，请稍后再试",Toast.LENGTH_SHORT).show();
                            }else{
                                //重新上传
                                addMDGLMaActivity.executeUpload(datas.get(position).get("path").toString().trim(), datas.get(position));

                            }
                        }
                        if("AddMDGLActivity".equals(flag)){

                            if(addMDGLActivity.requestQueue.unFinishSize()>0){
                                Toast.makeText(context,"有任务正在上传，请稍后再试",Toast.LENGTH_SHORT).show();
                            }else{
                                //重新上传
                                addMDGLActivity.executeUpload(datas.get(position).get("path").toString().trim(), datas.get(position));

                            }
                        }
                        if("DanHao01Activity".equals(flag)){
                            //重新上传
                            if(danHao01Activity.requestQueue.unFinishSize()>0){
                                Toast.makeText(context,"有任务正在上传，请稍后再试",Toast.LENGTH_SHORT).show();
                            }else{
                                //重新上传
                                danHao01Activity.executeUpload(datas.get(position).get("path").toString().trim(), datas.get(position));
                            }
                        }



                    }
                });
            }
        } else {
            // Add cell: shows the add icon and hides the delete button and status label, which a
            // recycled photo holder may have left visible.
            Glide.with(context)
                    .load(R.mipmap.image_add)
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .into(holder.ivimage);
            holder.ivimage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.btdel.setVisibility(View.GONE);
            holder.tv_upload.setVisibility(View.GONE);
        }
    }

    public int getMaxImages() {
        return maxImages;
    }

    /**
     * getItemCount reads the new limit on its next call; this setter does not redraw.
     */
    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    /**
     * Holds the cell's image, status label and delete button, and forwards taps on the whole cell
     * view.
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
                // getPosition gives the holder's current adapter position, passed to the listener
                // with the tapped view.
                mListener.onItemClick(v, getPosition());
            }
        }

    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

}
