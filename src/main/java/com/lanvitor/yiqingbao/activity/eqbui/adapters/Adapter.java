/*
 * Shows a grid of album files in a RecyclerView, with one cell layout for images and another for
 * videos. The caller supplies the list through notifyDataSetChanged(List), which also triggers a
 * full redraw. getItemViewType maps each file's media type to view type 1 or 2, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder casts to that holder and fills it. Both
 * holders fix each cell's height to itemSize and forward clicks, with the adapter position, to the
 * listener given to the constructor.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.impl.OnItemClickListener;
import com.yanzhenjie.album.util.AlbumUtils;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Static so the static ImageViewHolder can hand it to Picasso; each new Adapter replaces it
	 * for every holder.
	 */
	private static Context context;
	private int itemSize;

	private LayoutInflater mInflater;
	private OnItemClickListener mItemClickListener;
	private List<AlbumFile> mAlbumFiles;

	public Adapter(Context context, int itemSize, OnItemClickListener listener) {
		this.mInflater = LayoutInflater.from(context);
		Adapter.context = context;
		this.itemSize = itemSize;
		this.mItemClickListener = listener;
	}

	/**
	 * Until this is called the list is null and getItemCount reports zero items. Only the first
	 * file is logged, and only when the list has entries.
	 */
	public void notifyDataSetChanged(List<AlbumFile> mAlbumFiles) {
		this.mAlbumFiles = mAlbumFiles;
		if (!mAlbumFiles.isEmpty()) MLog.i("mAlbumFiles", mAlbumFiles.get(0).toString());
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Images become type 1; videos and every other media type become type 2, which matches the
		// default branch of onCreateViewHolder.
		switch (mAlbumFiles.get(position).getMediaType()) {
		case AlbumFile.TYPE_IMAGE:
			return 1;
		case AlbumFile.TYPE_VIDEO:
			return 2;
		}
		return 2;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
		case 1: {
			View itemView = mInflater.inflate(R.layout.item_content_image, parent, false);
			return new ImageViewHolder(itemView, itemSize, mItemClickListener);
		}
		default: {
			View itemView = mInflater.inflate(R.layout.item_content_video, parent, false);
			return new VideoViewHolder(itemView, itemSize, mItemClickListener);
		}
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The type is recomputed from the same list entry, so the cast below matches the holder
		// that onCreateViewHolder built for that type.
		switch (getItemViewType(position)) {
		case 1: {
			ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
			imageViewHolder.setData(mAlbumFiles.get(position));
			break;
		}
		case 2: {
			VideoViewHolder vh = (VideoViewHolder) holder;
			vh.setData(mAlbumFiles.get(position));
			break;
		}
		}
	}

	@Override
	public int getItemCount() {
		return mAlbumFiles == null ? 0 : mAlbumFiles.size();
	}

	private static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView mIvImage;
		private TextView tv_baifenbi;
		private OnItemClickListener mItemClickListener;
		private final int itemSize;

		ImageViewHolder(View itemView, int itemSize, OnItemClickListener listener) {
			super(itemView);
			// The height is set on the inflated layout params, so every cell is itemSize pixels
			// tall whatever the layout file says.
			itemView.getLayoutParams().height = itemSize;

			this.itemSize = itemSize;
			this.mItemClickListener = listener;
			this.mIvImage = itemView.findViewById(R.id.iv_album_content_image);
			this.tv_baifenbi = itemView.findViewById(R.id.tv_baifenbi);
			itemView.setOnClickListener(this);
		}

		public void setData(AlbumFile albumFile) {
			MLog.i("mAlbumFiles", albumFile.getThumbPath());
			// The thumbnail path is loaded with the shared static context; the view shows the
			// loading drawable until the image arrives and the failure drawable if it cannot be
			// loaded.
			Picasso.with(context).load(albumFile.getThumbPath()) // 缩略图路径。
					.placeholder(R.drawable.im_skin_icon_imageload_default) // 正在加载的占位图。
					.error(R.drawable.im_skin_icon_imageload_failed) // 加载失败的占位图。
					.into(mIvImage);

			tv_baifenbi.setText(albumFile.getName());
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition gives the item's current adapter position, which is
			// RecyclerView.NO_POSITION (-1) if the item was removed before the click was handled.
			if (mItemClickListener != null) mItemClickListener.onItemClick(v, getAdapterPosition());
		}
	}

	private static class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private ImageView mIvImage;
		private TextView mTvDuration;
		private OnItemClickListener mItemClickListener;

		private final int itemSize;

		VideoViewHolder(View itemView, int itemSize, OnItemClickListener listener) {
			super(itemView);
			itemView.getLayoutParams().height = itemSize;

			this.itemSize = itemSize;
			this.mItemClickListener = listener;
			this.mIvImage = itemView.findViewById(R.id.iv_album_content_image);
			this.mTvDuration = itemView.findViewById(R.id.tv_duration);
			itemView.setOnClickListener(this);
		}

		void setData(AlbumFile albumFile) {
			// Videos go through the album library's configured loader, which is asked for a square
			// of itemSize by itemSize.
			Album.getAlbumConfig().getAlbumLoader().loadAlbumFile(mIvImage, albumFile, itemSize, itemSize);
			mTvDuration.setText(AlbumUtils.convertDuration(albumFile.getDuration()));
		}

		@Override
		public void onClick(View v) {
			if (mItemClickListener != null) mItemClickListener.onItemClick(v, getAdapterPosition());
		}
	}
}
