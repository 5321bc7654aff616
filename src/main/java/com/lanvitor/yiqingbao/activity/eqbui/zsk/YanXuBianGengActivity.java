/*
 * Lets the user pick change items from a fixed list and then routes to the next step of the flow.
 * onCreate builds the list from one of two id/name array pairs, chosen by whether the stored
 * "nature" text contains "个体", and pre-selects items whose ids appear in the comma-separated
 * "shuzu" preference. Taps keep the parallel idList and fenxiangList in step with each item's
 * selected flag. The next button writes them back to the "eqb" preferences and picks a destination
 * from mType and the yes/no toggle. The EventBus registration made in onCreate is removed in
 * onDestroy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zsk.myapplication.adapter.HandleConditionAdapter2;
import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.BianGeng;
import com.lanvitor.yiqingbao.activity.eqbui.model.MaterialPictureType;
import com.lanvitor.yiqingbao.activity.eqbui.ui.BianGengShiXiangActivity;
import com.lanvitor.yiqingbao.activity.eqbui.ui.YanXuBubanActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 延续变更的变更事项选择
 */
public class YanXuBianGengActivity extends AppCompatActivity implements HandleConditionAdapter2.OnItemClickListener {

    private RecyclerView recyclerView;
    private HandleConditionAdapter2 adapterNo;
    /**
     * Replaced by a fresh list in onCreate before any item is added, so only the list built there
     * reaches the adapter.
     */
    private List<BianGeng> list = new ArrayList<>();
    private Button bt_next;
    private String mType;

    private LinearLayout ll_conform_no;
    private LinearLayout ll_conform_yes;
    private TextView no_conform;
    private TextView yes_conform;
    private Button nextButton;

    //申请的变更事项
    private String[] bian1 = {"1"};
    /**
     * Parallel to bian1: position i pairs id bian1[i] with display name bian[i]; these arrays are
     * used only when "nature" contains "个体".
     */
    private String[] bian = {"企业名称(字号)"};

    /**
     * Used for every other nature; bia1[i] is the id and bia[i] the name, so "2" maps to "经营者姓名".
     */
    private String[] bia1 = {"1", "2"};
    private String[] bia = {"企业名称(字号)", "经营者姓名"};

    private String zhuangtai = "";
    /**
     * Holds "no" or "yes"; only the two toggle labels change it, and the next button reads it to
     * choose between clearing and saving the selection.
     */
    private String yesno = "no";
    /**
     * Rises on each tap that selects an item and falls on each tap that deselects one;
     * pre-selection in onCreate does not change it.
     */
    private int index = 0;

    /**
     * idList and fenxiangList are kept position-aligned: the same index holds an item's id and its
     * name. The next button iterates up to fenxiangList.size() while reading idList, so both must
     * stay the same length.
     */
    private ArrayList<String> idList=new ArrayList<>();
    private ArrayList<String> fenxiangList=new ArrayList<>();

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanxu_biangeng);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        EventBus.getDefault().register(this);

        mType = getIntent().getStringExtra("type");

        // The "eqb" preference file carries the selection and flow flags between this screen and
        // the screens it opens.
        sharedPreferences = getSharedPreferences("eqb", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        recyclerView = (RecyclerView) findViewById(R.id.rv_condition_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list = new ArrayList<>();
        //变更事项是否已经选择过
        String biangengshixiang = sharedPreferences.getString("shuzu", "");
        // An empty or missing "shuzu" splits into one empty string, which matches no id, so
        // nothing is pre-selected; "1,2" in the non-个体 branch pre-selects both items.
        String[] nums = biangengshixiang.split(",");
        ll_conform_no = (LinearLayout) findViewById(R.id.ll_conform_no);
        ll_conform_yes = (LinearLayout) findViewById(R.id.ll_conform_yes);
        no_conform = (TextView) findViewById(R.id.no_conform);
        yes_conform = (TextView) findViewById(R.id.yes_conform);

        recyclerView.setLayoutManager(linearLayoutManager);

        if (sharedPreferences.getString("nature", "").contains("个体")) {
            for (int i = 0; i < bian.length; i++) {
                BianGeng bianGeng = new BianGeng();
                bianGeng.setId(bian1[i]);
                bianGeng.setName(bian[i]);
                bianGeng.setSelect(false);
                // Every matching token adds the id again, so a stored value like "1,1" would put
                // the same id and name into the lists twice.
                for (int j = 0; j < nums.length; j++) {
                    if (nums[j].equals(bian1[i])) {
                        bianGeng.setSelect(true);
                        idList.add(bian1[i]);
                        fenxiangList.add(bian[i]);
                    }
                }
                list.add(bianGeng);
            }
        }else {
            for (int i = 0; i < bia.length; i++) {
                BianGeng bianGeng = new BianGeng();
                bianGeng.setId(bia1[i]);
                bianGeng.setName(bia[i]);
                bianGeng.setSelect(false);
                for (int j = 0; j < nums.length; j++) {
                    if (nums[j].equals(bia1[i])) {
                        bianGeng.setSelect(true);
                        idList.add(bia1[i]);
                        fenxiangList.add(bia[i]);
                    }
                }
                list.add(bianGeng);
            }

        }

        // The adapter shares this list object, so the selected flags set in onItemClickListener
        // are what it draws after notifyDataSetChanged.
        adapterNo = new HandleConditionAdapter2(list);
        recyclerView.setAdapter(adapterNo);
        adapterNo.setOnItemClickListener(this);


        bt_next = (Button) findViewById(R.id.bt_next);
        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the selection with commas, e.g. ids ["1","2"] give "1,2" and the names
                // give "企业名称(字号),经营者姓名"; an empty selection gives two empty strings.
                String yjfxsz = "";
                String yjfx = "";

                for (int i = 0; i < fenxiangList.size(); i++) {
                    if (i == 0) {
                        yjfxsz += idList.get(i);
                        yjfx += fenxiangList.get(i);
                    } else {
                        yjfxsz += "," + idList.get(i);
                        yjfx += "," + fenxiangList.get(i);
                    }
                }

                editor.putString("shuzu", yjfxsz);
                // ArrayList.toString stores a bracketed form such as "[1, 2]", unlike the plain
                // comma list saved under "shuzu".
                editor.putString("idList", idList.toString());
                editor.putString("fenxiangList", yjfx);
                editor.commit();

                // Checked first, so this caller gets the selection handed over as intent extras
                // whatever the yes/no toggle says.
                if ("BianGengXiangActivity".equals(mType)) {
                    Intent intent = new Intent(YanXuBianGengActivity.this, BianGengShiXiangActivity.class);
                    intent.putExtra("flag", "6");
                    intent.putStringArrayListExtra("fenxiangList", fenxiangList);
                    intent.putStringArrayListExtra("idList", idList);
                    startActivity(intent);
                    finish();

                } else if ("no".equals(yesno)) {
                    // With "no" chosen, the just-saved selection is overwritten with empty values,
                    // related company fields are cleared and "ischange" becomes "0".
                    editor.putString("shuzu", "");
                    editor.putString("fenxiangList", "");
                    editor.putString("ischange", "0");
                    editor.putString("companyName", "");
                    editor.putString("companyBoss", "");
                    editor.putString("qiyeleixing", "");
                    editor.commit();

                    // For "change" the result goes back to the caller; otherwise more fields are
                    // cleared and the next screen opens while this one stays on the back stack.
                    if ("change".equals(mType)) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        editor.commit();
                        finish();
                    } else {
                        editor.putString("shop_name", "");
                        editor.putString("applicant", "");
                        editor.putString("eco_code", "");

                        Intent intent = new Intent(YanXuBianGengActivity.this, YanXuBubanActivity.class);
                        intent.putExtra("flag", mType);
                        intent.putExtra("type", mType);
                        startActivity(intent);
                    }

                } else {
                    MLog.i("mType", mType);
                    // With "yes" chosen, the change flags are stored even when nothing is selected
                    // and the toast below is shown.
                    editor.putString("ischange", "1");
                    editor.putString("yanxu_type", "2");
                    editor.commit();
                    // At least one selected item is required before leaving; the count comes from
                    // idList, not from index.
                    if (idList.size() > 0) {
                        if ("change".equals(mType)) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            editor.commit();
                            finish();
                        } else {
                            Intent intent;

                            // Destination depends on the same "nature" test used to build the
                            // list: 个体 goes to YanXuBubanActivity, all others to the upload screen
                            // with the take-office material and picture types.
                            if (sharedPreferences.getString("nature", "").contains("个体")) {
                                intent = new Intent(YanXuBianGengActivity.this, YanXuBubanActivity.class);
                                intent.putExtra("flag", mType);
                                intent.putExtra("type", mType);
                                startActivity(intent);

                            } else {
                                intent = new Intent(YanXuBianGengActivity.this, UploadTakeOfficeActivity.class);
                                intent.putExtra("saveTag", UploadTakeOfficeActivity.MaterialType.TYPE_TAKE_OFFICE);
                                intent.putExtra("pictureType", MaterialPictureType.TYPE_TAKE_OFFER);
                                intent.putExtra("flag", mType);
                                startActivity(intent);
                            }

                        }
                    } else {

                        Toast.makeText(YanXuBianGengActivity.this, "请选择变更项", Toast.LENGTH_SHORT).show();
                    }
                }
                // Final commit covers whichever branch ran, including the toast-only path.
                editor.commit();

            }
        });

        // Starts in the "no" state with matching colours and layout visibility, so the screen and
        // yesno agree before any tap.
        yes_conform.setTextColor(Color.parseColor("#000000"));
        no_conform.setTextColor(Color.parseColor("#ffffff"));
        yes_conform.setBackgroundResource(R.drawable.text_view_border);
        no_conform.setBackgroundResource(R.drawable.text_view_border1);
        ll_conform_no.setVisibility(View.VISIBLE);
        ll_conform_yes.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        yesno = "no";

        no_conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yes_conform.setTextColor(Color.parseColor("#000000"));
                no_conform.setTextColor(Color.parseColor("#ffffff"));
                yes_conform.setBackgroundResource(R.drawable.text_view_border);
                no_conform.setBackgroundResource(R.drawable.text_view_border1);
                ll_conform_no.setVisibility(View.VISIBLE);
                ll_conform_yes.setVisibility(View.GONE);
                yesno = "no";
            }
        });

        yes_conform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting "yes" only swaps colours and which confirmation layout is shown; the
                // recycler stays visible in both states.
                yesno = "yes";
                yes_conform.setTextColor(Color.parseColor("#ffffff"));
                no_conform.setTextColor(Color.parseColor("#000000"));
                yes_conform.setBackgroundResource(R.drawable.text_view_border2);
                no_conform.setBackgroundResource(R.drawable.text_view_border3);
                ll_conform_no.setVisibility(View.GONE);
                ll_conform_yes.setVisibility(View.VISIBLE);

            }
        });


    }

    /**
     * Delivered on the main thread; any event whose type is not 0 closes this screen, and type 0
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so a finished activity receives no further events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClickListener(int position, List<BianGeng> list) {
        // The list passed in is the adapter's list, so toggling the flag here changes what the
        // adapter shows.
        BianGeng bianGeng = list.get(position);
        if (!bianGeng.isSelect()) {
            idList.add(bianGeng.getId());
            fenxiangList.add(bianGeng.getName());
            index++;
            bianGeng.setSelect(true);
        } else {
            bianGeng.setSelect(false);
            // Removes the id and the name at the same index so the two lists stay aligned.
            for(int i = 0; i < idList.size(); i++){
                if(bianGeng.getId().equals(idList.get(i))){
                    idList.remove(i);
                    fenxiangList.remove(i);
                }
            }
            index--;
        }
        // Redraws every row so the changed selected flag is shown.
        adapterNo.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only resultCode is checked, so a RESULT_OK from any started activity closes this screen
        // with RESULT_OK, passing the success back up the chain.
        switch (resultCode) {
            case RESULT_OK:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar up arrow enabled in onCreate simply closes the screen without saving
            // the selection.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
