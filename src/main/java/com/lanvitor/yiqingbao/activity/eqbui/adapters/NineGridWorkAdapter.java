/*
 * Shows a list of NineGridTestModel posts in a RecyclerView; each row from item_bbs_nine_grid
 * carries an avatar, name, address, time, optional text and a nine-image grid. setList supplies
 * the rows and setOnItemClickListener the callback for the check view; both are read at bind time,
 * so set them before the rows are bound. The constructor's flag decides the check view: an empty
 * flag hides it, while any other value leaves it visible and, when a listener exists, sends its
 * taps to the listener with the row position.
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
import com.lanvitor.yiqingbao.activity.eqbui.model.NineGridTestModel;
import com.lanvitor.yiqingbao.activity.eqbui.view.NineGridTestLayout;
import com.yiw.buildingring.widgets.SnsPopupWindow;

import java.util.List;

public class NineGridWorkAdapter extends RecyclerView.Adapter<NineGridWorkAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Compared against "" on every bind; a null flag does not equal "" and so counts as non-empty.
     */
    private String flag;
    private ItemClickListener mItemClickListener;
    private List<NineGridTestModel> mList;

    protected LayoutInflater inflater;

    public NineGridWorkAdapter(Context context, String flag) {
        this.flag = flag;
        mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the caller's list without notifying; call notifyDataSetChanged after replacing it.
     */
    public void setList(List<NineGridTestModel> list) {
        mList = list;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_bbs_nine_grid, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only an empty string hides the text. A null content does not equal "" here, so the view
        // stays visible.
        if (!"".equals(mList.get(position).getTv_content())) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(mList.get(position).getTv_content());
        } else {
            holder.content.setVisibility(View.GONE);
        }

        holder.layout.setIsShowAll(mList.get(position).isShowAll);
        holder.layout.setUrlList(mList.get(position).urlList);
        // getImg_touxiang must return a drawable resource id, because it is applied as a
        // background resource.
        holder.img_touxiang.setBackgroundResource(mList.get(position).getImg_touxiang());
        // tv_gongsi is hidden on every row, whatever the model holds.
        holder.tv_gongsi.setVisibility(View.GONE);
        holder.tv_name.setText(mList.get(position).getTv_name());
        holder.layout_weizhi.setText(mList.get(position).getTv_addr());
        holder.tv_time.setText(mList.get(position).getTv_time());

        if ("".equals(flag)) {
            holder.tv_check.setVisibility(View.GONE);
        } else {
            // The handler captures the bound position and is replaced on each bind, so a recycled
            // row reports its current position.
            if (mItemClickListener != null) {
                holder.tv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mItemClickListener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {

        // A null or empty list reports zero rows, so the adapter can be attached before setList is
        // called.
        return getListSize(mList);
    }

    private int getListSize(List<NineGridTestModel> list) {
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
    }

    /**
     * Looks up each view of a row once when the row is created, so binding makes no findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_touxiang;
        TextView tv_name;
        public TextView tv_gongsi;
        public TextView layout_weizhi;
        public ImageView snsBtn;
        public TextView tv_time;
        public TextView tv_check;
        public TextView content;
        public TextView expandOrCollapse;
        NineGridTestLayout layout;
        public SnsPopupWindow snsPopupWindow;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (NineGridTestLayout) itemView.findViewById(R.id.layout_nine_grid);
            img_touxiang = (ImageView) itemView.findViewById(R.id.img_touxiang);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_gongsi = (TextView) itemView.findViewById(R.id.tv_gongsi);
            layout_weizhi = (TextView) itemView.findViewById(R.id.layout_weizhi);
            snsBtn = (ImageView) itemView.findViewById(R.id.snsBtn);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_check = (TextView) itemView.findViewById(R.id.tv_check);
            this.content = (TextView) itemView.findViewById(R.id.tv_content);
            this.expandOrCollapse = (TextView) itemView.findViewById(R.id.tv_expand_or_collapse);
        }
    }


    /**
     * Receives the adapter position captured at bind time for the tapped check view.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
