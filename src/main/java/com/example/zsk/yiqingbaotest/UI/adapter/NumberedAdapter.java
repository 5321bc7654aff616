/*
 * Backs a RecyclerView grid of chosen pictures followed by an add tile. Each list entry is a map
 * holding a file path, an upload status and a picture type. onBindViewHolder shows positions below
 * the list size as pictures with a delete button, and any later position as the add tile.
 * getItemCount decides whether the add tile appears, with maxImages as the cap. Row taps go to the
 * MyItemClickListener, and bound rows whose image yields a drawing cache are reported to the
 * pictureTypeSelectListener together with their type label.
 */
package com.example.zsk.yiqingbaotest.UI.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.example.zsk.yiqingbaotest.UI.utils.ProcessImageView;
import com.lanvitor.yiqingbao.activity.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class NumberedAdapter extends RecyclerView.Adapter<NumberedAdapter.ViewHolder>{
    /**
     * May be null, in which case only the add tile is counted; notifyDataSetChanged(List) replaces
     * it wholesale.
     */
    private List<HashMap<String,String>> datas ;//数据list
    private Context context;
    private MyItemClickListener mItemClickListener;
    private pictureTypeSelectListener pictureTypeSelectListener;

    /**
     * Cap used by getItemCount: once the list reaches maxImages - 1 entries, the add tile is
     * dropped.
     */
    private int maxImages = 30;//图片最大数量

    public void setPictureSelectListener(NumberedAdapter.pictureTypeSelectListener pictureTypeSelectListener) {
        this.pictureTypeSelectListener = pictureTypeSelectListener;
    }

    /**
     * Swaps in the new list reference before a full refresh, so every row is rebound against it.
     */
    public void notifyDataSetChanged(List<HashMap<String,String>> data) {
        datas=data;
        super.notifyDataSetChanged();
    }


    /**
     * Receives a bound row's position and its picture-type TextView.
     */
    public interface pictureTypeSelectListener{
        void onSelectType(int position, TextView textView);
    }

    public NumberedAdapter(List<HashMap<String,String>> data, Context context) {
        this.datas = data;
        this.context = context;
    }

    @Override
    public long getItemId(int arg0) {
        // Ids are just positions, so they shift when an entry is removed.
        return arg0;
    }

    @Override
    public int getItemCount() {
        // One slot more than the list, for the add tile, or only the add tile when there is no
        // list.
        int count = datas == null ? 1 : datas.size()+1;
        // Example with maxImages 30: 5 entries give count 6, which is five pictures plus the add
        // tile. 29 entries give count 30, so 29 is returned and the add tile disappears.
        if (count >=maxImages){
            return datas.size();
        }else{
            return count ;
        }
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //将布局转化为view
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_published_grida1, parent,false);
        ViewHolder viewHolder = new ViewHolder(view,mItemClickListener);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(NumberedAdapter.ViewHolder holder, final int position) {
        //判断什么时候显示添加按钮
        if(datas !=null && position<datas.size() ){
            // Each map needs non-null values under "path", "isUpload" and "pistureType", since
            // toString is called on each of them.
            final File file = new File(datas.get(position).get("path").toString());
            final String uploadStatus = datas.get(position).get("isUpload").toString();
            String pictureType = datas.get(position).get("pistureType").toString();
            holder.pictureType.setText(pictureType);


            if(uploadStatus.equals("true") || uploadStatus.equals("upload")|| uploadStatus.equals("未上传")){
            }else if(uploadStatus.equals("上传失败")){
            }
            // Glide loads the file at high priority into the reused ImageView.
            Glide.with(context).load(file).priority(Priority.HIGH).into(holder.ivimage);
            holder.btdel.setVisibility(View.VISIBLE);
            holder.btdel.setOnClickListener(new View.OnClickListener() {

                @Override
              public void onClick(View arg0) {
                // Removes the picture from disk as well as from the list. The position was
                // captured at bind time, and the full refresh that follows rebinds every row, so
                // later rows get their new positions.
                if(file.exists()){
                    file.delete();

                }
                datas.remove(position);
                notifyDataSetChanged();
              }
            });
        }
        else {
            // Any position at or past the list size is the add tile, with no delete button,
            // progress view or upload text.
            Glide.with(context).load(R.mipmap.image_add).priority(Priority.HIGH).centerCrop().into(holder.ivimage);
            holder.ivimage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.btdel.setVisibility(View.GONE);
            holder.processImage_image.setVisibility(View.GONE);
            holder.tv_upload.setVisibility(View.GONE);
        }

        // Reads a drawing-cache bitmap of the ImageView and then turns the cache off again; the
        // result only gates the callback below.
        holder.ivimage.setDrawingCacheEnabled(true);
        Bitmap bitmap = holder.ivimage.getDrawingCache();
        holder.ivimage.setDrawingCacheEnabled(false);
        if (bitmap != null){
            // pictureTypeSelectListener is called without a null check whenever a bitmap came
            // back, which can also happen for the add tile, so setPictureSelectListener must be
            // called before binding.
            pictureTypeSelectListener.onSelectType(position,holder.pictureType);
        }


    }

    /**
     * ViewHolder持有的view
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView ivimage;
        public TextView tv_upload,pictureType ;
        public Button btdel;
        public ProcessImageView processImage_image;

        /**
         * Taps anywhere on the row go to this listener, captured when the holder was created; a
         * later setOnItemClickListener reaches only holders created after that call.
         */
        private MyItemClickListener mListener;

        public ViewHolder(View view,MyItemClickListener listener){
            super(view);
            ivimage = (ImageView) view.findViewById(R.id.iv_image);
            processImage_image = (ProcessImageView) view.findViewById(R.id.processImage_image);
            tv_upload = (TextView) view.findViewById(R.id.tv_upload);
            btdel = (Button) view.findViewById(R.id.bt_del);
            pictureType = view.findViewById(R.id.picture_type);
            this.mListener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            //将点击事件回调给接口
            if(mListener != null){
                // getPosition gives the holder's adapter position at the moment of the tap.
                mListener.onItemClick(v,getPosition());
            }
        }
    }

    //设置图片的最大数量
    public int getMaxImages() {
        return maxImages;
    }

    /**
     * Changes the cap used by getItemCount without refreshing, so the add tile appears or vanishes
     * only on the next notify.
     */
    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }
}
