/*
 * Shows photo cells in a RecyclerView, each bound from a map with keys such as "path" and
 * "isUpload", and never fewer than four cells. The first three positions are fixed slots, labelled
 * as the photo before removal from the shelf, the photo after, and the served notice; later
 * positions hold extra photos. Binding loads an image with Glide from a URL, a local file or the
 * add drawable. The delete button either blanks a fixed slot or removes an extra entry. A failed
 * upload is retried by tapping its label, which goes through the owning activity's request queue.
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.AddWuZhengXiaJiaActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class Numbered4Adapter extends
		RecyclerView.Adapter<Numbered4Adapter.ViewHolder> {
	private String flag = "";
	private MyItemClickListener mItemClickListener;
	private List<HashMap<String, String>> datas;
	/**
	 * Upper bound on the cell count returned by getItemCount.
	 */
	private int maxImages = 30;
	/**
	 * Owning activity; a retry reads its request queue and starts a single upload through it.
	 */
	private AddWuZhengXiaJiaActivity danHao02Activity;
	private Context context;

	public Numbered4Adapter(List<HashMap<String, String>> datas, Context context) {
		this.datas = datas;
		// The context must be an AddWuZhengXiaJiaActivity; any other context makes this cast throw
		// ClassCastException.
		danHao02Activity = (AddWuZhengXiaJiaActivity) context;
		this.context = context;
	}

	/**
	 * Swaps in a new list and redraws every cell.
	 */
	public void notifyDataSetChanged(List<HashMap<String, String>> datas) {
		this.datas = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Up to three entries still give four cells. Positions past the list bind as empty add
		// cells, and slots 0 to 2 keep their labels; with four entries the count becomes five.
		if (this.datas.size() <= 3) {
			return 4;
		} else {
			int count = datas != null ? datas.size() + 1 : 1;
			// One add cell is appended until the count passes maxImages, and then it is dropped.
			// With maxImages 30, 29 entries give 30 cells and 30 entries also give 30.
			if (count > maxImages) {
				return datas.size();
			} else {
				return count;
			}
		}
	}

	/**
	 * The listener is handed to each holder when the holder is created, so it must be set before
	 * the first cells are made; holders created earlier keep the old one.
	 */
	public void setOnItemClickListener(MyItemClickListener ml) {
		this.mItemClickListener = ml;
	}

	@Override
	public Numbered4Adapter.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_published_grida, parent, false);
		Numbered4Adapter.ViewHolder holder = new Numbered4Adapter.ViewHolder(
				view, mItemClickListener);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		// Holders are recycled, so the delete button is hidden and the label's retry handler
		// cleared before every bind.
		holder.btdel.setVisibility(View.GONE);
		holder.tv_upload.setOnClickListener(null);
		holder.tv_upload.setClickable(false);
		holder.tv_upload.setVisibility(View.VISIBLE);
		if (position == 0) {
			holder.tv_upload.setText("下架前照片");
		} else if (position == 1) {
			holder.tv_upload.setText("下架后照片");
		} else if (position == 2) {
			holder.tv_upload.setText("送达通知书");
		} else {
			holder.tv_upload.setVisibility(View.GONE);
		}

		// Positions backed by an entry show its photo and state; the rest fall to the empty-cell
		// branch below.
		if (datas != null && position < datas.size()) {
			String uploadState_pos = datas.get(position).get("isUpload")
					.toString();
			final File file = new File(datas.get(position).get("path")
					.toString());

			// An empty path marks a cleared slot: it shows the add image, and the delete button
			// stays hidden from the reset above.
			if ("".equals(datas.get(position).get("path").toString())) {
				Glide.with(context).load(R.drawable.tianjiatupian)
						.priority(Priority.HIGH)
						.placeholder(R.drawable.tianjiatupian)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.error(R.drawable.tianjiatupian).centerCrop()
						.into(holder.ivimage);
			} else {
				// Any path containing "http" is loaded as a URL; every other path is loaded as a
				// local file.
				if (datas.get(position).get("path").toString().indexOf("http") != -1
						|| datas.get(position).get("path").toString()
								.indexOf("https") != -1) {
					Glide.with(context)
							.load(datas.get(position).get("path").toString())
							.priority(Priority.HIGH)
							.placeholder(R.drawable.tianjiatupian)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.error(R.drawable.tianjiatupian).centerCrop()
							.into(holder.ivimage);
					holder.btdel.setVisibility(View.VISIBLE);
				} else {
					Glide.with(context).load(file).priority(Priority.HIGH)
							.placeholder(R.drawable.tianjiatupian)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.error(R.drawable.tianjiatupian).centerCrop()
							.into(holder.ivimage);
					holder.btdel.setVisibility(View.VISIBLE);
				}

				holder.btdel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (file.exists()) {
							file.delete();
						}

						// Slots 0 to 2 are replaced by an all-empty map, so the slot keeps its
						// place and its label. Later entries are removed, which shifts the rest
						// down: deleting position 4 of six entries leaves five, and the old
						// position 5 becomes 4.
						if (position <= 2) {
							HashMap<String, String> map = new HashMap<>();
							map.put("path", "");
							map.put("isUpload", "");
							map.put("url", "");
							map.put("photo", "");
							map.put("url_head", "");
							map.put("img_url", "");
							map.put("type", "");
							datas.set(position, map);
						} else {
							datas.remove(position);
							Numbered4Adapter.this.notifyDataSetChanged();
						}
						Numbered4Adapter.this.notifyDataSetChanged();
					}
				});

				holder.tv_upload.setVisibility(View.VISIBLE);
				// "true" shows the slot name in white, and "upload" and "未上传" show red status
				// text. A failure keeps the label already set and turns it red, and any other
				// value is shown as it is.
				if (uploadState_pos.equals("true")) {
					if (position == 0) {
						holder.tv_upload.setText("下架前照片");
					} else if (position == 1) {
						holder.tv_upload.setText("下架后照片");
					} else if (position == 2) {
						holder.tv_upload.setText("送达通知书");
					} else {
						holder.tv_upload.setText("其他照片");
					}
					holder.tv_upload.setTextColor(Color.parseColor("#ffffff"));
				} else if (uploadState_pos.equals("upload")) {
					holder.tv_upload.setText("正在上传");
					holder.tv_upload.setTextColor(Color.RED);
				} else if (uploadState_pos.equals("未上传")) {
					holder.tv_upload.setText("未上传");
					holder.tv_upload.setTextColor(Color.RED);
				} else if (uploadState_pos.equals("上传失败")) {
					holder.tv_upload.setTextColor(Color.RED);
				} else {
					holder.tv_upload.setText(uploadState_pos);
				}
			}

			// Only failed entries get a retry handler. A tap is refused with a toast while the
			// activity's queue has unfinished tasks; otherwise this one entry is uploaded with its
			// trimmed path.
			if (uploadState_pos.equals("上传失败")) {
				holder.tv_upload.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (danHao02Activity.requestQueue.unFinishSize() > 0) {
							Toast.makeText(context, "有任务正在上传，请稍后再试",
									Toast.LENGTH_SHORT).show();
						} else {
							// 上传图片单独一张
							danHao02Activity
									.executeUpload1(
											datas.get(position).get("path")
													.toString().trim(),
											datas.get(position));
						}

					}
				});
			}

		} else {
			// Cells past the list show the add image with no delete button, and slots 0 to 2 keep
			// their labels so empty fixed slots stay named.
			Glide.with(context).load(R.drawable.tianjiatupian)
					.priority(Priority.HIGH)
					.placeholder(R.drawable.tianjiatupian)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.error(R.drawable.tianjiatupian).centerCrop()
					.into(holder.ivimage);
			holder.ivimage.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.btdel.setVisibility(View.GONE);

			if (position == 0) {
				holder.tv_upload.setText("下架前照片");
			} else if (position == 1) {
				holder.tv_upload.setText("下架后照片");
			} else if (position == 2) {
				holder.tv_upload.setText("送达通知书");
			} else {
				holder.tv_upload.setVisibility(View.GONE);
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
		return 0;
	}

	/**
	 * Holds one cell's image, label and delete button, and forwards a tap on the whole cell to the
	 * listener with the holder's current position.
	 */
	class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		public ImageView ivimage;
		public TextView tv_upload;
		public Button btdel;
		private MyItemClickListener mListener;

		public ViewHolder(View view, MyItemClickListener listener) {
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
				mListener.onItemClick(v, getPosition());
			}
		}
	}
}
