/*
 * Collects photos and a handling form, uploads each photo as soon as it is chosen, then submits
 * the form with the server URLs of the uploaded photos. Uploads and the submit share a one-thread
 * request queue, so they run one at a time in the order added. updatePic and uploadsPending
 * together block the submit button while any upload is outstanding. A location listener runs
 * between onStart and onStop and keeps overwriting submit_place with the latest address; that
 * value is sent when the form is submitted.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MyItemClickListener;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.NumberedAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.MsgShiChangCanShu;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.location.LocationService;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Form for report type "2" (parcel without cigarettes): the waybill of the first temporary
 * MsgShiChangCanShu row, where it was seized, what the parcel holds and photos, submitted with the
 * device's address to task_handle.
 */
public class DanHao02Activity extends AppCompatActivity implements MyItemClickListener {
    /**
     * Request codes that let onActivityResult tell camera results apart from gallery picks.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;

    @BindView(R.id.text_input_layout_shijian)
    TextView textInputLayoutShijian;
    @BindView(R.id.text_input_layout_gongsi)
    TextView textInputLayoutGongsi;
    @BindView(R.id.text_input_layout_danhao)
    TextView textInputLayoutDanhao;
    @BindView(R.id.text_chahuodidian)
    EditText textChahuodidian;
    @BindView(R.id.text_baoguoneirong)
    EditText textBaoguoneirong;
    @BindView(R.id.text_input_layout)
    LinearLayout textInputLayout;
    @BindView(R.id.button_tijiao)
    Button buttonTijiao;
    @BindView(R.id.layout_market_feedback)
    LinearLayout layoutMarketFeedback;
    @BindView(R.id.iv_wuliudanhao)
    ImageView ivWuliudanhao;
    @BindView(R.id.btn_fab)
    Button btnFab;

    public RequestQueue requestQueue;
    private NumberedAdapter nNumberedAdapter;
    /**
     * datas backs the photo grid, one map per chosen photo holding its local path and upload
     * state. datasUrl holds only the server replies for successful uploads, and it is what the
     * submit sends.
     */
    private List<HashMap<String, String>> datas = new ArrayList<>();
    private List<HashMap<String, String>> datasUrl = new ArrayList<>();
    /**
     * updatePic is "true" while any upload is outstanding and "" otherwise. type stays "2" for
     * every submission.
     */
    private String type = "2", id = "", submit_place = "", task_person = "", session = "", role = "", updatePic = "";
    private File tempFile;
    /**
     * Camera photos are written into an eqb/photo folder on external storage.
     */
    private File dir = new File(Environment.getExternalStorageDirectory() + "/eqb/photo/");
    private LoginDao loginDao;
    private HkDialogLoading dialogLoading;
    private LocationService locationService;
    private Voice voice;
    /**
     * Count of uploads queued but not yet finished; it decides when updatePic can be reset.
     */
    private int uploadsPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danhao02);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        // The folder must exist before any camera intent, because the camera writes straight into
        // a file inside it.
        dir.mkdirs();
        dialogLoading = new HkDialogLoading(this);
        // With one worker thread, an upload and the submit never run at the same time.
        requestQueue = NoHttp.newRequestQueue(1);
        voice = new Voice(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter reads datas directly, so every change to a map in it needs
        // notifyDataSetChanged before it shows.
        nNumberedAdapter = new NumberedAdapter(datas, this, "DanHao02Activity");
        recyclerView.setAdapter(nNumberedAdapter);
        nNumberedAdapter.setOnItemClickListener(this);

        DaoSession daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        List<Login> zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0) {
            task_person = zm_userList.get(0).getId();
            session = zm_userList.get(0).getmSession();
            role = zm_userList.get(0).getRole();
        }
        // Only the first temporary row is read. With no row, id stays empty and the three header
        // fields stay blank.
        List<MsgShiChangCanShu> rows = daoSession.getMsgShiChangCanShuDao().queryBuilder().list();
        if (rows.size() > 0) {
            id = rows.get(0).getDoubt_id();
            textInputLayoutShijian.setText(rows.get(0).getTime());
            textInputLayoutGongsi.setText(rows.get(0).getWuliu());
            textInputLayoutDanhao.setText(rows.get(0).getDanhao());
        }
        buttonTijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A photo still uploading blocks the submission.
                if ("".equals(updatePic)) {
                    taskhandleTask();
                } else {
                    Toast.makeText(DanHao02Activity.this, "照片正在上传中", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @OnClick(R.id.iv_wuliudanhao)
    void addSpecialPageClicked(View v) {
        new AlertDialog.Builder(this).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // A random name per shot keeps successive photos from overwriting one another.
                    tempFile = new File(dir, UUID.randomUUID().toString() + "__photo.jpg");
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera gets a content URI from the app's FileProvider, whose authority
                    // is the package name plus ".provider", rather than a raw file path.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(DanHao02Activity.this, getPackageName() + ".provider", tempFile));
                    startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PHOTO_REQUEST_GALLERY);
                }
            }
        }).show();
    }

    @OnClick(R.id.btn_fab)
    void editViewsClicked(View v) {
        // Voice input goes into the parcel contents.
        voice._openVoice(textBaoguoneirong);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions past the last photo open the photo picker. Tapping an existing photo queues
        // its upload again.
        if (position >= datas.size()) {
            addSpecialPageClicked(view);
        } else {
            executeUpload(datas.get(position).get("path"), datas.get(position));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves nothing to add.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        // tempFile is set only when the camera option was chosen; a gallery result carries the
        // picked URI in data instead.
        if (requestCode == PHOTO_REQUEST_CAREMA && tempFile != null) {
            path = tempFile.getAbsolutePath();
        } else if (requestCode == PHOTO_REQUEST_GALLERY && data != null && data.getData() != null) {
            path = realPath(data.getData());
        }
        if (path != null) {
            HashMap<String, String> m = new HashMap<>();
            m.put("path", path);
            m.put("isUpload", "未上传");
            // The new entry starts as "未上传" and appears in the grid before its upload is queued.
            datas.add(m);
            nNumberedAdapter.notifyDataSetChanged();
            executeUpload(path, m);
        }
    }

    /**
     * Resolves a gallery URI to a file path through the DATA column. It falls back to the URI's
     * own path when the query returns no cursor or no row, and closes the cursor either way.
     */
    private String realPath(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }

    /**
     * Uploads one photo; its grid entry shows "upload", then "true" or "上传失败".
     */
    public void executeUpload(String path, final HashMap<String, String> item) {
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "uploadPic", RequestMethod.POST);
        request.add("file", new FileBinary(new File(path)));
        // Set before queueing, so a submit tap in between is already blocked. Example: with two
        // photos queued, uploadsPending is 2. After the first finishes it drops to 1 and updatePic
        // stays "true"; after the second it is 0 and updatePic goes back to "".
        updatePic = "true";
        uploadsPending++;
        requestQueue.add(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                item.put("isUpload", "upload");
                nNumberedAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject json = new JSONObject(response.get());
                    // Only a 200 reply records the url and photo values. Any other code, or a
                    // reply missing those keys, marks the photo failed and adds nothing to
                    // datasUrl.
                    if ("200".equals(json.get("code").toString())) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("url", json.get("url").toString());
                        map.put("photo", json.get("photo").toString());
                        datasUrl.add(map);
                        item.put("isUpload", "true");
                    } else {
                        item.put("isUpload", "上传失败");
                    }
                    Util.showToast(DanHao02Activity.this, json.get("message").toString());
                } catch (Exception e) {
                    item.put("isUpload", "上传失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                item.put("isUpload", "上传失败");
                Toast.makeText(DanHao02Activity.this, R.string.upload_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
                // Runs after both success and failure, so the counter always comes back down. The
                // grid is redrawn only here, because the success and failure paths just change the
                // map.
                if (--uploadsPending == 0) {
                    updatePic = "";
                }
                nNumberedAdapter.notifyDataSetChanged();
            }
        });
    }

    /*请求上报数据*/
    private void taskhandleTask() {
        // Seconds since the epoch, used both as check_app_time and inside the checksum.
        String checkAppTime = System.currentTimeMillis() / 1000 + "";
        Map<String, String> appDataMap = new HashMap<>();
        appDataMap.put("role", role);
        appDataMap.put("id", id);
        appDataMap.put("type", type);
        appDataMap.put("submit_place", submit_place);
        appDataMap.put("task_person", task_person);
        appDataMap.put("check_address", textChahuodidian.getText().toString().trim());
        appDataMap.put("content", textBaoguoneirong.getText().toString().trim());
        // Only successfully uploaded photos are listed. Backslashes are stripped from the JSON
        // before it is embedded.
        appDataMap.put("picture", ConvertJson.list2json(datasUrl).replaceAll("\\\\", ""));
        appDataMap.put("imei", Utils.getDeviceId(this));
        appDataMap.put("version", Utils.getVersionNo(this));
        appDataMap.put("session", session);
        String sendData = ConvertJson.simpleMapToJsonStr(appDataMap);
        Request<String> request = NoHttp.createStringRequest(AppConfig.getInstance().getMarketUrl() + "task_handle", RequestMethod.GET);
        request.add("app_data", sendData);
        request.add("check_app_time", checkAppTime);
        // SHA-1 over appSecret, then the MD5 of the exact sendData string, then the same seconds
        // value, so sendData must go out exactly as hashed.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(sendData) + checkAppTime));
        request.add("AppKey", AppConfig.getInstance().AppKey);
        requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                dialogLoading.cancel();
                try {
                    JSONObject result = new JSONObject(response.get());
                    String code = result.get("code").toString();
                    Util.showToast(DanHao02Activity.this, result.get("message").toString());
                    // Any code other than 200 or 306 only shows the server message and keeps the
                    // form open.
                    if ("200".equals(code)) {
                        // DanHaoMsgActivity closes itself when the user returns.
                        AppConfig.getInstance().persionFlag1 = "true";
                        AppConfig.getInstance().persionFlag2 = "true";
                        AppConfig.getInstance().persionFlag = "true";
                        finish();
                    } else if ("306".equals(code)) {
                        // Stored logins are removed and the login screen opens, so later screens
                        // find no session.
                        loginDao.deleteAll();
                        startActivity(new Intent(DanHao02Activity.this, LoginActivity.class));
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(DanHao02Activity.this, "JSON解析错误", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                dialogLoading.cancel();
                Toast.makeText(DanHao02Activity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                MLog.i("DanHao02Activity", "taskhandleTask-onFailed-" + response.getException());
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    private BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix or a server-side locate error leaves the previous address in place. With
            // no usable fix at all, submit_place stays empty.
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                submit_place = location.getAddrStr();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // A new LocationService is built on every start and stopped in onStop, so address updates
        // arrive only while the screen is visible.
        locationService = new LocationService(this);
        locationService.registerListener(mListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    protected void onStop() {
        locationService.unregisterListener(mListener);
        locationService.stop();
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any queued uploads and submit so their callbacks do not touch the destroyed
        // screen.
        requestQueue.cancelAll();
        requestQueue.stop();
    }
}
