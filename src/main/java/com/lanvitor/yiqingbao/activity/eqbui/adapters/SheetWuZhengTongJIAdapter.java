/*
 * Shows a numbered statistics table in which the third column of each row can be tapped. Tapping
 * it saves search filters into the "wuzhengserach" preferences, closes the activity, posts
 * EventModel(3) on the default EventBus and sets AppConfig.wuzheng. The constructor receives the
 * current area, the current brigade and a level code held in squadron. At click time that code
 * decides which preference key receives the tapped row's first-column text, and how the combined
 * "quanbu" text is built. An optional listener, set separately, receives clicks on the whole row.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.entity;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 物 征同集 适配器
 */

public class SheetWuZhengTongJIAdapter extends RecyclerView.Adapter {


    /**
     * Rows backing the table; the row count and the text of columns 1 to 3 are read from it by
     * position.
     */
    private List<entity> list;
    /**
     * Held as an Activity rather than a plain Context because a click on column 3 calls finish()
     * on it.
     */
    private Activity context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private OnRecyclerViewItemListener mOnRecyclerViewItemListener;
    /**
     * area and brigade are names of the enclosing levels, used both as stored values and to build
     * "quanbu". squadron is compared with "1", "2" and "3" as a level code; any other value is
     * itself stored as the squadron filter.
     */
    private String area;
    private String squadron;
    private String brigade;


    public SheetWuZhengTongJIAdapter(List<entity> list, Activity context,String area,String brigade,String squadron) {
        this.list = list;
        this.context = context;
        // Opened once per adapter; the single editor created next is reused by every click, and
        // each click overwrites its keys before committing.
        sharedPreferences=context.getSharedPreferences("wuzhengserach", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        this.area=area;
        this.brigade=brigade;
        this.squadron=squadron;
    }

    public void setOnRecyclerViewItemListener(OnRecyclerViewItemListener mOnRecyclerViewItemListener) {
        this.mOnRecyclerViewItemListener = mOnRecyclerViewItemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.wuzhengtongji_item_layout,parent,false);
        return new sheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Guard that leaves the row untouched instead of failing on the cast below.
        if (holder==null){
            return;
        }
        // Rows bound before setOnRecyclerViewItemListener is called get no row click handler until
        // they are bound again.
        if (mOnRecyclerViewItemListener != null) {
            itemOnClick(holder);
        }

        sheetViewHolder holder1= (sheetViewHolder) holder;
        // Column 0 is a 1-based serial number derived from the position, so position 0 shows "1";
        // it does not come from the row data.
        holder1.getTv_sheetRow0().setText((position+1)+"");
        holder1.getTv_sheetRow1().setText(list.get(position).getSheetRow1());
        holder1.getTv_sheetRow2().setText(list.get(position).getSheetRow2());
        holder1.getTv_sheetRow3().setText(list.get(position).getSheetRow3());
        // Column 4 is hidden on every bind, so this table never shows it.
        holder1.getTv_sheetRow4().setVisibility(View.GONE);
        holder1.tv_sheetRow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These result and date keys are reset to their default values before the
                // level-specific branch runs; the last branch writes the same values again.
                editor.putString("handle_result","全部");
                editor.putString("handle_resultid","");
                editor.putString("startdate","");
                editor.putString("enddate","");
                editor.putString("data","全部");
                // Level "1": the tapped row's text becomes both the area and the display text, and
                // brigade, squadron and collect_user are cleared. Tapping a row whose first column
                // is X stores area=X and quanbu=X.
                if("1".equals(squadron)){
                    editor.putString("collect_user","");
                    editor.putString("area",list.get(position).getSheetRow1());
                    editor.putString("brigade","");
                    editor.putString("squadron","");
                    editor.putString("quanbu",list.get(position).getSheetRow1());
                    // commit() writes synchronously, so the filters are saved before the activity
                    // finishes and the event is posted.
                    editor.commit();
                    context.finish();
                    EventBus.getDefault().post(new EventModel(3));
                    AppConfig.wuzheng=true;
                }else if ("2".equals(squadron)){  //大队
                    editor.putString("area",area);
                    editor.putString("collect_user","");
                    editor.putString("brigade",list.get(position).getSheetRow1());
                    editor.putString("squadron","");
                    editor.putString("quanbu",area+"  "+list.get(position).getSheetRow1());
                    editor.commit();
                    context.finish();
                    EventBus.getDefault().post(new EventModel(3));
                    AppConfig.wuzheng=true;
                }else if ("3".equals(squadron)){  //中队
                    editor.putString("area",area);
                    editor.putString("collect_user","");
                    editor.putString("brigade",brigade);
                    editor.putString("squadron",list.get(position).getSheetRow1());
                    editor.putString("quanbu",area+"  "+brigade+"  "+list.get(position).getSheetRow1());
                    editor.commit();
                    context.finish();
                    EventBus.getDefault().post(new EventModel(3));
                    AppConfig.wuzheng=true;
                }else {
                    editor.putString("area",area);
                    editor.putString("brigade",brigade);
                    editor.putString("squadron",squadron);
                    editor.putString("collect_user",list.get(position).getSheetRow1());
                    editor.putString("quanbu",area+"  "+brigade+"  "+squadron);
                    editor.putString("handle_result","全部");
                    editor.putString("handle_resultid","");
                    editor.putString("startdate","");
                    editor.putString("enddate","");
                    editor.putString("data","全部");
                    editor.commit();
                    context.finish();
                    EventBus.getDefault().post(new EventModel(3));
                    AppConfig.wuzheng=true;
                }

            }
        });
    }

    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The layout position is read at click time rather than captured at bind time, so
                // it reflects rows inserted or removed after binding.
                int layoutPosition = holder.getLayoutPosition();
                //点击事件回调
                mOnRecyclerViewItemListener.onItemClickListener(holder.itemView, layoutPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Callback for row clicks; it receives the row view and its layout position.
     */
    public interface OnRecyclerViewItemListener {
        void onItemClickListener(View view, int position);
    }

    /**
     * Caches the five cells of one inflated row so binding does not look them up again.
     */
    public class sheetViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_sheetRow0;
        public final TextView tv_sheetRow1;
        public final TextView tv_sheetRow2;
        public final TextView tv_sheetRow3;
        public final TextView tv_sheetRow4;

        public sheetViewHolder(View mView) {
            super(mView);
            this.mView = mView;
            tv_sheetRow0 = (TextView) mView.findViewById(R.id.tv_sheetRow0);
            tv_sheetRow1 = (TextView) mView.findViewById(R.id.tv_sheetRow1);
            tv_sheetRow2 = (TextView) mView.findViewById(R.id.tv_sheetRow2);
            tv_sheetRow3 = (TextView) mView.findViewById(R.id.tv_sheetRow3);
            tv_sheetRow4 = (TextView) mView.findViewById(R.id.tv_sheetRow4);
        }

        public TextView getTv_sheetRow0() {
            return tv_sheetRow0;
        }

        public TextView getTv_sheetRow1() {
            return tv_sheetRow1;
        }

        public TextView getTv_sheetRow2() {
            return tv_sheetRow2;
        }

        public TextView getTv_sheetRow3() {
            return tv_sheetRow3;
        }

        public TextView getTv_sheetRow4() {
            return tv_sheetRow4;
        }
    }
}
