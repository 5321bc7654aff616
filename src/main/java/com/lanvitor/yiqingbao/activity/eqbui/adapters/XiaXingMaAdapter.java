/*
 * Shows a RecyclerView list in which each outer row displays one WuLiuAdd2 entry (name, number and
 * type) and holds a nested list of that entry's records. For each row, onBindViewHolder finds the
 * records by matching the row's name and type label against the maps in listss, then shows them
 * through an anonymous BaseRecyclerAdapter. A nested record's edit control passes that record's
 * fields to the owning XiaXingMaActivity's start2 with the mode "edit". The row's add control
 * starts XxmAddActivity with state "add", carrying the row's values plus case_id,
 * xianchangWlDetail and zId from the constructor. Row clicks go to an optional OnItemClickLitener.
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.XiaXingMaActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.Xxm2AddActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XxmAddActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.BaseRecyclerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.utils.BaseRecyclerHolder;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XiaXingMaAdapter extends RecyclerView.Adapter<XiaXingMaAdapter.MyViewHolder> {
    /**
     * Typed as XiaXingMaActivity rather than Context so the nested edit listener can call its
     * start2 method.
     */
    private XiaXingMaActivity context;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Outer row data; getItemCount returns its size, so every bound position indexes this list.
     */
    private List<WuLiuAdd2> ImageUrls = new ArrayList<>();
    private Dialog mDdialog;
    public static HashMap<Integer, Boolean> isSelected;
    /**
     * These three hold the values of the row whose add control was tapped last; the dialog
     * listeners in initDialogClick read them when they build their intents.
     */
    private String yanType2;
    private String yanName;
    private String yanNumber;
    public String case_id;
    public String xianchangWlDetail;
    private String zId;
    /**
     * Reassigned on every bind, so it refers to the nested adapter of the row bound most recently.
     */
    public BaseRecyclerAdapter<HashMap<String,Object>> listBaseRecyclerAdapter;
    /**
     * Maps read by key "type", "smoke", "remain" and "down"; the "down" value of a matching map is
     * the list of nested records shown under a row.
     */
    public List<HashMap<String, Object>> listss = new ArrayList<>();
    private RecyclerView recyclerview;
    private XxmaItemAdapter xxmaItemAdapter;
    public String smoke;
    public String yantype;

    /**
     * The lists are kept by reference, so the adapter reads whatever the caller later puts in
     * them.
     */
    public XiaXingMaAdapter(XiaXingMaActivity context, List<WuLiuAdd2> imageUrls, RecyclerView recyclerview, String smoke,
                            List<HashMap<String, Object>> imageUrlss, String yantype, String case_id,String xianchangWlDetail,String zId) {
        this.context = context;
        ImageUrls = imageUrls;
        this.recyclerview = recyclerview;
        this.smoke = smoke;
        this.listss=imageUrlss;
        this.yantype=yantype;
        this.case_id=case_id;
        this.xianchangWlDetail=xianchangWlDetail;
        this.zId=zId;
    }

    /**
     * Read during binding, so it must be set before rows are bound; rows bound earlier get no row
     * click listener.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_xxm, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Only the displayed name is trimmed; the matching below uses the untrimmed name.
        holder.tv_name.setText(ImageUrls.get(position).getCig_name().trim());
        holder.tv_num.setText(ImageUrls.get(position).getNumber());
        holder.tv_type.setText(ImageUrls.get(position).getType());
        System.out.println("===========listss"+listss.toString());
        // When listss is non-empty it is indexed by the outer position, so it needs at least as
        // many maps as ImageUrls, in the same order; the add control is hidden only when that
        // map's "remain" equals the string "0".
        if (listss.size()>0){
            if (listss.get(position).get("remain").equals("0")){
                holder.tv_add.setVisibility(View.GONE);
            }else {
                holder.tv_add.setVisibility(View.VISIBLE);
            }
        }else {
            holder.tv_add.setVisibility(View.VISIBLE);
        }

        // Starts empty, so a row with no matching map gets an empty nested list.
        List<HashMap<String, Object>> listsss = new ArrayList<>();
       for (int j=0;j<ImageUrls.size();j++){
        String smokename=ImageUrls.get(position).getCig_name();
        String yanltype=ImageUrls.get(position).getType();
        // Each map's numeric type code "1", "2" or "3" is turned into the label that the row's
        // getType() holds; any other code leaves an empty label, which matches only a row whose
        // type is empty. For example, a map with type "2" and a "smoke" value equal to the row's
        // name matches a row whose type is the second label.
        for (int i=0;i<listss.size();i++){
            String type = (String) listss.get(i).get("type");
            String types="";
            // Every map needs a String under "type", or this call throws.
            if (type.equals("1")){
                 types="真烟";
            }else  if (type.equals("2")){
                 types="假烟";
            }else  if (type.equals("3")){
                 types="走私烟";
            }
            // If several entries match, the last one wins. When nothing matches, the nested
            // list is empty.
            if ((smokename.equals(listss.get(i).get("smoke"))) && types.equals(yanltype)){
                // The nested adapter gets the map's own list, so changes made through it also show
                // up in listss.
                listsss=(List<HashMap<String, Object>>) listss.get(i).get("down");
            }
        }
       }


        holder.recy.setHasFixedSize(true);
        // A new layout manager is set on every bind because holders are reused across rows.
        holder.recy.setLayoutManager(new LinearLayoutManager(context));
        listBaseRecyclerAdapter = new BaseRecyclerAdapter<HashMap<String, Object>>(context, listsss,R.layout.item_xsm) {
            @Override
            public void convert(BaseRecyclerHolder holder, final HashMap<String, Object> item, int position, boolean isScrolling) {
                // The placeholder " - - " stands in when a value is missing, empty or the literal
                // text "null".
                String downs=" - - ";
                String ups=" - - ";
                if (item.get("down")!=null&&!item.get("down").equals("")&&!item.get("down").equals("null")){
                    downs=item.get("down")+"";
                }

                if (item.get("upward")!=null&&!item.get("upward").equals("")&&!item.get("upward").equals("null")){
                    ups=item.get("upward")+"";
                }
                // For example, down "A" with no upward gives "A/ - - ", and number "5" is shown as
                // "5条".
                holder.setText(R.id.tv_xxm,downs+"/"+ups).setText(R.id.tv_address,(String) item.get("address"))
                        .setText(R.id.number,(String) item.get("number")+"条");
                holder.getView(R.id.bianji).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Concatenating with "" turns a missing key into the text "null" instead
                        // of throwing.
                        String address=""+item.get("address");
                        String number=""+item.get("number");
                        String upward=""+item.get("upward");
                        String down=""+item.get("down");
                        String id=""+item.get("id");
                        String smoke=""+item.get("smoke");
                        String type=""+item.get("type");
                        String total=""+item.get("total");
                        String source=""+item.get("source");
                        // The ten values go to start2 in this fixed order, with the mode "edit";
                        // the add path uses "add" as its state extra instead.
                        XiaXingMaAdapter.this.context.start2(address,number,upward,down,id,smoke,type,total,source,"edit");
                        T.showShort(XiaXingMaAdapter.this.context,address);
                    }
                });
            }
        };
       holder.recy.setAdapter(listBaseRecyclerAdapter);
        listBaseRecyclerAdapter.notifyDataSetChanged();


        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when this row was bound.
                    mOnItemClickLitener.onItemClick(v,position);
                }
            });
        }

        // The add control starts XxmAddActivity directly; it does not go through the chooser
        // dialog.
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's values are stored in the fields before the intent is built, so the
                // fields match the last tapped row.
                yanType2 = ImageUrls.get(position).getType();
                yanNumber = ImageUrls.get(position).getNumber();
                yanName = ImageUrls.get(position).getCig_name();
                Intent intent = new Intent(context, XxmAddActivity.class);
                intent.putExtra("yanType", yanType2);
                intent.putExtra("yanName", yanName);
                intent.putExtra("yanNumber", yanNumber);
                intent.putExtra("case_id",case_id);
                intent.putExtra("xianchangWlDetail",xianchangWlDetail);
                intent.putExtra("id",zId);
                intent.putExtra("state","add");
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return ImageUrls.size();
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does not search the
     * view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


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
     * Builds a dialog with no title from select_xxmadd_layout, shows it, and then attaches the
     * listeners to its two checkboxes.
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


        // The two checkboxes work as a single choice: each listener keeps its own box checked and
        // clears the other one.
        final CheckBox takeNewCB = (CheckBox) view.findViewById(R.id.cbs_take_new);//有证件
        final CheckBox takeNoLicenceCB = (CheckBox) view.findViewById(R.id.cb_take_no_licence);//无证件

        takeNewCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!takeNewCB.isChecked()) {
                    takeNewCB.setChecked(true);
                }
                takeNoLicenceCB.setChecked(false);
                // This choice opens XxmAddActivity; the other opens Xxm2AddActivity with the same
                // extras, including state "add".
                Intent intent = new Intent(context, XxmAddActivity.class);
                intent.putExtra("yanType", yanType2);
                intent.putExtra("yanName", yanName);
                intent.putExtra("yanNumber", yanNumber);
                intent.putExtra("case_id",case_id);
                intent.putExtra("xianchangWlDetail",xianchangWlDetail);
                intent.putExtra("id",zId);
                intent.putExtra("state","add");
                context.startActivity(intent);
                // The dialog is closed after the activity is started, so it does not stay on
                // screen behind the new screen.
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
                intent.putExtra("case_id",case_id);
                intent.putExtra("xianchangWlDetail",xianchangWlDetail);
                intent.putExtra("id",zId);
                intent.putExtra("state","add");
                context.startActivity(intent);
                mDdialog.dismiss();
            }
        });

    }
}
