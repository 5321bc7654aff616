/*
 * Binds photo records, each a string map with "path" and "isUpload", into a grid of fixed labelled
 * slots followed by extra photos and an add cell. The flag chosen at construction sets the slot
 * layout. "WuZhengDetailActivity" labels positions 0–1, while any other flag labels positions 0–3,
 * and both keep showing blank slots there when empty. Deleting a record inside the reserved range
 * replaces it with an empty map, so each label stays tied to its index, while later records are
 * removed outright. Unlike Numbered33Adapter, every record with a non-empty path is shown with a
 * delete button, whatever its photoflag. Failed uploads are retried through the
 * AddWuZhengPhotoActivity the constructor casts its context to.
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
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class Numbered3Adapter extends RecyclerView.Adapter<Numbered3Adapter.ViewHolder> {
    /**
     * Set only by the constructor and compared with equals. A null or unrecognised flag therefore
     * takes the four-label path in onBindViewHolder and the plain count in getItemCount.
     */
    private String flag = "";
    /**
     * Caps the cell count. Once records plus the add cell exceed it, getItemCount returns the
     * record count alone.
     */
    private int maxImages = 30;
    private List<HashMap<String, String>> datas = null;
    private Context context;
    private AddWuZhengPhotoActivity danHao02Activity;
    private MyItemClickListener mItemClickListener;
    public Numbered3Adapter(List<HashMap<String, String>> datas, Context context,String flag) {
        this.datas = datas;
        // Throws ClassCastException unless the context is an AddWuZhengPhotoActivity, whose
        // requestQueue and executeUpload1 the retry handler needs.
        this.danHao02Activity = (AddWuZhengPhotoActivity) context;
        this.context = context;
        this.flag=flag;
    }
    /**
     * Swaps in a new list reference, then rebinds every cell against it.
     */
    public void notifyDataSetChanged(List<HashMap<String, String>> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // For "WuZhengDetailActivity" with 0 or 1 record, two cells show. For
        // "WuZhengDetail1Activity" with up to 4 records, five cells show. Otherwise the count is
        // records plus the add slot, for example 6 records give 7 cells. Any count passing
        // maxImages (30) drops the add slot.
        int count = 1;
        // These checks call datas.size(), so datas must be non-null whenever getItemCount runs.
        if ("WuZhengDetailActivity".equals(flag) && datas.size() <= 1) {
            return 2;
        }

        else if ("WuZhengDetail1Activity".equals(flag) && datas.size() <= 4) {
            // With three records this still gives five cells. Positions 3 and 4 fall past the list
            // and draw as labelled empty slots.
            return 5;
        } else {
            count = datas == null ? count : datas.size() + 1;
        }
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
        // The listener is taken at creation, so it must be set before holders are made.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_published_grida, viewGroup, false);
        ViewHolder holder = new ViewHolder(view, mItemClickListener);
        return holder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The delete button and the label's click handler are reset here. The label is re-texted
        // by position, and made visible again in the photo and empty-slot branches below.
        holder.btdel.setVisibility(View.GONE);
        holder.tv_upload.setOnClickListener(null);
        holder.tv_upload.setClickable(false);
        if ("WuZhengDetailActivity".equals(flag)) {
            if (position == 0) {
                holder.tv_upload.setText("门头照片");
            } else if (position == 1) {
                holder.tv_upload.setText("柜台照片");
            } else {
                holder.tv_upload.setVisibility(View.GONE);
            }
        } else {
            if (position == 0) {
                holder.tv_upload.setText("门头照片");
            } else if (position == 1) {
                holder.tv_upload.setText("柜台照片");
            } else if (position == 2) {
                holder.tv_upload.setText("下架后照片");
            } else if (position == 3) {
                holder.tv_upload.setText("送达通知书");
            } else {
                holder.tv_upload.setVisibility(View.GONE);
            }
        }
        if (datas != null && position < datas.size() && !"".equals(datas.get(position).get("path").toString())) {
            final String isUpload = datas.get(position).get("isUpload").toString();
            final File file = new File(datas.get(position).get("path").toString());
            if (!"".equals(datas.get(position).get("path").toString())) {
                // A path containing "http" is loaded as a URL string, and any other path is loaded
                // as a local file. Both use the add drawable as placeholder and error image.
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

                        // Only removes a local file, since a URL path has no existing File.
                        if (file != null && file.exists())
                            file.delete();


                                // position is the index captured when this cell was bound. It
                                // stays correct because the full refresh rebinds every cell after
                                // a change.
                                if ("WuZhengDetailActivity".equals(flag)) {
                                    // Positions 0–1 are blanked in place rather than removed, so
                                    // the photos behind them keep their slot labels. For example,
                                    // deleting index 1 of four records leaves four.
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


                                    MLog.i("position", position + "--");
                                } else {
                                    // Here positions 0–4 are blanked in place. With six records,
                                    // deleting index 5 leaves five, while deleting index 4 keeps
                                    // six with an empty map at 4.
                                    if (position <= 4) {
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


                                }


                            notifyDataSetChanged();

                    }
                });
                // Needed because the first pass may have hidden the label for positions past the
                // reserved slots.
                holder.tv_upload.setVisibility(View.VISIBLE);
                // "true" restores the slot's own label, or "其他照片" past the reserved range, in
                // white. The other known states replace the text with the state in red.
                if (isUpload.equals("true")) {
                    if ("WuZhengDetailActivity".equals(flag)) {
                        if (position == 0) {
                            holder.tv_upload.setText("门头照片");
                        } else if (position == 1) {
                            holder.tv_upload.setText("柜台照片");
                        } else {
                            holder.tv_upload.setText("其他照片");
                        }
                    } else {
                        if (position == 0) {
                            holder.tv_upload.setText("门头照片");
                        } else if (position == 1) {
                            holder.tv_upload.setText("柜台照片");
                        } else if (position == 2) {
                            holder.tv_upload.setText("下架后照片");
                        } else if (position == 3) {
                            holder.tv_upload.setText("送达通知书");
                        } else {
                            holder.tv_upload.setText("其他照片");
                        }
                    }
                    holder.tv_upload.setTextColor(Color.parseColor("#ffffff"));
                } else if (isUpload.equals("upload")) {
                    holder.tv_upload.setText("正在上传");
                    holder.tv_upload.setTextColor(Color.RED);
                } else if (isUpload.equals("未上传")) {
                    holder.tv_upload.setText("未上传");
                    holder.tv_upload.setTextColor(Color.RED);
                } else if (isUpload.equals("上传失败")) {
                    // Only the colour changes here, so the label keeps the slot text set at the
                    // top of this method.
                    holder.tv_upload.setTextColor(Color.RED);
                } else {
                    // Any other value is shown as is, in whatever colour the recycled view last
                    // had.
                    holder.tv_upload.setText(isUpload);
                }
            } else {
                Glide.with(context).load(R.drawable.tianjiatupian).priority(Priority.HIGH).placeholder(R.drawable.tianjiatupian).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.tianjiatupian).centerCrop().into(holder.ivimage);

            }
            // No else branch is needed, since the listener was already cleared at the start of
            // this bind. The retry is refused with a toast while the activity's queue has
            // unfinished requests. Otherwise it uploads the trimmed path with the record read from
            // datas at click time.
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
            }
        } else {
            // Empty or missing records draw the add drawable stretched with FIT_XY and keep the
            // slot label visible.
            Glide.with(context).load(R.drawable.tianjiatupian).priority(Priority.HIGH).centerCrop().into(holder.ivimage);
            holder.ivimage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.btdel.setVisibility(View.GONE);
            holder.tv_upload.setVisibility(View.VISIBLE);
            // WuZhengDetailActivity hides the label after its two reserved slots. Other flags
            // label every empty cell, with positions past 3 marked "其他照片".
            if ("WuZhengDetailActivity".equals(flag)) {
                if (position == 0) {
                    holder.tv_upload.setText("门头照片");
                } else if (position == 1) {
                    holder.tv_upload.setText("柜台照片");
                } else {
                    holder.tv_upload.setVisibility(View.GONE);
                }
            } else {
                if (position == 0) {
                    holder.tv_upload.setText("门头照片");
                } else if (position == 1) {
                    holder.tv_upload.setText("柜台照片");
                } else if (position == 2) {
                    holder.tv_upload.setText("下架后照片");
                } else if (position == 3) {
                    holder.tv_upload.setText("送达通知书");
                } else {
                    holder.tv_upload.setText("其他照片");
                }

            }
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
        // All items report the same id, 0.
        return 0;
    }
    /**
     * Finds the image, label and delete button once per inflated view, and forwards clicks on the
     * whole cell with its position at click time.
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
            // No callback runs when no listener was set before this holder was created.
            if (mListener != null) {
                mListener.onItemClick(view, getPosition());
            }
        }
    }
}
