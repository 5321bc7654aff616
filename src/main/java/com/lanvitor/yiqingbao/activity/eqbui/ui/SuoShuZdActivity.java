/*
 * Department picker: on start it loads every department from the casedeal-departAll endpoint, and
 * pressing Enter in the search box replaces the list with matches from casedeal-matchDepart. Both
 * requests send the tel of the first stored Login row and parse the "depart" array into maps with
 * "diming" (the name) and "id", which back a zhipai2Adapter in the RecyclerView. Tapping a row
 * returns the name as "zd" and the id as "zdId" with result code 1 and closes the screen. The
 * lists field is shared by both callbacks and the adapter, so every change to it is followed by
 * notifyDataSetChanged.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.billy.android.loading.Gloading;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.zhipai2Adapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.util.CommonAdapter;
import com.util.SpaceItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所属部门 选择界面
 */

public class SuoShuZdActivity extends AppCompatActivity {
    /**
     * Wraps the RecyclerView so sendData can switch between the empty and loaded states; it is
     * created only after getSszz has started its request.
     */
    Gloading.Holder holder;
    @BindView(R.id.iv_fanhui)
    ImageView ivFanhui;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_shanchu)
    ImageView ivShanchu;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    private TextView tv_diming;
    private RecyclerView recyclerView;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;
    private LoginDao loginDao;
    private ArrayAdapter arrayAdapter;
    private CommonAdapter mAdapter;
    private zhipai2Adapter adapter;
    Unbinder unbinder;
    /**
     * Rows shown by the adapter; they are cleared and refilled in place, never reassigned, because
     * the adapter keeps this same list reference.
     */
    List<HashMap<String, String>> lists = new ArrayList<>();
    /**
     * Stays empty when no Login row exists, and is sent as "zm_tel" in every request.
     */
    private String phone = "";
    private List<Login> zm_userList = new ArrayList<>();
    String msgInfo = "";
    String name = "";
    private ImageView imageView;
    /**
     * Non-empty when the caller asked for all departments; getSszz turns it into the "all"
     * parameter.
     */
    String all = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_spinner_list);
        // Binds the @BindView fields; the returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        getSupportActionBar();
        getSupportActionBar().hide();

        dialogLoading = new HkDialogLoading(this, "加载中...");
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Only the first stored Login row is used for the phone number.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            phone = zm_userList.get(0).getTel();
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("all"))) {
            all = getIntent().getStringExtra("all");
            //查看全部
        }

        // Starts the request before adapter and holder are assigned; the response callback uses
        // adapter, so it must already be set when the response is delivered.
        getSszz();
        recyclerView = findViewById(R.id.spinner_list);
        holder= Gloading.getDefault().wrap(recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(3));


        adapter = new zhipai2Adapter(R.layout.paidan_item2, lists);

        // A name passed in by the caller is handed to the adapter through getOnclick, the same
        // call made when a row is tapped.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            name = getIntent().getStringExtra("name");
            adapter.getOnclick(name);
        }
        recyclerView.setAdapter(adapter);

        //部门选择事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with an empty name are not passed to getOnclick, but their name and id are
                // still returned as the result.
                if (!TextUtils.isEmpty(lists.get(position).get("diming"))) {
                    SuoShuZdActivity.this.adapter.getOnclick(lists.get(position).get("diming"));
                }
                SuoShuZdActivity.this.adapter.notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("zd", lists.get(position).get("diming"));
                intent.putExtra("zdId", lists.get(position).get("id"));
                // The result carries code 1 with the "zd" and "zdId" extras set just above.
                setResult(1, intent);
                finish();
            }
        });
        ivFanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Acts on ACTION_DOWN only, so one Enter press triggers one search rather than one
                // each for down and up; returning false lets the EditText still handle the key
                // itself.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The trimmed text, which may be empty, is sent as the "name" parameter.
                    msgInfo = etSearch.getText().toString().trim();
                    sendData(msgInfo);
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                MLog.i("iv_shanchu", charSequence.toString() + "---" + i + "--" + i1 + "---" + i2);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                MLog.i("iv_shanchu", charSequence.toString() + "---" + i + "--" + i1 + "---" + i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {

                MLog.i("iv_shanchu", "" + editable.toString().trim().length());

                // The clear icon appears whenever the trimmed text is non-empty; it is hidden only
                // by tapping it, not when the text is deleted by typing.
                if (editable.toString().trim().length() != 0) {
                    ivShanchu.setVisibility(View.VISIBLE);
                }
                if (editable.toString().trim().length() > 0 && editable.toString().trim().length() < 2) {
                    ivShanchu.setVisibility(View.VISIBLE);

                }
            }
        });
        ivShanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text does not reload the list, so rows from the last search stay on
                // screen.
                etSearch.setText("");
                ivShanchu.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Searches departments by name. Unlike getSszz it never shows the loading dialog, and it
     * drives the Gloading holder: an empty "depart" array clears the list and shows the empty
     * state, while any other array shows the loaded state and replaces the rows. A response whose
     * code is not "200" leaves the list as it was.
     */
    private void sendData(String msgInfo) {
        String url = AppConfig.BASE_URL + "app/interface_yqb/casedeal-matchDepart";
        OkHttpUtils
                .get()
                .url(url)
                .addParams("zm_tel", phone)
                .addParams("name", msgInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("结果=========" + response);
                        dialogLoading.cancel();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            if ("200".equals(code)) {
                                JSONArray jsonArray = jsonObject.optJSONArray("depart");
                                if(jsonArray.length()==0){
                                    lists.clear();
                                    adapter.notifyDataSetChanged();
                                    holder.showEmpty();
                                }else {
                                    holder.showLoadSuccess();
                                    lists.clear();
                                    // Rows are collected into a new list first and then swapped in
                                    // with a single addAll.
                                    List<HashMap<String, String>> list = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        JSONObject object = jsonArray.optJSONObject(i);

                                        // The server's "name" is stored under "diming", the key
                                        // the click handler reads.
                                        hashMap.put("diming", object.optString("name"));
                                        hashMap.put("id", object.optString("id"));
                                        list.add(hashMap);
                                    }
                                    lists.addAll(list);

                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    //获取所有的部门列表
    public void getSszz() {
        // Shown here and cancelled in both the success and error callbacks.
        dialogLoading.show();
        String url = AppConfig.BASE_URL + "app/interface_yqb/casedeal-departAll";
        OkHttpUtils
                .get()
                .url(url)
                .addParams("zm_tel", phone)
                .addParams("all", !TextUtils.isEmpty(all) ? "1" : "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        System.out.println("结果=========" + response);
                        dialogLoading.cancel();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            if ("200".equals(code)) {
                                JSONArray jsonArray = jsonObject.optJSONArray("depart");
                                // Unlike sendData, this never touches the holder, so an empty
                                // result simply shows no rows; a code other than "200" leaves the
                                // list untouched.
                                lists.clear();

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    JSONObject object = jsonArray.optJSONObject(i);

                                    hashMap.put("diming", object.optString("name"));
                                    hashMap.put("id", object.optString("id"));
                                    lists.add(hashMap);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialogLoading.cancel();
                        e.printStackTrace();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the activity is destroyed.
        unbinder.unbind();
    }
}
