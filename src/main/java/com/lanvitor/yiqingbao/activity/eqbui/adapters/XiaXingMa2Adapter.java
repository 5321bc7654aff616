/*
 * Lists one WuLiuAdd2 per row (name, number, type) inside XiaXingMa2Activity, and nests a second
 * RecyclerView in each row for the entries from listss whose "smoke" and type match that row. Each
 * nested entry's edit control passes its values to the activity's start2 with "edit". Each row's
 * add control starts XxmAddActivity in "add" state, carrying the row's values together with
 * case_id, xianchangWlDetail and zId. listss also decides, by matching position, whether the add
 * control is shown. The dialog methods read the yan* fields that the add control fills, so that
 * click must come before a checkbox in the dialog is used.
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
import com.lanvitor.yiqingbao.activity.eqbui.ui.XiaXingMa2Activity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.Xxm2AddActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.XxmAddActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.BaseRecyclerAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.utils.BaseRecyclerHolder;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XiaXingMa2Adapter extends RecyclerView.Adapter<XiaXingMa2Adapter.MyViewHolder> {
    private List<WuLiuAdd2> ImageUrls = new ArrayList<>();
    public static HashMap<Integer, Boolean> isSelected;

    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Reassigned on every bind to the matched "down" list, or to a fresh empty list, and then
     * handed to that row's nested adapter; after binding it holds the last bound row's data.
     */
    private List<HashMap<String, Object>> listsss;
    private XxmaItemAdapter xxmaItemAdapter;
    /**
     * Each map is read for "remain", "type", "smoke" and "down"; when it is not empty, it must
     * have an entry at every position of ImageUrls.
     */
    public List<HashMap<String, Object>> listss = new ArrayList<>();
    private XiaXingMa2Activity context;
    private RecyclerView recyclerview;
    public String smoke;
    public String yantype;
    public String case_id;
    public String xianchangWlDetail;
    private Dialog mDdialog;
    private String yanType2;
    private String yanNumber;
    private String yanName;
    private String zId;

    /**
     * Both lists are kept by reference; case_id, xianchangWlDetail and zId are only forwarded as
     * Intent extras.
     */
    public XiaXingMa2Adapter(XiaXingMa2Activity context, List<WuLiuAdd2> list, RecyclerView recyclerview,String smoke,List<HashMap<String, Object>> listss,String yantype,String case_id, String xianchangWlDetail, String zId){
        this.context=context;
        this.ImageUrls=list;
        this.recyclerview = recyclerview;
        this.smoke = smoke;
        this.listss = listss;
        this.yantype = yantype;
        this.case_id = case_id;
        this.xianchangWlDetail = xianchangWlDetail;
        this.zId = zId;
    }

    /**
     * onBindViewHolder checks the listener, so rows bound before this call get no item click until
     * they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_xxm,parent,false);
        MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_name.setText(ImageUrls.get(position).getCig_name().trim());
        holder.tv_num.setText(ImageUrls.get(position).getNumber());
        holder.tv_type.setText(ImageUrls.get(position).getType());
        System.out.println("===========listss"+listss.toString());
        // Example: if listss has 3 entries and entry 2 has remain "0", row 2 hides the add
        // control; any other value shows it; an empty listss shows it on every row. "remain" must
        // be non-null, or equals throws.
        if (listss.size()>0){
            String remain = (String)listss.get(position).get("remain");
            System.out.println("===remain"+remain);
            if (remain.equals("0")){
                holder.tv_add.setVisibility(View.GONE);
            }else {
                holder.tv_add.setVisibility(View.VISIBLE);
            }
        }else {
            holder.tv_add.setVisibility(View.VISIBLE);
        }
        // Starting from a fresh list keeps a row with no match from showing the previous row's
        // nested entries.
        listsss =new ArrayList<>();
        for (int i = 0; i < ImageUrls.size(); i++) {
            String cigName = ImageUrls.get(position).getCig_name();//烟的名字
            String cigType = ImageUrls.get(position).getType();//烟的类型
            for (int j = 0; j < listss.size(); j++) {
                String type = (String) listss.get(j).get("type");//查询到的烟的类型
                String typeName = "";
                // Converts the code "1", "2" or "3" into the label that getType() is compared
                // with; any other code leaves typeName empty, which matches only a type of "".
                if (type.equals("1")) {
                    typeName = "真烟";
                }else if (type.equals("2")){
                    typeName = "假烟";
                }else if(type.equals("3")){
                    typeName = "走私烟";
                }
                // A later match overwrites an earlier one, so the last matching entry in listss
                // wins; its "down" value must be a list of maps, or the cast fails.
                if (cigName.equals(listss.get(j).get("smoke"))&&typeName.equals(cigType)){
                    listsss = (List<HashMap<String, Object>>) listss.get(j).get("down");
                }
            }
        }

        holder.recy.setHasFixedSize(true);
        holder.recy.setLayoutManager(new LinearLayoutManager(context));
        // A new nested adapter is built on each bind; the public field keeps only the most
        // recently bound row's adapter.
        listBaseRecyclerAdapter = new BaseRecyclerAdapter<HashMap<String, Object>>(context,listsss, R.layout.item_xsm) {
            @Override
            public void convert(BaseRecyclerHolder holder, final HashMap<String,Object> item, final int position, boolean isScrolling) {
                // down and upward each show " - - " when null, empty or the text "null": for
                // example, down "A" with upward missing shows "A/ - - "; number gets "条" appended.
                holder.setText(R.id.tv_xxm,(item.get("down")==null||item.get("down").equals("")||item.get("down").equals("null")?" - - ":item.get("down")+"")
                        +"/"
                         +(item.get("upward")==null||item.get("upward").equals("")||item.get("upward").equals("null")?" - - ":item.get("upward")+"")
                        )
                        .setText(R.id.tv_address,(String) item.get("address"))
                        .setText(R.id.number,(String) item.get("number")+"条");
                // Appending "" turns each value, even a missing one, into a string, so start2
                // always receives nine strings in this fixed order, followed by "edit".
                holder.getView(R.id.bianji).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String address = item.get("address")+"";
                        String number = item.get("number")+"";
                        String upward = item.get("upward")+"";
                        String down = item.get("down")+"";
                        String id=item.get("id")+"";
                        String smoke=item.get("smoke")+"";
                        String type=item.get("type")+"";
                        String total=item.get("total")+"";
                        String source=item.get("source")+"";
                        context.start2(address,number,upward,down,id,smoke,type,total,source,"edit");
                        T.showShort(context, address);
                    }
                });
            }
        };
        holder.recy.setAdapter(listBaseRecyclerAdapter);
        listBaseRecyclerAdapter.notifyDataSetChanged();


        //如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {

            // The click reports the position captured when the row was bound, not the holder's
            // current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
        }

        // Copies the row's type, number and name into fields, which the dialog checkboxes also
        // read, before starting the add screen.
        holder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yanType2 = ImageUrls.get(position).getType();
                yanNumber = ImageUrls.get(position).getNumber();
                yanName = ImageUrls.get(position).getCig_name();
                Intent intent = new Intent(context, XxmAddActivity.class);
                intent.putExtra("yanType", yanType2);
                intent.putExtra("yanName",yanName);
                intent.putExtra("yanNumber",yanNumber);
                intent.putExtra("case_id",case_id);
                intent.putExtra("xianchangWlDetail",xianchangWlDetail);
                intent.putExtra("id",zId);
                intent.putExtra("state", "add");
                context.startActivity(intent);
            }
        });
    }
    // 自定义ViewHolder，持有每一个Item的的所有界面元素
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_num,tv_name,tv_type,tv_add;
        private RecyclerView recy;
        public MyViewHolder(View view) {
            super(view);
            tv_num= (TextView) view.findViewById(R.id.tv_num);
            tv_name= (TextView) view.findViewById(R.id.tv_name);
            tv_type= (TextView) view.findViewById(R.id.tv_type);
            tv_add= (TextView) view.findViewById(R.id.tv_xxmadd);
            recy = (RecyclerView) view.findViewById(R.id.recy);
        }
    }
    @Override

    public int getItemCount() {
        // The count comes only from ImageUrls; the size of listss is not considered.
        return ImageUrls.size();
    }
    public BaseRecyclerAdapter<HashMap<String, Object>> listBaseRecyclerAdapter;
    /**
     * Shows an untitled dialog before wiring its checkboxes; mDdialog must be assigned first,
     * because both handlers dismiss it.
     */
    private void showPromitDialog(final Context context) {
        mDdialog = new Dialog(context); //自定义Dialog
        mDdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(R.layout.select_xxmadd_layout, null);

        mDdialog.setContentView(view);
        mDdialog.show();

        initDialogClick(view, context);
    }
    private void initDialogClick(View view, final Context context) {
        final CheckBox takeNewCB = (CheckBox) view.findViewById(R.id.cbs_take_new);
        final CheckBox takeNoLicenceCB = (CheckBox) view.findViewById(R.id.cb_take_no_licence);

        takeNewCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pair acts like radio buttons: a click keeps this box checked and clears the
                // other one, then opens XxmAddActivity with the stored yan* values.
                if (!takeNewCB.isChecked()) {
                    takeNewCB.setChecked(true);
                }
                takeNoLicenceCB.setChecked(false);

                Intent intent = new Intent(context, XxmAddActivity.class);
                intent.putExtra("yanType", yanType2);
                intent.putExtra("yanName",yanName);
                intent.putExtra("yanNumber",yanNumber);
                intent.putExtra("case_id",case_id);
                intent.putExtra("xianchangWlDetail",xianchangWlDetail);
                intent.putExtra("id",zId);
                intent.putExtra("state", "add");
                context.startActivity(intent);
                mDdialog.dismiss();
            }
        });

        takeNoLicenceCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works the same way as the first box, but opens Xxm2AddActivity with the same
                // extras.
                if (!takeNoLicenceCB.isChecked()) {
                    takeNoLicenceCB.setChecked(true);
                }
                takeNewCB.setChecked(false);
                Intent intent = new Intent(context, Xxm2AddActivity.class);
                intent.putExtra("yanType", yanType2);
                intent.putExtra("yanName",yanName);
                intent.putExtra("yanNumber",yanNumber);
                intent.putExtra("case_id",case_id);
                intent.putExtra("xianchangWlDetail",xianchangWlDetail);
                intent.putExtra("id",zId);
                intent.putExtra("state", "add");
                context.startActivity(intent);
                mDdialog.dismiss();
            }
        });
    }
}
