/*
 * Shows a searchable, letter-indexed list of goods fetched from the market server, and lets the
 * user record an order line for one item. onCreate reads the stored login, the first
 * market-parameter row and the stored order lines from the GreenDao session, wires up the side bar
 * and the list, then queues the select_cigarette request. When that request succeeds, its handler
 * fills sortModelList through filerData(JSONArray). Typing in the search box filters that same
 * list through filerData(String). Tapping an item opens popRight; confirming there inserts an
 * OrderMerch row built from the shared fields doubt_id and type, and then closes the whole
 * activity.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MerchSortAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.Merch;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShuDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerch;
import com.lanvitor.yiqingbao.activity.eqbui.model.OrderMerchDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.PinyinComparator;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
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

import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONObject;
import org.nsg.util.PinYinKit;
import org.nsg.views.SearchEditText;
import org.nsg.views.SideBar;

/**
 * Screen for picking an item and entering a quantity; all state lives in the fields below and is
 * shared by the network, filter and popup callbacks.
 */
public class MerchMsgActivity extends AppCompatActivity {

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialogTxt;
    private MerchSortAdapter adapter;
    private SearchEditText mSearchEditText;
    /**
     * Used for every sort in this class, so the list and the side bar follow the same letter
     * order.
     */
    public PinyinComparator comparator = new PinyinComparator();
    /**
     * Master list behind the adapter; only filerData(JSONArray) fills it, after clearing it, and
     * the text filter builds subsets from it.
     */
    private List<Merch> sortModelList = new ArrayList<Merch>();
    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;
    private DaoSession daoSession;   //Green DAO daoSessionManager
    private LoginDao loginDao;
    private OrderMerchDao orderMerchDao;
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Stays empty unless a stored login row exists; it is sent as the session parameter of the
     * request.
     */
    private String session = "";
    private String info = "";
    private String role = "";
    /**
     * Taken from the "anyou" extra; filerData(JSONArray) compares it with a fixed string to choose
     * which JSON price goes into each Merch's wholesale field.
     */
    private String tvAnyou = "";

    private PopupWindow popRight;
    private View layoutRight;
    private LinearLayout layout_right_close;
    private EditText ed_merch_num;
    private Button button_merch;
    private RadioGroup rg_merch;
    private TextView tv_merch_name;
    private TextView tv_merch_jiage;
    private InputMethodManager imm;
    private MsgShiChangCanShuDao msgShiChangCanShuDao;
    private List<MsgShiChangCanShu> msgShiChangCanShuDaoList = new ArrayList<>();
    /**
     * Copied into every inserted OrderMerch; empty when no market-parameter row is stored.
     */
    private String doubt_id = "";
    /**
     * These five hold the values of the last confirmed order line and are overwritten just before
     * each insert.
     */
    private String bar;
    private String cig_name;
    private String cig_id;
    private String number;
    private String amount;
    private List<OrderMerch> merchList = new ArrayList<>();
    /**
     * Starts as "2", the same value rb_jiayan sets; it is a field, so a choice made in one popup
     * carries over to the next popup of this activity instance.
     */
    private String type = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wu_liu_xuan_ze);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        requestQueue = NoHttp.newRequestQueue();//NoHttp handler task
        dialogLoading = new HkDialogLoading(this);
        daoSession = GreenDaoManager.getInstance().getSession();//get Green Dao daoSession
        loginDao = daoSession.getLoginDao();//get login data
        orderMerchDao = daoSession.getOrderMerchDao();
        // Only a non-null, non-empty extra replaces the default, so an empty extra behaves like a
        // missing one.
        if (getIntent().getStringExtra("anyou") != null && !getIntent().getStringExtra("anyou").equals("")) {
            tvAnyou = getIntent().getStringExtra("anyou");
        }
        merchList = orderMerchDao.queryBuilder().list();
        zm_userList = loginDao.queryBuilder().list();//query current user data
        // Only the first stored login row is used; with no rows, session and role keep their
        // initial values.
        if (zm_userList.size() > 0) {
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }
        msgShiChangCanShuDao = daoSession.getMsgShiChangCanShuDao();
        msgShiChangCanShuDaoList = msgShiChangCanShuDao.queryBuilder().list();
        // Same first-row rule as the login data; doubt_id stays empty when the table has no rows.
        if (msgShiChangCanShuDaoList.size() > 0) {
            doubt_id = msgShiChangCanShuDaoList.get(0).getDoubt_id();
        }
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        AppConfig.getInstance();
        AppConfig.getAppSecret();
        sideBar = (SideBar) this.findViewById(R.id.sild_bar);
        dialogTxt = (TextView) findViewById(R.id.txt_dialog);
        sideBar.setmTextDialog(dialogTxt);

        //set slide bar touch listener listener
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter returns -1 when no item has this letter, and the list is only
                // scrolled otherwise.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        //find ListView Id
        sortListView = (ListView) findViewById(R.id.list_view_user_list);
        sortListView.setSelector(new ColorDrawable(0x00000000));
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, so the position refers to the currently
                // filtered list, not to sortModelList.
                Toast.makeText(getApplicationContext(), ((Merch) adapter.getItem(position)).getName(), Toast.LENGTH_SHORT).show();
                popRight(((Merch) adapter.getItem(position)), position);
            }
        });

        // The request only gets queued here; the data arrives later in onSucceed, so at this point
        // sortModelList is still empty and the sort and adapter below start from an empty list.
        taskhandleTask();
        MLog.i("\u5168\u90e8", sortModelList.size() + "\u4e2a\u8054\u7cfb\u4eba");
        Collections.sort(sortModelList, comparator);
        adapter = new MerchSortAdapter(getApplicationContext(), sortModelList);
        sortListView.setAdapter(adapter);

        // use original key word to search
        mSearchEditText = (SearchEditText) findViewById(R.id.txt_filter_edit);
        //edit listener
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If PinYinKit cannot convert a name, the exception is only printed and the list
                // keeps its previous contents.
                try {
                    // handler the edit and new edit change event
                    filerData(s.toString());
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // filer List element ,and it will be update to ListView
    private void filerData(String filerStr) throws BadHanyuPinyinOutputFormatCombination {
        // Builds the list to show for the current search text; an empty text shows everything.
        List<Merch> filterDateList = new ArrayList<Merch>();

        if (TextUtils.isEmpty(filerStr)) {
            // This is the master list itself, not a copy, so the sort below also reorders
            // sortModelList in place.
            filterDateList = sortModelList;
        } else {
            filterDateList.clear();
            for (Merch sortModel : sortModelList) {
                String name = sortModel.getName();
                // An item matches if the text occurs anywhere in its name, or if the name's pinyin
                // from PinYinKit starts with the text as typed or in upper case; for example, "zh"
                // matches pinyin beginning with "zh" or "ZH".
                if (name.indexOf(filerStr.toString()) != -1 ||
                        PinYinKit.getPingYin(name).startsWith(filerStr.toString())
                        || PinYinKit.getPingYin(name).startsWith(filerStr.toUpperCase().toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        Collections.sort(filterDateList, comparator);
        adapter.updateListView(filterDateList);
    }

    //merch search update adapter
    private void filerData(JSONArray jsonArray) throws Exception {
        // Clearing first means a second response replaces the list instead of adding to it.
        sortModelList.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            Merch sortModel = new Merch();
            // JSONObject.get throws for a missing key; the exception leaves this method and is
            // caught in onSucceed, and the rows added before it stay in the list.
            sortModel.setId(jsonObject.get("id").toString().trim());
            sortModel.setName(jsonObject.get("name").toString().trim());
            sortModel.setBar(jsonObject.get("bar").toString().trim());
            sortModel.setBoxcode(jsonObject.get("boxcode").toString().trim());
            // The wholesale field is what the popup shows as the price and stores as the order
            // amount, so this branch decides which server price the user sees and orders at.
            if (tvAnyou.equals("\u672a\u5728\u5f53\u5730\u70df\u8349\u4e13\u5356\u6279\u53d1\u4f01\u4e1a\u8fdb\u8d27")) {
                sortModel.setWholesale(jsonObject.get("wholesale").toString().trim());
            } else {
                sortModel.setWholesale(jsonObject.get("retail").toString().trim());
            }
            sortModel.setRetail(jsonObject.get("retail").toString().trim());
            sortModel.setMarketprice(jsonObject.get("marketprice").toString().trim());
            sortModel.setBrand(jsonObject.get("brand").toString().trim());
            sortModel.setFirstletter(jsonObject.get("firstletter").toString().trim());
            // Every fetched item starts at "0", which popRight shows as an empty quantity field.
            sortModel.setBuyNum("0");
            // Only a single upper-case letter counts: "B" stays "B", while "b", "" or "AB" all
            // become "#".
            if (jsonObject.get("firstletter").toString().trim().matches("[A-Z]")) {
                sortModel.setSortLetters(jsonObject.get("firstletter").toString().trim());
            } else {
                sortModel.setSortLetters("#");
            }
            sortModelList.add(sortModel);
            // The list is sorted and pushed to the adapter after each row, so once the last row is
            // added the whole list is sorted.
            Collections.sort(sortModelList, comparator);
            adapter.updateListView(sortModelList);
        }
        MLog.i("全部", sortModelList.size() + "个联系人");
    }

    private void taskhandleTask() {
        // Unix time in whole seconds; for example, 1234567 ms becomes "1234". The same value is
        // sent and used in the checksum.
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        Map<String, String> map = new HashMap();
        map.put("info", info);
        map.put("imei", Utils.getDeviceId(this));
        map.put("version", Utils.getVersionNo(this));
        map.put("session", session);
        // The JSON of these four fields is the payload that the checksum below covers.
        String app_data = ConvertJson.simpleMapToJsonStr(map);
        AppConfig.getInstance();
        String url = AppConfig.getMarketUrl() + "select_cigarette";
        MLog.i("1111", app_data.toString());
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        request.add("app_data", app_data.toString());
        request.add("check_app_time", timestamp);
        AppConfig.getInstance();
        // The checksum is the SHA-1 of the app secret, then the MD5 of app_data, then the
        // timestamp, concatenated in that order; changing the payload or the timestamp without
        // recomputing this breaks the signature.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(app_data.toString()) + timestamp));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);
        // When no custom SSL context is available, the request keeps its default socket factory.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
            request.setSSLSocketFactory(sslContext.getSocketFactory());
        // what the tag of request.
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    MLog.i("photoFile", response.get().toString());
                    JSONObject jsonObj = new JSONObject(response.get().toString());
                    MLog.i("photoFile", jsonObj.toString());
                    String code = jsonObj.get("code").toString();
                    String message = jsonObj.get("message").toString();
                    // Any code other than "200" shows the server message. Code "306" also wipes
                    // the stored login and sends the user to the login screen.
                    if ("200".equals(code)) {
                        filerData(jsonObj.getJSONArray("data"));
                    } else {
                        Util.showToast(MerchMsgActivity.this, message);
                        if ("306".equals(code)) {
                            // Deleting all login rows means the next screen that reads the session
                            // will find none.
                            loginDao.deleteAll();
                            Intent intent = new Intent(MerchMsgActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // The loading dialog is closed on every path that does not throw; the catch
                    // block closes it for the throwing paths, including a JSON error raised inside
                    // filerData(JSONArray).
                    dialogLoading.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MerchMsgActivity.this, "JSON\u89e3\u6790\u9519\u8bef", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Exception exception = response.getException();
                // Turns the failure into a user message through exceptionMsg; the tag is only
                // logged there.
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Maps NoHttp and protocol exceptions to short toasts; only the fallback branch logs the
     * exception together with the caller's tag.
     */
    public void exceptionMsg(Exception e, String tag) {
        if (e instanceof NetworkError) {
            Toast.makeText(MerchMsgActivity.this, R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        } else if (e instanceof TimeoutError) {
            Toast.makeText(MerchMsgActivity.this, R.string.error_timeout, Toast.LENGTH_SHORT).show();
        } else if (e instanceof UnKnownHostError) {
            Toast.makeText(MerchMsgActivity.this, R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        } else if (e instanceof URLError) {
            Toast.makeText(MerchMsgActivity.this, R.string.error_url_error, Toast.LENGTH_SHORT).show();
        } else if (e instanceof NotFoundCacheError) {
            Toast.makeText(MerchMsgActivity.this, R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ProtocolException) {
            Toast.makeText(MerchMsgActivity.this, "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        } else {
            MLog.i("LoginActivity", "UserInfoTask--" + e.toString() + "---" + tag);
            Toast.makeText(MerchMsgActivity.this, R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Created when the activity object is constructed, so its posts run on the main thread.
     */
    Handler handler = new Handler();

    /**
     * Both confirm paths of the popup call this, so a confirm always ends the activity, whether or
     * not a row was inserted.
     */
    private void popupInputMethodWindow() {
        // A zero delay still defers the keyboard toggle until after the current click or editor
        // callback has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // toggleSoftInput flips the keyboard state: it hides the keyboard if it is shown
                // and shows it if it is hidden.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
        finish();
    }

    /**
     * Acts as a toggle: if the popup is showing, a tap only dismisses it; otherwise a new popup
     * view is inflated and wired for the tapped item.
     */
    private void popRight(final Merch merch, int position) {
        if (popRight != null && popRight.isShowing()) {
            popRight.dismiss();
        } else {
            layoutRight = getLayoutInflater().inflate(R.layout.pop_merch, null);
            popRight = new PopupWindow(layoutRight, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tv_merch_name = (TextView) layoutRight.findViewById(R.id.tv_merch_name);
            tv_merch_name.setText(merch.getName().toString().trim());
            tv_merch_jiage = (TextView) layoutRight.findViewById(R.id.tv_merch_jiage);
            // The price comes from the wholesale field, which may hold the server's retail price,
            // depending on tvAnyou.
            tv_merch_jiage.setText("\uffe5" + merch.getWholesale().trim());//￥
            rg_merch = (RadioGroup) layoutRight.findViewById(R.id.rg_merch);
            rg_merch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    MLog.i(checkedId + "----2131297973");
                    // Ids other than these three leave type at its previous value.
                    switch (checkedId) {
                        case R.id.rb_zhenyan:
                            type = "1";
                            break;
                        case R.id.rb_jiayan:
                            type = "2";
                            break;
                        case R.id.rb_zousiyan:
                            type = "3";
                            break;
                    }
                }
            });
            ed_merch_num = (EditText) layoutRight.findViewById(R.id.ed_merch_num);
            // A quantity of "0" is shown as an empty field; any other value is filled in with the
            // cursor at its end.
            if ("0".equals(merch.getBuyNum().toString().trim())) {
                ed_merch_num.setText("");
            } else {
                ed_merch_num.setText(merch.getBuyNum().toString().trim());
                ed_merch_num.setSelection(merch.getBuyNum().toString().length());
            }
            button_merch = (Button) layoutRight.findViewById(R.id.button_merch);
            // Toggles the keyboard so it is up for typing the quantity as the popup opens.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            ed_merch_num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action is handled; any other action returns false and is left
                    // to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // The quantity must be non-empty and pass Util.isPositiveNumber; invalid
                        // input inserts nothing, but the popup still closes and the activity still
                        // finishes.
                        if (!"".equals(ed_merch_num.getText().toString()) && Util.isPositiveNumber(ed_merch_num.getText().toString())) {
                            bar = merch.getBar();
                            cig_id = merch.getId();
                            cig_name = merch.getName();
                            number = ed_merch_num.getText().toString();
                            amount = merch.getWholesale();
                            // Each confirm inserts a new row, and nothing here checks for an
                            // existing line for the same item.
                            orderMerchDao.insert(new OrderMerch(doubt_id, bar, type, cig_id, cig_name, number, amount));
                        }
                        popupInputMethodWindow();
                        popRight.dismiss();
                        MLog.i("MerchActivity", "setOnEditorActionListener");
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // Mirrors the Done action: same validation, same insert and same close sequence.
            button_merch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"".equals(ed_merch_num.getText().toString()) && Util.isPositiveNumber(ed_merch_num.getText().toString())) {
                        bar = merch.getBar();
                        cig_id = merch.getId();
                        cig_name = merch.getName();
                        number = ed_merch_num.getText().toString();
                        amount = merch.getWholesale();
                        orderMerchDao.insert(new OrderMerch(doubt_id, bar, type, cig_id, cig_name, number, amount));
                    }
                    popupInputMethodWindow();
                    popRight.dismiss();
                }
            });
            popRight.setAnimationStyle(R.style.popup_window_anim);
            //点击外部popueWindow消失
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#80000000"));
            // The background drawable is set together with the outside-touch settings below so
            // that touches outside the popup can close it.
            popRight.setBackgroundDrawable(dw);
            //considers the display area of the software keyboard
            popRight.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            //need touch event
            popRight.setTouchable(true);
            //设置点击popupWindow外屏幕其它地方消失
            popRight.setOutsideTouchable(true);
            //使其聚集
            popRight.setFocusable(true);
            // Shown at the bottom of layout_merch and filling the screen, since the window was
            // created with MATCH_PARENT in both directions.
            popRight.showAtLocation((View) findViewById(R.id.layout_merch), Gravity.BOTTOM, 0, 0);
            layout_right_close = (LinearLayout) layoutRight.findViewById(R.id.layout_right_close);
            // The close area only dismisses the popup; it neither inserts a row nor finishes the
            // activity.
            layout_right_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popRight.dismiss();
                }
            });
            //触摸屏幕其它区域去掉popup
            popRight.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Outside touches are consumed after dismissing; every other touch returns
                    // false and reaches the popup's views as normal.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popRight.dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();

        switch (i) {
            // The action-bar up arrow closes this screen without touching any stored order lines.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending request so its callbacks do not run against a destroyed activity,
        // then stops the queue created in onCreate.
        requestQueue.cancelAll();
        requestQueue.stop();
        finish();
    }

}
