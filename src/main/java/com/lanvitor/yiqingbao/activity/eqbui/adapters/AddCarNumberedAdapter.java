/*
 * Backs a fixed grid of five vehicle photo slots, each showing either a picked photo with its
 * upload state or an empty add slot with a caption. Entries are maps with a "path" to the image
 * file and an "isUpload" state string, and the caller swaps the whole list through
 * notifyDataSetChanged(List). Position i shows entry i while i is below the list size, and the
 * remaining positions up to four show the add image. The delete button removes both the file and
 * its entry, then redraws the grid.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ProcessImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class AddCarNumberedAdapter extends RecyclerView.Adapter<AddCarNumberedAdapter.ViewHolder> {

	private int maxImages = 30;
	private Context context;
	private MyItemClickListener mItemClickListener;
	private List<HashMap<String, String>> datas;

	public void notifyDataSetChanged(List<HashMap<String, String>> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	public AddCarNumberedAdapter(List<HashMap<String, String>> datas, Context context) {
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// Always five photo slots, whatever the number of picked images
		int count = 1;
		if (datas != null) {
			count = datas.size() + 1;
		}
		if (count >= maxImages) {
			return 5;
		}
		return 5;
	}

	public void setOnItemClickListener(MyItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_published_grida, parent, false);
		ViewHolder vh = new ViewHolder(view, mItemClickListener);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// Entries at index 5 and above are never bound, because getItemCount stays at five. Both
		// "path" and "isUpload" must be present, since calling toString on a missing value throws
		// a NullPointerException.
		if (datas != null && position < datas.size()) {
			final File file = new File(datas.get(position).get("path").toString());
			final String isUpload = datas.get(position).get("isUpload").toString();
			holder.tv_upload.setVisibility(View.VISIBLE);
			// isUpload is either one of the four fixed states or a number string; any other value
			// reaches the last branch, where e.g. "45" sets the progress view to 45 and a
			// non-numeric value throws NumberFormatException.
			if (isUpload.equals("true")) {
				holder.tv_upload.setText("已上传");
				holder.processImage_image.setVisibility(View.GONE);
				holder.tv_upload.setTextColor(Color.parseColor("#ffffff"));
			} else if ((isUpload.equals("upload"))) {
				holder.tv_upload.setText("正在上传");
				holder.tv_upload.setTextColor(Color.RED);
			} else if (isUpload.equals("未上传")) {
				holder.tv_upload.setText("未上传");
				holder.tv_upload.setTextColor(Color.RED);
			} else if (isUpload.equals("上传失败")) {
				holder.tv_upload.setText("上传失败");
				holder.tv_upload.setTextColor(Color.RED);
			} else {
				holder.processImage_image.setVisibility(View.VISIBLE);
				holder.processImage_image.setProgress(Integer.parseInt(isUpload));
			}
			Glide.with(context).load(file).priority(Priority.HIGH).into(holder.ivimage);
			holder.btdel.setVisibility(View.VISIBLE);
			// The listener captures the entry itself rather than its position, so the removal
			// still finds it if earlier entries were deleted in the meantime.
			final HashMap<String, String> item = datas.get(position);
			holder.btdel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The photo file is deleted from disk before its entry is removed from the
					// list, and the grid is then redrawn.
					if (file.exists()) {
						file.delete();
					}
					datas.remove(item);
					AddCarNumberedAdapter.this.notifyDataSetChanged();
				}

			});
		} else {
			// Empty slot: the add image is shown and the delete button and progress view are
			// hidden, because a reused holder may still show them from a filled slot.
			Glide.with(context).load(R.mipmap.image_add).priority(Priority.HIGH).centerCrop().into(holder.ivimage);
			holder.ivimage.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.btdel.setVisibility(View.GONE);
			holder.processImage_image.setVisibility(View.GONE);
			// Each of the five positions gets its own caption naming the view of the vehicle that
			// belongs in that slot.
			if (position == 0) {
				holder.tv_upload.setText("车身正面照");
			}
			if (position == 1) {
				holder.tv_upload.setText("车身尾部照");
			}
			if (position == 2) {
				holder.tv_upload.setText("左侧照");
			}
			if (position == 3) {
				holder.tv_upload.setText("右侧照");
			}
			if (position == 4) {
				holder.tv_upload.setText("发动机照");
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
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public ImageView ivimage;
		public ProcessImageView processImage_image;
		public TextView tv_upload;
		public Button btdel;
		private MyItemClickListener mListener;

		public ViewHolder(View view, MyItemClickListener listener) {
			super(view);
			ivimage = (ImageView) view.findViewById(R.id.iv_image);
			processImage_image = (ProcessImageView) view.findViewById(R.id.processImage_image);
			tv_upload = (TextView) view.findViewById(R.id.tv_upload);
			btdel = (Button) view.findViewById(R.id.bt_del);
			mListener = listener;
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Forwards the clicked view and the holder's position to the listener that was set
			// when this holder was created; a listener set later does not reach holders that
			// already exist.
			if (mListener != null) mListener.onItemClick(v, getPosition());
		}
	}
}
