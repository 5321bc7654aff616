/*
 * Shows photo cells in a RecyclerView, one per map entry with keys such as "path" and "isUpload",
 * followed by one add cell until maxImages is reached. The flag given to the constructor names the
 * activity that hosts the cells. The matching activity field is cast from the context and later
 * used to retry a failed upload through that activity's request queue. Deleting a cell drops its
 * entry and, when it exists, the file at its path. hasPendingUpload lets callers check whether any
 * entry in a list has yet to reach a final upload state.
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

public class NumberedAdapter extends RecyclerView.Adapter<NumberedAdapter.ViewHolder> {
    /**
     * Name of the hosting activity class; it selects which activity field is set and which retry
     * branch runs.
     */
    private String                           flag                  = "";
    private List<HashMap<String,String>>     datas;
	private MyItemClickListener              mItemClickListener;
	private int 							 maxImages = 30;//用户能选择图片的最大数量,包括已拍摄的照片数量
	/**
	 * At most one of these five fields is non-null: the one whose class name equals flag.
	 */
	private DanHao02Activity                 danHao02Activity;
    private AddMDGLMaActivity                addMDGLMaActivity;
    private AddMDGLActivity                  addMDGLActivity;
    private DanHao01Activity                 danHao01Activity;
    private UpdateMDGLActivity               updateMDGLActivity;
	private Context 						 context;

    /**
     * Flag must name the class of context, or the cast throws ClassCastException. A flag matching
     * no name leaves every activity field null, and taps on failed uploads then do nothing.
     */
    public NumberedAdapter(List<HashMap<String,String>> datas, Context context, String flag) {
        this.datas = datas;
        if("DanHao02Activity".equals(flag)){
            danHao02Activity = (DanHao02Activity) context;
        }
        if("AddMDGLMaActivity".equals(flag)){
            addMDGLMaActivity = (AddMDGLMaActivity) context;
        }
        if("AddMDGLActivity".equals(flag)){
            addMDGLActivity = (AddMDGLActivity) context;
        }
        if("DanHao01Activity".equals(flag)){
            danHao01Activity = (DanHao01Activity) context;
        }
        if("UpdateMDGLActivity".equals(flag)){
            updateMDGLActivity = (UpdateMDGLActivity) context;
        }
        this.flag = flag;
		this.context = context;
	}

    /** True while an entry is neither uploaded ("true") nor failed ("上传失败"): it is still waiting or uploading. */
    public static boolean hasPendingUpload(List<HashMap<String,String>> datas) {
        // An entry with no "isUpload" key counts as pending, since null matches neither final
        // state. ["true", "上传失败"] gives false, ["true", "upload"] gives true, and an empty list
        // gives false.
        for (HashMap<String, String> d : datas) {
            String isUpload = d.get("isUpload");
            if (!"true".equals(isUpload) && !"上传失败".equals(isUpload)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Swaps in a new list and redraws every cell.
     */
    public void notifyDataSetChanged(List<HashMap<String,String>> datas){
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
		// Entries plus one add cell; a null list counts as 2. Once that passes maxImages the add
		// cell is dropped, so with maxImages 30, 30 entries show 30 cells and no add cell.
		int count = datas == null ? 2 : datas.size() + 1;
		if (count > maxImages) {
            return datas.size();
        } else {
            return count;
        }
    }

    public void setOnItemClickListener(MyItemClickListener ml) {
        this.mItemClickListener = ml;
    }
    
    @Override
    public NumberedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_published_grida, parent, false);
        // The current click listener is passed into each new holder, so setOnItemClickListener
        // must run before cells are created for them to get it.
        NumberedAdapter.ViewHolder holder = new NumberedAdapter.ViewHolder(view,mItemClickListener);
        return holder;
    }
    
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Positions within the list show an entry; the one position past it is the add cell.
        if(datas != null && position < datas.size()){
            final File file = new File(datas.get(position).get("path").toString());
            // Any path containing "http" goes to Glide as a URL; otherwise it is loaded as a local
            // file.
            if(datas.get(position).get("path").toString().indexOf("http") != -1 || datas.get(position).get("path").toString().indexOf("https") != -1){
                Glide.with(context).load(datas.get(position).get("path").toString())
                        .priority(Priority.HIGH)
                        .into(holder.ivimage);
                holder.btdel.setVisibility(View.VISIBLE);
            }else {
                Glide.with(context).load(file)
                        .priority(Priority.HIGH)
                        .into(holder.ivimage);
                holder.btdel.setVisibility(View.VISIBLE);
            }
            // The position is fixed at bind time. Deleting removes the file if it exists and drops
            // the entry, shifting every later entry down by one before all cells redraw.
            holder.btdel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(file.exists()){
                        file.delete();
                    }
                    datas.remove(position);
                    NumberedAdapter.this.notifyDataSetChanged();
                }
            });

            String uploadState = datas.get(position).get("isUpload")
                    .toString();
            holder.tv_upload.setVisibility(View.VISIBLE);
            // "true" shows the uploaded label in white. In-progress and not-uploaded states show
            // in red, and a failure shows its own text in red.
            if (uploadState.equals("true")) {
                holder.tv_upload.setText("已上传");
                holder.tv_upload.setTextColor(Color.parseColor("#ffffff"));
            } else if (uploadState.equals("upload")) {
                holder.tv_upload.setText("正在上传");
                holder.tv_upload.setTextColor(Color.RED);
            } else if (uploadState.equals("未上传")) {
                holder.tv_upload.setText("未上传");
                holder.tv_upload.setTextColor(Color.RED);
            } else if (uploadState.equals("上传失败")) {
                holder.tv_upload.setText(uploadState);
                holder.tv_upload.setTextColor(Color.RED);
            } else {
                holder.tv_upload.setText(uploadState);
            }

            // Only failed entries get a retry handler, and only the branch whose name equals flag
            // acts on a tap.
            if(uploadState.equals("上传失败")){
                holder.tv_upload.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each branch refuses with a toast while that activity's request queue
                        // still has unfinished tasks, and otherwise re-uploads this one entry with
                        // its trimmed path.
                        if ("DanHao02Activity".equals(flag)) {
                            if (danHao02Activity.requestQueue.unFinishSize() > 0) {
                                Toast.makeText(context, "有任务正在上传，请稍后再试", Toast.LENGTH_SHORT).show();
                            } else {
                                // 上传图片单独一张
                                danHao02Activity.executeUpload(datas.get(position).get("path").toString().trim(),
                                        datas.get(position));
                            }
                        }
                        if ("AddMDGLMaActivity".equals(flag)) {
                            if (addMDGLMaActivity.requestQueue.unFinishSize() > 0) {
                                Toast.makeText(context, "有任务正在上传，请稍后再试", Toast.LENGTH_SHORT).show();
                            } else {
                                // 上传图片单独一张
                                addMDGLMaActivity.executeUpload(datas.get(position).get("path").toString().trim(),
                                        datas.get(position));
                            }
                        }
                        if ("AddMDGLActivity".equals(flag)) {
                            if (addMDGLActivity.requestQueue.unFinishSize() > 0) {
                                Toast.makeText(context, "有任务正在上传，请稍后再试", Toast.LENGTH_SHORT).show();
                            } else {
                                // 上传图片单独一张
                                addMDGLActivity.executeUpload(datas.get(position).get("path").toString().trim(),
                                        datas.get(position));
                            }
                        }
                        if ("DanHao01Activity".equals(flag)) {
                            if (danHao01Activity.requestQueue.unFinishSize() > 0) {
                                Toast.makeText(context, "有任务正在上传，请稍后再试", Toast.LENGTH_SHORT).show();
                            } else {
                                // 上传图片单独一张
                                danHao01Activity.executeUpload(datas.get(position).get("path").toString().trim(),
                                        datas.get(position));
                            }
                        }

                    }
                });
            } else {
                // A recycled holder may still carry a retry handler from an earlier failed entry,
                // so it is cleared for every other state.
                holder.tv_upload.setOnClickListener(null);
                holder.tv_upload.setClickable(false);
            }

        }else{
            // The add cell shows the add image and hides both the delete button and the label.
            Glide.with(context).load(R.mipmap.image_add).priority(Priority.HIGH).centerCrop().into(holder.ivimage);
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
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds one cell's image, label and delete button, and forwards a tap on the whole cell to the
     * listener with the holder's current position.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView ivimage;
		public TextView tv_upload;
		public Button btdel;
        private MyItemClickListener mListener;
        public ViewHolder(View view,MyItemClickListener listener) {
            super(view);
            ivimage = (ImageView) view.findViewById(R.id.iv_image);
			tv_upload = (TextView) view.findViewById(R.id.tv_upload);
			btdel = (Button) view.findViewById(R.id.bt_del);
            mListener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v,getPosition());
            }
        }
    }
}
