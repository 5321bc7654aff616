/*
 * Lets the user pick handlers for a case from a list loaded from the scene server. Picks are made
 * either in a checkbox list capped at two, or by one tap in a header list of earlier handlers.
 * onCreate reads the session from the first stored Login row, wires both lists and calls
 * selecthandleuserTask, whose response fills list and beanList and refreshes both adapters. Both
 * ways of choosing save the pick under "handle" in the "xianxingdengji" preferences, which the
 * next load reads back to pre-check rows. When flag is "xianxingdengji" the pick goes back through
 * the static IdUtils.maps with RESULT_OK, otherwise through intent extras with result code 3.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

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
import android.widget.CheckBox;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.BgMultipleChoiceAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Person;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.pub.PubBean;
import com.util.IdUtils;
import com.util.SpaceItemDecoration;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.NotFoundCacheError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class FuXuanChenBanActivity extends AppCompatActivity{
	private LinearLayoutManager layoutManager;
	private BgMultipleChoiceAdapter adapter;
	private RecyclerView recyclerView,recyclerViewHead;
	/**
	 * Rows of the local Login table; only the first row is read, for the session and role fields.
	 */
	private List<Login> zm_userList = new ArrayList<>();
	private LoginDao loginDao;
	private DaoSession daoSession;
	/**
	 * Session token sent as "session" inside app_data; it stays empty when no Login row exists.
	 */
	private String session = "";
	private String role = "2";
	/**
	 * Count of checked rows in list, recomputed from scratch before and after each tap rather than
	 * updated step by step.
	 */
	private int shulaing = 0;
	private String role_area = "", role_city = "", role_province = "";
	/**
	 * Rows of the checkbox list, shared by reference with BgMultipleChoiceAdapter; each Person
	 * carries handle_user in name and handle_number in age, and its checked flag is the selection
	 * state.
	 */
	private List<Person> list = new ArrayList<Person>();
	private String koudanhao = "";
	private HkDialogLoading dialogLoading;
	private RequestQueue requestQueue;
	private String bianma = "";
	private Button btn;
	/**
	 * Value of the "flag" intent extra; "xianxingdengji" selects the IdUtils.maps return path, any
	 * other value the result-code-3 intent path.
	 */
	private String flag="";
	/**
	 * Preferences file "xianxingdengji"; its key "handle" holds the last pick and is read back in
	 * the response to pre-check rows.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
    FuxuanHeadAdapter fuxuanHeadAdapter;
    /**
     * Earlier handlers from the response's "old_handle" array, backing the header list; each
     * response is appended without clearing.
     */
    List<PubBean> beanList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_xuan_cb);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Callers must pass a "flag" extra: getStringExtra returns null for a missing one and
        // toString then throws.
        flag=getIntent().getStringExtra("flag").toString().trim();
        dialogLoading = new HkDialogLoading(this);
        requestQueue = NoHttp.newRequestQueue();
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        // Reads every stored Login row; only index 0 is used, and with no rows the field defaults
        // above stay.
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
            role_area = zm_userList.get(0).getRole_area();
            role_city = zm_userList.get(0).getRole_city();
            role_province = zm_userList.get(0).getRole_province();
        }
        sharedPreferences = getSharedPreferences("xianxingdengji", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        recyclerView = (RecyclerView) findViewById(R.id.zhtd_recycler);
        // Turns off vertical scrolling in this list's own layout manager.
        layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(3));
        recyclerViewHead = (RecyclerView) findViewById(R.id.recy_head);
        // A separate manager for the header list, shadowing the field of the same name, because a
        // LayoutManager can be attached to only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewHead.setLayoutManager(layoutManager);
        fuxuanHeadAdapter=new FuxuanHeadAdapter(R.layout.item_header_chenbanren,beanList);
        recyclerViewHead.setAdapter(fuxuanHeadAdapter);
        recyclerViewHead.addItemDecoration(new SpaceItemDecoration(5));
        fuxuanHeadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap returns one earlier handler at once, bypassing the checkbox list; the pick
                // is packed as a one-entry list with "handle_user" and no "handle_number".
                if(beanList.size()>0){
                	List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
                	Map<String, Object> map=new HashMap<String, Object>();
                	map.put("handle_user",beanList.get(position).getHandle());
                	list.add(map);
                	// Stores the bare handle without the ":number" suffix that the next button
                	// writes, so on the next load it matches no "name:number" row and nothing is
                	// pre-checked.
                	editor.putString("handle",beanList.get(position).getHandle());
                	editor.commit();
					// RESULT_OK carries no data; the caller reads the pick from the static
					// IdUtils.maps, which is cleared first so only this pick remains.
					if ("xianxingdengji".equals(flag)) {
						setResult(RESULT_OK);
						IdUtils.maps.clear();
						IdUtils.maps.addAll(list);
						FuXuanChenBanActivity.this.finish();
					} else {
						Intent intent = new Intent();
						intent.putExtra("cbr",beanList.get(position).getHandle());
						intent.putExtra("cbrList", (Serializable) list);
						// Result code 3 with the handle as "cbr" and the one-map list as
						// "cbrList"; the cast works because ArrayList is Serializable.
						setResult(3,intent);
                		FuXuanChenBanActivity.this.finish();
					}
					// finish() only schedules the close, so this toast still runs.
					Toast.makeText(FuXuanChenBanActivity.this, beanList.get(position).getHandle(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The adapter holds the same list reference, so filling list in the response and notifying
        // is enough to show the rows.
        adapter = new BgMultipleChoiceAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new BgMultipleChoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The holder is looked up from the tapped view so its checkbox can be set together
                // with the model.
                BgMultipleChoiceAdapter.MyHolder holder =
                        (BgMultipleChoiceAdapter.MyHolder) recyclerView.getChildViewHolder(view);

                CheckBox cb_doc = holder.cb_doc;

                shulaing = 0;// 统计已选中的数量
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isChecked()) {
                        shulaing++;
                    }
                }
                // Example: with A and B checked (shulaing 2), tapping C shows the limit toast and
                // changes nothing, while tapping A unchecks it. With three or more already
                // checked, which restored preferences can produce, tapping an unchecked row is
                // ignored with no toast.
                if (shulaing > 1) {// 已选满时只允许取消选中
                    MLog.i("person.isChecked()", "------1--");
                    Person person = list.get(position);
                    // 只能选择2项
                    if (shulaing == 2 && person.isChecked() == false) {
                        Toast.makeText(FuXuanChenBanActivity.this, "最多选俩项", Toast.LENGTH_SHORT).show();
                    }
                    // 取消选中
                    if (person.isChecked()) {
                        person.setChecked(!person.isChecked());
                        cb_doc.setChecked(person.isChecked());
                        adapter.notifyDataSetChanged();
                    }

                } else {// 第0或1次计数
                    MLog.i("person.isChecked()", "------2--");
                    Person person = list.get(position);
                    person.setChecked(!person.isChecked());
                    cb_doc.setChecked(person.isChecked());
                    adapter.notifyDataSetChanged();
                }
                // Recounts so shulaing reflects the state after this tap.
                shulaing = 0;// 重新统计已选中的数量
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).isChecked()) {
						shulaing++;
					}
				}
            }
        });
        // Starts the asynchronous load; both lists stay empty until the response arrives.
        selecthandleuserTask();
        btn= (Button) findViewById(R.id.btn_next);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// This local list shadows the field, which is reached below as
            	// FuXuanChenBanActivity.this.list.
            	List<Map<String, Object>> list=new ArrayList<Map<String, Object>>();
            	StringBuffer sb=new StringBuffer();
            	StringBuffer sb2=new StringBuffer();
            	// IdUtils.PERSON is reset and then always set below, ending up empty when nothing
            	// is checked.
            	IdUtils.PERSON = "" ;
            	for (int i = 0; i < FuXuanChenBanActivity.this.list.size(); i++) {
            		Person person = FuXuanChenBanActivity.this.list.get(i);
            		if (person.isChecked()){
            			// The same picks are built in two formats: sb2 for display, e.g. "A( 1
            			// )、B( 2 )、", and sb for storage, e.g. "A:1,B:2,"; the trailing comma does
            			// no harm because String.split drops trailing empty strings.
            			sb2.append(person.getName()+"( "+person.getAge()+" )、");
            			sb.append(person.getName()+":"+person.getAge()+",");
            			Map<String, Object> map=new HashMap<String, Object>();
            			map.put("handle_user",person.getName());
            			map.put("handle_number",person.getAge());
            			list.add(map);
            		}
            	}
            	IdUtils.PERSON = sb.toString();
            	// Nothing checked leaves sb empty, so only the prompt toast appears and the
            	// activity stays open.
            	if(!"".equals(sb.toString().trim())){
            		editor.putString("handle",sb.toString());
            		editor.commit();

            		if ("xianxingdengji".equals(flag)) {
            			setResult(RESULT_OK);
            			IdUtils.maps.clear();
            			IdUtils.maps.addAll(list);
            			FuXuanChenBanActivity.this.finish();
            		} else {
            			Intent intent = new Intent();
            			intent.putExtra("cbr",sb2.toString());
            			intent.putExtra("cbrList", (Serializable) list);
            			setResult(3,intent);
            			FuXuanChenBanActivity.this.finish();
            		}
            	}else{
            		Toast.makeText(MainApplication.getInstance(),"请选择承办人",Toast.LENGTH_SHORT).show();
            	}

            }
        });
    }

    /**
     *  查询承办人列表
     */
    private void selecthandleuserTask() {
        // Whole seconds since the epoch; the same string goes into check_app_time and into the
        // checksum.
        String datetime = System.currentTimeMillis() / 1000 + "";
        //这里的参数是一个字符串的json格式的数据
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        map.put("data_type ", "1");
        String appDataJson = ConvertJson.simpleMapToJsonStr(map);

        AppConfig.getInstance();
        String SCENE_ADDR = AppConfig.getSceneUrl() + "select_handle_user";
        MLog.i("1111",appDataJson.toString());
        Request<String> request = NoHttp.createStringRequest(SCENE_ADDR, RequestMethod.GET);
        request.add("app_data", appDataJson.toString());
        request.add("check_app_time", datetime);
        AppConfig.getInstance();
        // checksum is SHA-1 of app secret + MD5 of the exact app_data string + the timestamp, so
        // app_data must not change after this point.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(appDataJson.toString()) + datetime));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        // The custom SSL socket factory is set only when SSLContextUtil returns a context;
        // otherwise the request keeps its default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null) {
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        }

        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject json1 = new JSONObject(response.get().toString());
                    MLog.i("photoFile", json1.toString());
                    String code = json1.get("code").toString();
                    // Only code "200" rebuilds the list, and it is cleared first so a reload does
                    // not duplicate rows.
                    if ("200".equals(code)) {
                        list.clear();
                        JSONArray jsonArray = json1.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            Person person = new Person();
                            person.setName(jsonObj.get("handle_user").toString().trim());
                            person.setAge(jsonObj.get("handle_number").toString().trim());
                            person.setChecked(false);
                            person.setId("");
                            person.setTel("");
                            // The saved pick is re-read and split for every row; a row is
                            // pre-checked when its "handle_user:handle_number" equals one saved
                            // entry exactly, e.g. saved "A:1,B:2," checks the rows A/1 and B/2.
                            String handle=sharedPreferences.getString("handle","");
                            String[] data=handle.split(",");
                            person.setChecked(false);
                            for(int k=0;k<data.length;k++){
                            	if(data[k].equals(jsonObj.get("handle_user").toString().trim()+":"+jsonObj.get("handle_number").toString().trim())){
                            		person.setChecked(true);
								}
							}
                            list.add(person);
                        }
                        adapter.notifyDataSetChanged();
                        // The header list is made visible only when beanList ends up non-empty.
                        beanList.addAll(PubBean.getJsonArr(json1,"old_handle"));
                        if(beanList.size()>0){
                            recyclerViewHead.setVisibility(View.VISIBLE);
                            fuxuanHeadAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Util.showToast(MainApplication.getInstance(), json1.get("remark").toString());
                        // Code "306" deletes every stored Login row and opens LoginActivity, so no
                        // session is left for the next request.
                        if("306".equals(code)){
                            loginDao.deleteAll();
                            Intent intent3 = new Intent(MainApplication.getInstance(), LoginActivity.class);
                            startActivity(intent3);
                            finish();
                        }
                    }
                    // The loading dialog is closed on both non-exception paths; the catch below
                    // closes it too.
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    // Any exception in parsing, including a missing JSON key, lands here and shows
                    // the raw response text.
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误" + response.get().toString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // The "updateTask" label only reaches the log, and only for unrecognised error
                // types.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    //统一对异常进行处理
    public void exceptionMsg(Exception arg1, String type) {
        // Maps NoHttp error types, plus ProtocolException, to toasts; any other exception is
        // logged with its type label and shown as an unknown error.
        if (arg1 instanceof NetworkError) {
            Toast.makeText(FuXuanChenBanActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (arg1 instanceof TimeoutError) {
            Toast.makeText(FuXuanChenBanActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (arg1 instanceof UnKnownHostError) {
            Toast.makeText(FuXuanChenBanActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (arg1 instanceof URLError) {
            Toast.makeText(FuXuanChenBanActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (arg1 instanceof NotFoundCacheError) {
            Toast.makeText(FuXuanChenBanActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (arg1 instanceof ProtocolException) {
            Toast.makeText(FuXuanChenBanActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + arg1.toString() + "---" + type);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.getInstance();
        // Closes this screen on every resume where AppConfig.dayin is the string "true", including
        // the first one after onCreate.
        if ("true".equals(AppConfig.dayin)) {
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button enabled in onCreate closes without calling setResult.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests and stops the queue that onCreate created for this activity.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }
}
