/*
 * Lists media entries, each a HashMap of string fields, as rows with title, content, category,
 * read count, duration, date and a cover image. Values are read from the map by fixed keys at bind
 * time. The date field holds seconds, which DateUtils.todayDate2 receives as milliseconds, and the
 * cover is loaded by Glide with a fallback drawable. Row clicks reach the listener set through
 * setOnRecyclerViewItemListener, which is attached to each row while it is bound.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 媒体
 */
public class AdapterRecyclerViewVideo extends RecyclerView.Adapter<AdapterRecyclerViewVideo.MyViewHolder> {
	public static final String TAG = "AdapterRecyclerViewVideo";
	/**
	 * The constructor replaces this empty list with its argument, so getItemCount needs the caller
	 * to pass a non-null list.
	 */
	private List<HashMap<String, String>> list = new ArrayList<>();
	private Context context;

	public AdapterRecyclerViewVideo(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;

	}

	private OnRecyclerViewItemListener mOnRecyclerViewItemListener;

	public interface OnRecyclerViewItemListener {
		void onItemClickListener(View view, int position);
	}

	public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener l) {
		this.mOnRecyclerViewItemListener = l;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_videoview, parent, false));
	}

	@SuppressLint("LongLogTag")
	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		if (holder == null) {
			return;
		}
		// The click handler is attached only if a listener exists at bind time; rows bound before
		// setOnRecyclerViewItemListener is called stay without a click handler until they are
		// bound again.
		if (mOnRecyclerViewItemListener != null) {// 点击
			itemOnClick(holder);
		}
		holder.tv_title.setText(list.get(position).get("title"));
		holder.tv_content.setText(list.get(position).get("content"));
		holder.tv_leixing.setText(list.get(position).get("class"));
		// The read count gets the 次 suffix, e.g. "35" shows as 35次.
		holder.tv_cishu.setText(list.get(position).get("read_num") + "次");
		holder.tv_time_length.setText(list.get(position).get("time_length"));
		// addtime holds seconds and is trimmed before parsing, e.g. " 120 " becomes 120 and then
		// 120000 ms; a missing addtime or a non-numeric value throws here.
		holder.tv_date.setText(
				DateUtils.todayDate2(Long.parseLong(list.get(position).get("addtime").toString().trim()) * 1000));
		// fitCenter scales the cover to fit inside the view, and the placeholder drawable is shown
		// if the load fails.
		Glide.with(context).load(list.get(position).get("img")).fitCenter().error(R.drawable.zhanweitu)
				.into(holder.iv_idcard_frond);
	}

	private void itemOnClick(final MyViewHolder holder) {
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read when the click happens, not when the row was bound, so it
				// follows rows that moved after binding.
				int layoutPosition = holder.getLayoutPosition();
				mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, layoutPosition);
			}
		});
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Inner holder whose views are looked up once per inflated row and reused across binds.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView tv_title;
		TextView tv_date;
		TextView tv_content;
		TextView tv_leixing;
		TextView tv_cishu;
		ImageView iv_idcard_frond;
		TextView tv_time_length;

		public MyViewHolder(View itemView) {
			super(itemView);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			tv_date = (TextView) itemView.findViewById(R.id.tv_date);
			tv_content = (TextView) itemView.findViewById(R.id.tv_content);
			tv_leixing = (TextView) itemView.findViewById(R.id.tv_leixing);
			tv_cishu = (TextView) itemView.findViewById(R.id.tv_cishu);
			iv_idcard_frond = (ImageView) itemView.findViewById(R.id.iv_idcard_frond);
			tv_time_length = (TextView) itemView.findViewById(R.id.tv_time_length);

		}
	}

	// 获取视频时长
	private String getPlayTime(String path) {
		String playTime = "0";
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			// 根据文件路径获取一个媒体资源解析器
			if (path != null) {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("User-Agent",
						"Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
				retriever.setDataSource(path, headers);
			}
			playTime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// METADATA_KEY_DURATION视频时长的元数据。
			String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			Toast.makeText(context, "playtime:" + playTime + "w=" + w + "h=" + h, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e("TAG", "MediaMetadataRetriever exception " + e);
		} finally {
			try { retriever.release(); } catch (java.io.IOException e) { Log.e("TAG", "release " + e); }
		}
		return playTime;
	}
}
