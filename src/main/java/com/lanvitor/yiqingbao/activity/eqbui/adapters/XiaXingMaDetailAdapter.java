/*
 * Shows the same outer rows and nested records as the editing list, but only for viewing. The
 * nested edit control is hidden, and no "remain" check is made. Rows are matched the same way: the
 * row's name and type label are compared with the "smoke" and mapped "type" of each map in listss,
 * and the matching map's "down" list is shown. The add control first stores the row's values, then
 * opens a chooser dialog. Its two checkboxes start XxmAddActivity or Xxm2AddActivity with only
 * type, name and number extras.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.WuLiuAdd2;
import com.lanvitor.yiqingbao.activity.eqbui.ui.Xxm2AddActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XxmAddActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.BaseRecyclerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.utils.BaseRecyclerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XiaXingMaDetailAdapter extends RecyclerView.Adapter<XiaXingMaDetailAdapter.MyViewHolder> {
    /**
     * A plain Context is enough here because nothing calls back into the owning activity.
     */
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Outer row data; the position passed to onBindViewHolder indexes this list.
     */
    private List<WuLiuAdd2> ImageUrls = new ArrayList<>();
    private Dialog mDdialog;
    public static HashMap<Integer, Boolean> isSelected;
    /**
     * These fields hold the last tapped row's values between the add click and the dialog choice.
     */
    private String yanType2;
    private String yanName;
    private String yanNumber;
    public BaseRecyclerAdapter<HashMap<String, Object>> listBaseRecyclerAdapter;
    /**
     * Maps read by "type", "smoke" and "down"; a matching map's "down" list is shown under the
     * row.
     */
    public List<HashMap<String, Object>> listss = new ArrayList<>();
    private RecyclerView recyclerview;
    private XxmaItemAdapter xxmaItemAdapter;
    public String smoke;
    public String yantype;

    /**
     * The lists are stored by reference, without copying.
     */
    public XiaXingMaDetailAdapter(Context context, List<WuLiuAdd2> imageUrls, RecyclerView recyclerview, String smoke,
                                  List<HashMap<String, Object>> imageUrlss, String yantype) {
        this.context = context;
        ImageUrls = imageUrls;
        this.recyclerview = recyclerview;
        this.smoke = smoke;
        this.listss=imageUrlss;
        this.yantype=yantype;
    }

    /**
     * Checked at bind time, so rows bound before this call get no row click listener.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the item_xxmdetail row layout, which differs from the editing list's layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_xxmdetail, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_name.setText(ImageUrls.get(position).getCig_name().trim());
        holder.tv_num.setText(ImageUrls.get(position).getNumber());
        holder.tv_type.setText(ImageUrls.get(position).getType());
        System.out.println("===========listss"+listss.toString());
        // Starts empty, so a row with no matching map shows no nested records.
        List<HashMap<String, Object>> listsss = new ArrayList<>();
        for (int j=0;j<ImageUrls.size();j++){
            final String smokename=ImageUrls.get(position).getCig_name();
            String yanltype=ImageUrls.get(position).getType();
            for (int i=0;i<listss.size();i++){
                // The codes "1", "2" and "3" become the labels that rows hold as their type; other
                // codes give an empty label. Every map needs a String "type", or equals throws.
                String type = (String) listss.get(i).get("type");
                String types="";
                if (type.equals("1")){
                    types="真烟";
                }else  if (type.equals("2")){
                    types="假烟";
                }else  if (type.equals("3")){
                    types="走私烟";
                }
                // The list comes from the matching entry itself, and the last match wins. With no
                // match, listsss stays empty for this row.
                if ((smokename.equals(listss.get(i).get("smoke"))) && types.equals(yanltype)){
                    listsss=(List<HashMap<String, Object>>) listss.get(i).get("down");

                }
            }
        }

        holder.recy.setHasFixedSize(true);
        // The layout manager is reset on every bind because holders are reused.
        holder.recy.setLayoutManager(new LinearLayoutManager(context));
        listBaseRecyclerAdapter = new BaseRecyclerAdapter<HashMap<String, Object>>(context, listsss,R.layout.item_xsm) {
            @Override
            public void convert(BaseRecyclerHolder holder, final HashMap<String, Object> item, int position, boolean isScrolling) {
                // " - - " replaces values that are missing, empty or the literal "null".
                String downs=" - - ";
                String ups=" - - ";
                if (item.get("down")!=null&&!item.get("down").equals("")&&!item.get("down").equals("null")){
                    downs=item.get("down")+"";
                }

                if (item.get("upward")!=null&&!item.get("upward").equals("")&&!item.get("upward").equals("null")){
                    ups=item.get("upward")+"";
                }
                // For example, down "B" with upward "C" shows "B/C", and number "3" shows as "3条".
                holder.setText(R.id.tv_xxm,downs+"/"+ups).setText(R.id.tv_address,(String) item.get("address"))
                        .setText(R.id.number,(String) item.get("number")+"条");
                // The edit control is hidden, so nested records here cannot be edited.
                holder.getView(R.id.bianji).setVisibility(View.GONE);
            }
        };
        holder.recy.setAdapter(listBaseRecyclerAdapter);
        listBaseRecyclerAdapter.notifyDataSetChanged();

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound.
                    mOnItemClickLitener.onItemClick(v,position);
                }
            });
        }

        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's values are stored first because the dialog listeners read them later
                // from these fields.
                yanType2 = ImageUrls.get(position).getType();
                yanNumber = ImageUrls.get(position).getNumber();
                yanName = ImageUrls.get(position).getCig_name();
                showPromitDialog(context);
            }
        });
    }


    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    public  class MyViewHolder extends RecyclerView.ViewHolder {


        private TextView tv_num;
        private TextView tv_name;
        private TextView tv_type;
        private TextView tv_add;
        private RecyclerView recy;
        public MyViewHolder(View view) {

            super(view);
            tv_num = (TextView) view.findViewById(R.id.tv_num);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_type = (TextView) view.findViewById(R.id.tv_type);
            tv_add = (TextView) view.findViewById(R.id.tv_xxmadd);
            recy = (RecyclerView) view.findViewById(R.id.recy);

        }
    }

    /**
     * Shows a dialog with no title built from select_xxmadd_layout, then attaches its listeners.
     */
    private void showPromitDialog(final Context context) {
        mDdialog = new Dialog(context);
        mDdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.select_xxmadd_layout, null);
        mDdialog.setContentView(view);
        mDdialog.show();
        //点击监听
        initDialogClick(view, context);
    }

    private void initDialogClick(View view, final Context context) {


        // Each box's listener keeps itself checked and clears the other, so the pair acts as a
        // single choice.
        final CheckBox takeNewCB = (CheckBox) view.findViewById(R.id.cbs_take_new);
        final CheckBox takeNoLicenceCB = (CheckBox) view.findViewById(R.id.cb_take_no_licence);

        takeNewCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!takeNewCB.isChecked()) {
                    takeNewCB.setChecked(true);
                }
                takeNoLicenceCB.setChecked(false);
                // Only the type, name and number extras are sent; unlike the editing list, no
                // case_id, id or state is added.
                Intent intent = new Intent(context, XxmAddActivity.class);
                intent.putExtra("yanType", yanType2);
                intent.putExtra("yanName", yanName);
                intent.putExtra("yanNumber", yanNumber);
                context.startActivity(intent);
                // The dialog is dismissed after the activity starts.
                mDdialog.dismiss();
            }
        });
        takeNoLicenceCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!takeNoLicenceCB.isChecked()) {
                    takeNoLicenceCB.setChecked(true);
                }
                takeNewCB.setChecked(false);
                Intent intent = new Intent(context, Xxm2AddActivity.class);
                intent.putExtra("yanType", yanType2);
                intent.putExtra("yanName", yanName);
                intent.putExtra("yanNumber", yanNumber);
                context.startActivity(intent);
                mDdialog.dismiss();
            }
        });

    }
}
