/*
 * Shows a list of WuLiuEntity objects in rows of the line_wuliu2_item layout. Each row has an
 * express title with the number, sender and receiver names and addresses, and a summary line from
 * getSmoke_info. A checkbox and the row background both follow each entity's isChecked value. The
 * adapter only reads the checked state and never writes it, so whatever changes isChecked must
 * notify the adapter for the row to redraw. An optional listener set through setOnItemClickLitener
 * receives row taps.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.bean.WuLiuEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecyclerWuLiu2Adapter extends RecyclerView.Adapter<RecyclerWuLiu2Adapter.MyViewHolder> {

    private List<WuLiuEntity> ImageUrls = new ArrayList<WuLiuEntity>();
    private Context context;
    private RecyclerView recyclerview;
    public static HashMap<Integer, Boolean> isSelected;
    private OnItemClickLitener mOnItemClickLitener;

    public RecyclerWuLiu2Adapter(Context context, List<WuLiuEntity> imageUrls, RecyclerView recyclerview) {
        super();
        this.context = context;
        this.ImageUrls = imageUrls;
        this.recyclerview = recyclerview;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.line_wuliu2_item, group, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_send_name;
        private TextView tv_send_address;
        private TextView tv_item_kuaidiming;
        private TextView tv_accp_name;
        private TextView tv_accp_address;
        private TextView tv_zongji;
        public CheckBox mCheckBox;
        public LinearLayout ll_wuliu_add;


        public MyViewHolder(View view) {
            super(view);
            tv_send_name = (TextView) view.findViewById(R.id.tv_send_name);
            tv_send_address = (TextView) view.findViewById(R.id.tv_send_address);
            tv_item_kuaidiming = (TextView) view.findViewById(R.id.tv_item_kuaidiming);
            tv_accp_name = (TextView) view.findViewById(R.id.tv_accp_name);
            tv_accp_address = (TextView) view.findViewById(R.id.tv_accp_address);
            tv_zongji = (TextView) view.findViewById(R.id.tv_zongji);
            mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
            ll_wuliu_add = (LinearLayout) view.findViewById(R.id.ll_wuliu_add);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // express is trimmed, so it must not be null; number is appended as is. Example: express
        // "X " and number "12" give "X(12)".
        holder.tv_item_kuaidiming.setText(ImageUrls.get(position).getExpress().trim() + "(" + ImageUrls.get(position).getNumber() + ")");

        holder.tv_send_address.setText(ImageUrls.get(position).getSendaddr());

        holder.tv_send_name.setText(ImageUrls.get(position).getSender_name());

        holder.tv_accp_address.setText(ImageUrls.get(position).getAcceptaddr());

        holder.tv_accp_name.setText(ImageUrls.get(position).getAccept_name());

        holder.tv_zongji.setText(ImageUrls.get(position).getSmoke_info());

        // Bound from the entity on every pass, so a recycled row never shows another item's tick.
        holder.mCheckBox.setChecked(ImageUrls.get(position).isChecked());

        // Both branches set a background, so the frame always matches the checked flag: checked
        // rows get pad_corners_blu_10, and others get pad_zorners_black_1.
        if (ImageUrls.get(position).isChecked()) {

            holder.ll_wuliu_add.setBackgroundResource(R.drawable.pad_corners_blu_10);
        } else {
            holder.ll_wuliu_add.setBackgroundResource(R.drawable.pad_zorners_black_1);
        }
        // Attached at bind time only, so setOnItemClickLitener must be called before rows are
        // bound, or the list refreshed after it. The position passed is the one captured in this
        // bind.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * Stores the listener for later binds; rows already on screen are unaffected until they are
     * bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }
}
