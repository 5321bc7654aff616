/*
 * Plays a video passed in through the launching Intent and reports to the server that the
 * signed-in user opened it. onCreate first reads the stored Login rows to get the session and
 * province. It then fills the player, thumbnail, action-bar title and description from the Intent
 * extras. Last, it sends one signed GET request through a NoHttp queue that this activity owns. A
 * 306 reply clears the stored logins and opens LoginActivity, and onDestroy shuts the queue so no
 * reply arrives after the activity is gone.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.example.zsk.myapplication.util.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailActivity extends AppCompatActivity{

    private DaoSession daoSession;
    private LoginDao loginDao;
    /**
     * Stays empty unless a Login row exists; it is sent as is in app_data, so an empty value goes
     * to the server when nobody is stored.
     */
    private String session = "";
    private String province = "";
    private HkDialogLoading dialogLoading;
    /**
     * Every row of the local Login table; only the first row is read, as the current user.
     */
    private List<Login> zm_userList = new ArrayList<>();
    /**
     * Content id from the Intent; it goes out both as a plain query parameter and inside the
     * app_data JSON.
     */
    private String id ="";
    private TextView tiny_window;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The launching Intent must carry the string extras "id", "video", "img", "title" and
        // "content"; each one is dereferenced with toString(), so a missing extra throws
        // NullPointerException in onCreate.
        Intent intent = getIntent();
        tiny_window = findViewById(R.id.tiny_window);
        //网络队列得到
        requestQueue = NoHttp.newRequestQueue();
        dialogLoading = new HkDialogLoading(this);
        //数据库相关
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        //获取传递过来的内容id
        id = intent.getStringExtra("id").toString().trim();
        //获取session province
        if (zm_userList.size() > 0){
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        JzvdStd videoplayer = (JzvdStd) findViewById(R.id.videoplayer);
        // The player gets the trimmed video URL and an empty player title, since the title is
        // shown in the action bar instead.
        videoplayer.setUp(intent.getStringExtra("video").toString().trim()
                , ""
                , 0);
        // Glide loads the "img" URL into the player's thumbnail view, tied to this activity's
        // lifecycle.
        Glide.with(this)
                .load(intent.getStringExtra("img").toString().trim())
                .into(videoplayer.thumbImageView);

        actionBar.setTitle(intent.getStringExtra("title").toString().trim());
        // Three leading spaces indent the first line of the description text.
        tiny_window.setText("   "+intent.getStringExtra("content").toString().trim());
        //上传信息到服务器
        upLoadPicture();
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that failed before the queue existed; cancelAll drops
        // pending requests so no listener touches a destroyed activity, and stop then shuts the
        // queue down.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player used the back key itself, for example to
        // leave full screen, and then the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every Jzvd player so playback does not go on after the screen leaves the
        // foreground.
        Jzvd.releaseAllVideos();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow enabled in onCreate closes this screen and does nothing else.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    //上传所点击的视频的学习信息到服务器
    private void upLoadPicture() {
        // Unix time in whole seconds, as text: 12345678 ms gives "12345". The same string is sent
        // as a parameter and used in the checksum, so the two always match.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        // These four fields are turned into the JSON string sent as app_data.
        Map<String, String> map = new HashMap<>();
        map.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        map.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        map.put("session",session);
        map.put("id",id);

        final String app_data =  ConvertJson.simpleMapToJsonStr(map);
        Request<String> request = NoHttp.createStringRequest(AppConfig.Url + "user-learning_data_read_num", RequestMethod.GET);
        request.add("id",id);
        request.add("app_data",app_data.toString());
        request.add("check_app_time",check_app_time);
        AppConfig.getInstance();
        // Checksum is SHA-1 of the app secret, then the MD5 of app_data, then check_app_time,
        // joined in that order; the receiver must build the same string, so app_data must not
        // change after this line.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret()+ MD5Util.toMD5(app_data.toString())+check_app_time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

        // what：区分请求的标识。
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                //请求开始
                dialogLoading.show();
            }
            // response：服务端返回的数据，其中包括了响应码、数据等。
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The body must be JSON with "message" and "code"; a missing key throws
                // JSONException, which is caught below and only closes the dialog.
                try {
                    String weatherJson= response.get().toString();
                    JSONObject jsonObject = new JSONObject(weatherJson);
                    String message = jsonObject.get("message").toString();
                    String code = jsonObject.get("code").toString();
                    // Code 200 only closes the loading dialog; codes other than 200 and 306 are
                    // ignored apart from closing it.
                    if ("200".equals(code)){
                        dialogLoading.cancel();
                    }else{
                        dialogLoading.cancel();
                        if ("306".equals(code)){//session过期
                            // Code 306 deletes every stored Login row so no stale session stays,
                            // then opens the login screen and finishes this one.
                            loginDao.deleteAll();
                            Intent intent = new Intent(VideoDetailActivity.this,LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    dialogLoading.cancel();
                    e.printStackTrace();
                }
                // Runs after every branch, including the catch, so the loading dialog is closed
                // whichever path was taken.
                dialogLoading.cancel();
            }
            // what：区分请求的标识。
            // response：服务端返回的数据，其中包括了响应码、数据等。
            @Override
            public void onFailed(int what, Response<String> response) {
                // A network failure only closes the dialog; nothing is retried or shown to the
                // user.
                dialogLoading.cancel();
            }
            // 结束请求，不管成功或者失败结束都会调用。
            @Override
            public void onFinish(int what) {
            }
        });
    }

}
