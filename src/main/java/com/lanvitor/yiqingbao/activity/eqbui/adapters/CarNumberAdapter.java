/*
 * Lists passing-vehicle records as rows showing crossing, lane and direction, pass time, plate
 * type and color, speed, and a plate image loaded with Picasso. The adapter is itself the click
 * listener for every row: it finds the tapped position through the given RecyclerView and opens
 * CarNumberListDetailActivity with the record's fields as extras. addItem and removeItem change
 * the caller's list with item-level notifications. removeItem also offers an undo Snackbar that
 * reinserts the same record.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.CarNumber;
import com.lanvitor.yiqingbao.activity.eqbui.ui.CarNumberListDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.SnackbarUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CarNumberAdapter extends RecyclerView.Adapter<CarNumberAdapter.MyViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * The empty ArrayList is replaced by the constructor's list, so every change from addItem and
     * removeItem lands in the caller's list.
     */
    private List<CarNumber> ImageUrls = new ArrayList<>();
    /**
     * Must be the RecyclerView showing this adapter: it maps a tapped row to its position and is
     * scrolled after inserts.
     */
    private RecyclerView recyclerview;
    /**
     * Parent view for the Snackbars shown by removeItem.
     */
    private LinearLayout coordinatorLayout;

    public CarNumberAdapter(Context context, List<CarNumber> ImageUrls, RecyclerView recyclerview, LinearLayout coordinatorLayout) {
        this.context = context;
        this.ImageUrls = ImageUrls;
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerview = recyclerview;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.line_carnumber_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.line_item_crossingName.setText(ImageUrls.get(position).getCrossingName());
        // The spaces put two values on one line; a null getter value prints as "null".
        holder.line_item_laneName.setText(ImageUrls.get(position).getLaneName() + "        " + ImageUrls.get(position).getDirectionName());
        holder.line_item_spassTime.setText(ImageUrls.get(position).getSpassTime());
        holder.line_item_plateTypeName.setText(ImageUrls.get(position).getPlateTypeName() + "       " + ImageUrls.get(position).getPlateColorName());
        holder.line_item_vehicleSpeed.setText("车速：" + ImageUrls.get(position).getVehicleSpeed());
        // u510 shows while the image loads, and again if the load fails.
        Picasso.with(context).load(ImageUrls.get(position).getPlateImagePath())
                .placeholder(R.drawable.u510).error(R.drawable.u510).into(holder.line_item_plateImagePath);

    }

    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    @Override
    public void onClick(View v) {
        int position = recyclerview.getChildAdapterPosition(v);
        // NO_POSITION comes back when the row has no adapter position, such as while it is being
        // removed; the tap is then ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Intent intent = new Intent(context, CarNumberListDetailActivity.class);
        // Each extra's key is the record field's name, except the plate image path, which goes
        // under imageUrl.
        intent.putExtra("imageUrl", ImageUrls.get(position).getPlateImagePath());
        intent.putExtra("plateNo", ImageUrls.get(position).getPlateNo());
        intent.putExtra("crossingName", ImageUrls.get(position).getCrossingName());
        intent.putExtra("laneName", ImageUrls.get(position).getLaneName());
        intent.putExtra("directionName", ImageUrls.get(position).getDirectionName());
        intent.putExtra("plateTypeName", ImageUrls.get(position).getPlateTypeName());
        intent.putExtra("spassTime", ImageUrls.get(position).getSpassTime());
        intent.putExtra("vehicleSpeed", ImageUrls.get(position).getVehicleSpeed());
        intent.putExtra("vehicleLen", ImageUrls.get(position).getVehicleLen());
        intent.putExtra("plateColorName", ImageUrls.get(position).getPlateColorName());
        intent.putExtra("vehicleColorName", ImageUrls.get(position).getVehicleColorName());
        intent.putExtra("vehicleTypeName", ImageUrls.get(position).getVehicleTypeName());
        intent.putExtra("vehicleLogoName", ImageUrls.get(position).getVehicleLogoName());
        intent.putExtra("vehicleSubLogoName", ImageUrls.get(position).getVehicleSubLogoName());
        intent.putExtra("vehicleModelName", ImageUrls.get(position).getVehicleModelName());
        context.startActivity(intent);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView line_item_plateImagePath;

        private TextView line_item_spassTime;
        private TextView line_item_crossingName;
        private TextView line_item_laneName;
        private TextView line_item_plateTypeName;
        private TextView line_item_vehicleSpeed;

        public MyViewHolder(View view) {
            super(view);
            line_item_plateImagePath = (ImageView) view.findViewById(R.id.line_item_plateImagePath);
            line_item_spassTime = (TextView) view.findViewById(R.id.line_item_spassTime);
            line_item_crossingName = (TextView) view.findViewById(R.id.line_item_crossingName);
            line_item_laneName = (TextView) view.findViewById(R.id.line_item_laneName);
            line_item_plateTypeName = (TextView) view.findViewById(R.id.line_item_plateTypeName);
            line_item_vehicleSpeed = (TextView) view.findViewById(R.id.line_item_vehicleSpeed);
        }
    }

    //添加一条新的记录并且伴有动画
    public void addItem(CarNumber carNumber, int position) {
        // position may range from 0 to the list size; outside that range List.add throws. The
        // scroll keeps the new row in view.
        ImageUrls.add(position, carNumber);
        notifyItemInserted(position);
        recyclerview.scrollToPosition(position);
    }

    //移除一条记录
    public void removeItem(int position) {
        // Kept so the undo action can reinsert this very record.
        final CarNumber result_message = ImageUrls.get(position);
        ImageUrls.remove(position);
        notifyItemRemoved(position);
        // The message uses the 0-based position: removing the first row shows 第0个.
        SnackbarUtil.ShortSnackbar(coordinatorLayout, "你删除了第" + position + "个item", 3)
                .setAction("撤销", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reinserts at the index captured at removal, which addItem requires to be
                        // at most the list's current size.
                        addItem(result_message, position);
                        SnackbarUtil.ShortSnackbar(coordinatorLayout, "撤销了删除第" + position + "个item", 2).show();
                    }
                }).setActionTextColor(Color.WHITE)
                .show();
    }

}
