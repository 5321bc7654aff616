/*
 * Shows a checklist of items and requires the user to pick at least one before moving on. The
 * starting selection comes from the comma-separated id string stored under "shuzu" in the "eqb"
 * preferences. Whether the "nature" preference contains "个体" decides between the one-item array
 * pair and the two-item pair. Taps toggle items and keep idList and fenxiangList in step. The next
 * button writes the selection back to preferences, then either hands RESULT_OK to the caller or
 * opens a follow-on screen chosen by the "flag" extra; an EventBus event with a nonzero type, or a
 * RESULT_OK from a child screen, closes this one.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.zsk.myapplication.adapter.HandleConditionAdapter2;
import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.model.BianGeng;
import com.lanvitor.yiqingbao.activity.eqbui.model.MaterialPictureType;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BaccoLicenceActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.BianGengMessageDetailActivity;
import com.lanvitor.yiqingbao.activity.eqbui.zsk.UploadTakeOfficeActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BianGengXiangActivity extends AppCompatActivity implements HandleConditionAdapter2.OnItemClickListener {

    private RecyclerView recyclerView;
    private Button bt_next;
    private List<BianGeng> list = new ArrayList<>();
    private HandleConditionAdapter2 adapterNo;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * bian1 and bian are parallel: entry i of bian1 is the id stored in preferences for the label
     * at entry i of bian, and bia1 and bia follow the same rule for the two-item list.
     */
    private String[] bian1 = {"1"};
    private String[] bian = {"企业名称(字号)"};


    private final int REQUEST_CHANGE_CONTINUE = 9;
    private String[] bia1 = {"1", "2"};
    private String[] bia = {"企业名称(字号)", "经营者姓名"};
    private String zhuangtai = "";
    private String flag = "";
    private final int CHANGE_MESSAGE = 2;
    private int index = 0;
    /**
     * idList and fenxiangList are kept index-aligned: position i in each belongs to the same item,
     * because every add and remove touches both lists at the same index.
     */
    private ArrayList<String> idList = new ArrayList<>();
    private ArrayList<String> fenxiangList = new ArrayList<>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bian_geng_xiang);

        // This registration is paired with the unregister in onDestroy, so the bus drops this
        // activity when it is destroyed.
        EventBus.getDefault().register(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The caller must supply a "flag" extra; getStringExtra returns null when it is absent,
        // and calling toString on null throws. The flags handled below are "5", "6", "change" and
        // the two caller class names.
        flag = getIntent().getStringExtra("flag").toString().trim();

        // Only flags "5" and "6" set a title; any other flag leaves the default action bar title.
        if("5".equals(flag)){
            actionBar.setTitle("变更");
        }
        if("6".equals(flag)){
            actionBar.setTitle("延续");
        }

        sharedPreferences = this.getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        String shuzu = sharedPreferences.getString("shuzu", "");

        // For example "1,2" splits to ["1","2"]; an empty stored value splits to a single empty
        // string, which matches no id, so nothing starts selected.
        String[] drawList = shuzu.split(",");
        zhuangtai = sharedPreferences.getString("zhuangtai", "");
        recyclerView = (RecyclerView) findViewById(R.id.rv_condition_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list = new ArrayList<>();
        recyclerView.setLayoutManager(layoutManager);
        // This is a substring test, so any nature text containing "个体" gets the one-item list;
        // anything else, including an empty value, gets the two-item list.
        if (sharedPreferences.getString("nature", "").contains("个体")) {

            for (int i = 0; i < bian.length; i++) {
                BianGeng bianGeng = new BianGeng();
                bianGeng.setId(bian1[i]);
                bianGeng.setName(bian[i]);
                bianGeng.setSelect(false);
                // Each stored id equal to this item's id marks it selected and appends it to both
                // lists, so a repeated id such as "1,1" appends the item twice.
                for (int j = 0; j < drawList.length; j++) {
                    if (drawList[j].equals(bian1[i])) {
                        bianGeng.setSelect(true);
                        idList.add(bian1[i]);
                        fenxiangList.add(bian[i]);
                    }
                }

                list.add(bianGeng);
            }
        } else {

            for (int i = 0; i < bia.length; i++) {
                BianGeng bianGeng = new BianGeng();
                bianGeng.setId(bia1[i]);
                bianGeng.setName(bia[i]);
                bianGeng.setSelect(false);
                for (int j = 0; j < drawList.length; j++) {
                    if (drawList[j].equals(bia1[i])) {
                        bianGeng.setSelect(true);
                        idList.add(bia1[i]);
                        fenxiangList.add(bia[i]);
                    }
                }

                list.add(bianGeng);
            }
        }

        adapterNo = new HandleConditionAdapter2(list);
        recyclerView.setAdapter(adapterNo);
        adapterNo.setOnItemClickListener(this);

        bt_next = (Button) findViewById(R.id.bt_next);


        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String l = "";
                String plate = "";
                // Joins both lists with commas and no spaces: idList ["1","2"] gives plate "1,2",
                // the same format onCreate splits when it reads "shuzu" back.
                for (int i = 0; i < fenxiangList.size(); i++) {

                    if (i == 0) {
                        plate = plate + idList.get(i);
                        l = l + fenxiangList.get(i);
                    } else {
                        plate = plate + "," + idList.get(i);
                        l = l + "," + fenxiangList.get(i);
                    }
                }
                // Preferences are written before the emptiness check, so pressing next with
                // nothing selected still stores empty strings; commit writes synchronously before
                // any navigation.
                editor.putString("shuzu", plate);
                // ArrayList.toString uses brackets and comma-space, so this key holds "[1, 2]",
                // not the plain form stored under "shuzu".
                editor.putString("idList", idList.toString());
                editor.putString("fenxiangList", l);
                editor.commit();
                // At least one selection is required; otherwise only a toast is shown and nothing
                // navigates.
                if (idList.size() > 0) {
                    // These flags mean a caller is waiting for a result: the intent only carries a
                    // "flag" of "6" or "5" back through setResult, and no activity is started.
                    if ("BianGengXiangActivity".equals(flag)) {
                        Intent intent = new Intent(BianGengXiangActivity.this, BianGengMessageDetailActivity.class);
                        intent.putExtra("flag", "6");
                        BianGengXiangActivity.this.setResult(RESULT_OK, intent);
                        finish();

                    } else if ("BianGengXiang1Activity".equals(flag)) {
                        Intent intent1 = new Intent(BianGengXiangActivity.this, BianGengMessageDetailActivity.class);
                        intent1.putExtra("flag", "5");
                        BianGengXiangActivity.this.setResult(RESULT_OK, intent1);
                        finish();
                    } else if ("change".equals(flag)) {
                        BianGengXiangActivity.this.setResult(RESULT_OK);
                        finish();
                    } else {
                        // Otherwise navigation depends on nature and flag: "5" opens
                        // BaccoLicenceActivity with both lists in either branch; "6" opens
                        // UploadTakeOfficeActivity here but YanXuBubanActivity for 个体; other flags
                        // open YanXuBubanActivity here but nothing for 个体.
                        if (!sharedPreferences.getString("nature", "").contains("个体")) {
                            if ("6".equals(flag)) {
                                Intent intent1 = new Intent(BianGengXiangActivity.this, UploadTakeOfficeActivity.class);
                                intent1.putExtra("saveTag", "takeoffice");
                                intent1.putExtra("pictureType", MaterialPictureType.TYPE_TAKE_OFFER);
                                intent1.putExtra("flag", flag);
                                startActivity(intent1);
                            }else if("5".equals(flag)){
                                Intent intent1 = new Intent(BianGengXiangActivity.this, BaccoLicenceActivity.class);
                                intent1.putExtra("saveTag", "takeoffice");
                                intent1.putExtra("pictureType", MaterialPictureType.TYPE_TAKE_OFFER);
                                intent1.putExtra("flag", flag);
                                intent1.putStringArrayListExtra("fenxiangList", fenxiangList);
                                intent1.putStringArrayListExtra("idList", idList);
                                startActivity(intent1);
                            }else {
                                Intent intent1 = new Intent(BianGengXiangActivity.this, YanXuBubanActivity.class);
                                intent1.putExtra("flag", flag);
                                intent1.putExtra("type", flag);
                                startActivity(intent1);
                            }

                        } else {
                            if("6".equals(flag)){
                                Intent intent = new Intent(BianGengXiangActivity.this, YanXuBubanActivity.class);
                                intent.putExtra("flag", flag);
                                intent.putExtra("type", flag);
                                startActivity(intent);
                            }else if("5".equals(flag)){
                                Intent intent1 = new Intent(BianGengXiangActivity.this, BaccoLicenceActivity.class);
                                intent1.putExtra("saveTag", "takeoffice");
                                intent1.putExtra("pictureType", MaterialPictureType.TYPE_TAKE_OFFER);
                                intent1.putExtra("flag", flag);
                                intent1.putStringArrayListExtra("fenxiangList", fenxiangList);
                                intent1.putStringArrayListExtra("idList", idList);
                                startActivity(intent1);
                            }
                        }

                    }

                } else {
                    Toast.makeText(BianGengXiangActivity.this, "请选择变更项", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemClickListener(int id, List<BianGeng> list) {
        BianGeng bianGeng = list.get(id);
        if (!bianGeng.isSelect()) {
            idList.add(bianGeng.getId());
            fenxiangList.add(bianGeng.getName());
            index++;
            bianGeng.setSelect(true);
        } else {
            bianGeng.setSelect(false);
            for (int i = 0; i < idList.size(); i++) {
                if (bianGeng.getId().equals(idList.get(i))) {
                    idList.remove(i);
                    fenxiangList.remove(i);
                }
            }
            index--;
        }
        MLog.i("fenxiangList", fenxiangList.toString());
        // Redraws every row so the changed selection state shows.
        adapterNo.notifyDataSetChanged();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //用于接收通知，finish所有的Activity
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryNoFinishActivity(EventModel eventModel) {
        // Type 0 is ignored; any other type closes this screen.
        int type = eventModel.getType();
        if (type != 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //这个Activity为A，resultCode为B发过来的，如果是某个值则finish()掉自己
        if (resultCode != RESULT_OK) {
            return;
        } else {
            // Any RESULT_OK from a child is passed up as RESULT_OK with no data and this screen
            // closes; other result codes leave it open.
            setResult(RESULT_OK);
            finish();
        }
    }
}
