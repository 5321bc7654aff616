/*
 * Lets the user fill a grid of photo slots by taking a picture or picking one from the gallery.
 * Each picture is compressed, uploaded, and the server's URL prefix and file name are stored in
 * the slot's map. Positions 0–3 are four fixed slots, and any later entries are extra photos.
 * onResume rebuilds the list from the "eqb" preferences and wires the adapter, the next button and
 * a camera/gallery popup; clickPosition carries the tapped slot across the camera or gallery round
 * trip, and keepSlots stops the following resume from reloading over the new result. The next
 * button writes the list back to preferences, requires all four fixed slots to hold an uploaded
 * photo, then either returns the list to the caller or opens a follow-up screen, while an EventBus
 * event with a nonzero type closes this one.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obvovel.DoodleGuideActivity;
import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.util.MiPictureHelper;
import com.example.zsk.yiqingbaotest.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.TransXinBanAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.XinbanModel;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.SPUtil;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.wgd.gdcp.gdcplibrary.GDCompress;
import com.wgd.gdcp.gdcplibrary.GDCompressImageListener;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TransXinbanActivity extends AppCompatActivity {

    /**
     * One map per grid slot, with keys picturePath (what the slot displays), tag, url_head (server
     * URL prefix), url_photo (uploaded file name) and photoflag; entries 0–3 are the fixed slots,
     * later ones are extras.
     */
    private List<HashMap<String, String>>datas=new ArrayList<>();
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes matched in onActivityResult: PHOTOHRAPH for a gallery pick,
     * PHOTO_REQUEST_CAREMA for a camera capture.
     */
    public static final int PHOTOHRAPH = 1;// 相册
    private static final int PHOTORESOULT = 3;// 结果
    private final int PHOTO_REQUEST_CAREMA = 2;// 拍照

    private RecyclerView recyclerView;
    private TransXinBanAdapter adapter;
    private String path2 = "";

    /**
     * Grid index of the last tapped slot; upLoadPicture reads it only when the upload succeeds, so
     * the result goes to the slot tapped before the camera or gallery opened.
     */
    private int clickPosition;
    private Button getImage, pai_image, btn_quxiao;

    private RequestQueue requestQueue;
    private HkDialogLoading dialogLoading;

    public static String path = "/eqb/photo/license/";
    /**
     * Camera captures and compressed gallery copies are written here; onResume creates the
     * directory when it is missing.
     */
    private File photoDir = new File(Environment.getExternalStorageDirectory(), path);

    private LoginDao loginDao;
    /**
     * Filled from the first stored Login row and sent with every upload; stays empty when no login
     * is stored.
     */
    private String session = "";
    private View selectView;
    private PopupWindow popupWindow;
    private Intent mIntent;
    private TextView huatu;
    private int number=0;
    private LinearLayout layout_pop_close;
    private SharedPreferences mSharedPreference;
    private SharedPreferences.Editor mEditor;
    /**
     * "1" means the caller expects the slots back through setResult; any other value opens a
     * follow-up screen instead.
     */
    private String type;
    private Button bt_next;
    private String mOtherPicture;
    /**
     * Picks which follow-up screen the next button opens when type is not "1".
     */
    private boolean isSupportCheck;
    /**
     * Set by onActivityResult so the very next initList keeps the in-memory slots; initList clears
     * it, so only one resume is affected.
     */
    private boolean keepSlots;
    /**
     * Set by saveAssisPath to a non-empty marker when the matching fixed slot has a non-blank
     * url_photo; the next button checks them in order.
     */
    String storefront="";
    String counter_photo="";
    String survey_chart1="";
    String survey_chart2="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_xinban);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Registered here and unregistered in onDestroy, so destroyTransXinban can receive events
        // while the activity exists.
        EventBus.getDefault().register(this);
        // The camera may outlive this activity instance; restoring tempFile lets selectTakePicture
        // find the file the camera wrote.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            tempFile = new File(savedInstanceState.getString("tempFile"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the path is saved; the file itself stays in photoDir.
        if (tempFile != null) {
            outState.putString("tempFile", tempFile.getPath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // takeCamera and the gallery compression both write into photoDir, so it must exist before
        // either runs.
        if (!photoDir.exists()){
            photoDir.mkdirs();
        }
        // All of this runs again on every resume; the slot list is rebuilt from preferences
        // each time the screen comes back, except after the camera or gallery returns.
        initParams();
        initList();
        initListener();
        showPromitDialog();
    }

    /**
     * Reloads the preference-backed flags, creates a new request queue, reads the session and
     * wires the doodle link on every resume.
     */
    private void initParams() {
        mSharedPreference = getSharedPreferences("eqb", MODE_PRIVATE);
        mEditor = mSharedPreference.edit();
        isSupportCheck=mSharedPreference.getBoolean("isSupportCheck", false);
        MLog.i("datas","url_head-1--"+mSharedPreference.getString("url_head", "").toString());
        MLog.i("datas","storefront-1--"+mSharedPreference.getString("storefront", "").toString());

        requestQueue = NoHttp.newRequestQueue();
        loginDao = GreenDaoManager.getInstance().getSession().getLoginDao();
        dialogLoading = new HkDialogLoading(this);
        List<Login> logins = loginDao.queryBuilder().list();
        // With several stored logins only the first one's session is used.
        if (logins.size() > 0) {
            session = logins.get(0).getmSession();
        }

        huatu= (TextView) findViewById(R.id.huatu);
        huatu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TransXinbanActivity.this,DoodleGuideActivity.class);
                intent.putExtra("name2","22");
                // Each value is null when the key is absent and is passed through as such; "panit"
                // is set to "2" before the doodle screen starts.
                String company=   mSharedPreference.getString("companyName", null);
                String companyBoss=   mSharedPreference.getString("companyBoss", null);
                String acreageMessage=   mSharedPreference.getString("acreageMessage", null);
                String photo=   mSharedPreference.getString("url_pic", null);
                intent.putExtra("companyName",company);
                intent.putExtra("companyBoss",companyBoss);
                intent.putExtra("acreageMessage",acreageMessage);
                intent.putExtra("url_pic",photo);
                SPUtil.putString(TransXinbanActivity.this, "panit", "2");
                startActivity(intent);
            }
        });

    }

    private void initListener() {

        bt_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first so saveAssisPath marks only the slots that are filled right now, not
                // ones filled on an earlier tap.
                storefront="";
                counter_photo="";
                survey_chart1="";
                survey_chart2="";
                // Preferences are written before validation, so even a rejected tap persists the
                // current slots.
                saveAssisPath();

                // Checks run in slot order and stop at the first empty one; with slot 0 filled and
                // slot 1 empty, only the counter-photo toast shows.
                if ("".equals(storefront)){
                    Util.showToast(TransXinbanActivity.this,"店面照片不能为空");
                }else if ("".equals(counter_photo)){
                    Util.showToast(TransXinbanActivity.this,"柜台照片不能为空");
                }else if ("".equals(survey_chart1)){
                    Util.showToast(TransXinbanActivity.this,"勘验照片不能为空");
                }else if ("".equals(survey_chart2)){
                    Util.showToast(TransXinbanActivity.this,"勘验照片不能为空");
                }else if("1".equals(type)){
                    MLog.i("datas","datas----"+datas.toString());
                    XinbanModel xinbanModel=new XinbanModel(datas);
                    mIntent.putExtra("pictureMessage",xinbanModel);
                    setResult(RESULT_OK,mIntent);
                    finish();
                }else {
                    MLog.i("datas",isSupportCheck+"datas---"+datas.toString());
                    Intent intent=new Intent();
                    // isSupportCheck false opens VerificationMessageDetailActivity, true opens
                    // CheckMessageFromCertificateActivity; both receive type "kanyan" and the
                    // slots.
                    if (!isSupportCheck){
                        intent.setClass(TransXinbanActivity.this,VerificationMessageDetailActivity.class);
                    }else{
                        intent.setClass(TransXinbanActivity.this,CheckMessageFromCertificateActivity.class);
                    }
                    XinbanModel xinbanModel=new XinbanModel(datas);
                    intent.putExtra("type","kanyan");
                    intent.putExtra("picturePath",xinbanModel);
                    startActivity(intent);
                }

            }
        });
    }
    /**
     * Blanks the fixed keys and auxiliary_info, then rewrites them from datas by index and commits
     * once at the end. getRestorePicturePath reads these same keys back.
     */
    private void saveAssisPath() {
        int size = datas.size();
        // Stores the total slot count, fixed slots included.
        mEditor.putInt("kanyan_numer",size);
        mOtherPicture="";
        mEditor.putString("storefront","");
        mEditor.putString("storefront_local","");
        mEditor.putString("counter_photo","");
        mEditor.putString("counter_photo_local","");
        mEditor.putString("survey_chart1","");
        mEditor.putString("survey_chart1_local","");
        mEditor.putString("survey_chart2","");
        mEditor.putString("survey_chart2_local","");
        mEditor.putString("auxiliary_info","");
        MLog.i("datas","datas---"+datas.toString());
            for (int j = 0; j < datas.size(); j++) {
                // Non-empty url_head values overwrite one another, so the one stored is the last
                // non-empty one in list order.
                if (!"".equals(datas.get(j).get("url_head"))){
                    mEditor.putString("url_head",datas.get(j).get("url_head"));
                }
                if (j==0){
                    mEditor.putString("storefront",datas.get(j).get("url_photo"));
                    mEditor.putString("storefront_local",datas.get(j).get("picturePath"));
                    if (!"".equals(datas.get(j).get("url_photo").toString().trim())){
                        storefront="storefront";
                    }
                }else if (j==1){
                    mEditor.putString("counter_photo",datas.get(j).get("url_photo"));
                    mEditor.putString("counter_photo_local",datas.get(j).get("picturePath"));
                    if (!"".equals(datas.get(j).get("url_photo").toString().trim())){
                        counter_photo="counter_photo";
                    }
                }else if (j==2){
                    mEditor.putString("survey_chart1",datas.get(j).get("url_photo"));
                    mEditor.putString("survey_chart1_local",datas.get(j).get("picturePath"));
                    if (!"".equals(datas.get(j).get("url_photo").toString().trim())){
                        survey_chart1="survey_chart1";
                    }
                }else if (j==3){
                    mEditor.putString("survey_chart2",datas.get(j).get("url_photo"));
                    mEditor.putString("survey_chart2_local",datas.get(j).get("picturePath"));
                    if (!"".equals(datas.get(j).get("url_photo").toString().trim())){
                        survey_chart2="survey_chart2";
                    }
                }else {
                    mEditor.putString("assisPath_local"+j,datas.get(j).get("picturePath"));
                    mEditor.putString("otherUrl"+j,datas.get(j).get("url_photo"));
                    if ("".equals(mOtherPicture)){
                        mOtherPicture=mOtherPicture+datas.get(j).get("url_photo");
                    }else {
                        mOtherPicture=mOtherPicture+"|"+datas.get(j).get("url_photo");
                    }
                    mEditor.putString("auxiliary_info",mOtherPicture);
                }
            }
        // commit writes synchronously, so the follow-up screen or caller sees the saved values as
        // soon as it starts.
        mEditor.commit();
    }

    /**
     * Runs on the main thread; an event of type 0 is ignored and any other type closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destroyTransXinban(EventModel num) {
        if (num.getType() != 0) finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called on every resume; sets the button label from the type extra, then rebuilds or keeps
     * the slot list and installs a fresh adapter.
     */
    private void initList() {

        bt_next= (Button) findViewById(R.id.bt_next);
        mIntent = getIntent();
        type=mIntent.getStringExtra("type");
        if ("1".equals(type)){
            bt_next.setText("确定");
        }else {
            bt_next.setText("完成");
        }
        // The first call (adapter still null) always loads from preferences; later resumes reload
        // unless a camera or gallery result just arrived.
        if (adapter == null || !keepSlots) {
            datas= getRestorePicturePath();
        }
        keepSlots = false;
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        // Decorations accumulate on the RecyclerView, so the margin decoration is added only on
        // the first call instead of once per resume.
        if (adapter == null) {
            recyclerView.addItemDecoration(new MarginDecoration(this));
        }
        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        recyclerView.setHasFixedSize(true);
        //创建并设置Adapter
        recyclerView.setLayoutManager(new GridLayoutManager(TransXinbanActivity.this, 3));
        // A new adapter is built over the current datas on every call, and both listeners are
        // attached again.
        adapter = new TransXinBanAdapter(this,datas);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new TransXinBanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Recorded before the popup opens, because the upload result is placed by this
                // index after the camera or gallery returns.
                clickPosition = position;
                showSelectDialog();

            }
        });
        adapter.setOnItemDeleteClickListener(new TransXinBanAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemPictureDeleteClick(int position) {
                // Only the four fixed slots are blanked in place. Their map keeps its url_head,
                // and just picturePath, url_photo and tag are rewritten.
                if (position==0 ||position==1 ||position==2 ||position==3){
                    HashMap map = datas.get(position);
                    map.put("picturePath", "");
                    map.put("url_photo", "");
                    map.put("tag",position + "");
                    datas.set(position,map);
                }
            }
        });
    }

    /**
     * Builds the slot list from preferences; the first matching branch wins. Both xinban pairs
     * present: slot 2 and slot 3 come from them and the others are blank. Only the first pair:
     * slot 3. Only the second pair: slot 2. Empty url_head: four blank slots. Otherwise: the four
     * fixed slots from stored names plus extras from auxiliary_info. Extras are restored only in
     * that last branch.
     */
    private List<HashMap<String,String>> getRestorePicturePath(){

        List<HashMap<String,String>>datas=new ArrayList<>();
        String url_head;
        String storefront;
        String counter_photo;
        String survey_chart1;
        String survey_chart2;
        url_head = mSharedPreference.getString("url_head", "");
        storefront = mSharedPreference.getString("storefront", "");
        counter_photo = mSharedPreference.getString("counter_photo", "");
        survey_chart1 = mSharedPreference.getString("survey_chart1", "");
        survey_chart2 = mSharedPreference.getString("survey_chart2", "");
        // Sets the field as a side effect; saveAssisPath resets it before rebuilding it.
        mOtherPicture = mSharedPreference.getString("auxiliary_info", "");
        MLog.i("datas","url_head-1--"+url_head+"-"+storefront+"-"+counter_photo+"-"+survey_chart1+"-"+survey_chart2);

        // The xinban pairs take precedence over the saved storefront and survey values, so while a
        // pair is stored the fixed slots it does not fill start blank.
        if (!TextUtils.isEmpty(mSharedPreference.getString("xinbanPhoto2",null))&& !TextUtils.isEmpty(mSharedPreference.getString("xinbanUrl2",null))&& !TextUtils.isEmpty(mSharedPreference.getString("xinbanPhoto",null))&&!TextUtils.isEmpty(mSharedPreference.getString("xinbanUrl",null))){
            for (int i = 0; i < 4; i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                if (i==2){
                    map.put("tag", 2 + "");
                    // The display path is prefix plus name: prefix P and name N give P+N, while
                    // url_head and url_photo keep the two parts apart.
                    map.put("picturePath", mSharedPreference.getString("xinbanUrl2",null)+mSharedPreference.getString("xinbanPhoto2",null));
                    map.put("url_head", mSharedPreference.getString("xinbanUrl2",null));
                    map.put("url_photo", mSharedPreference.getString("xinbanPhoto2",null));
                    map.put("photoflag", "survey_chart1");
                }else if(i==3){
                    map.put("tag", 3 + "");
                    map.put("picturePath", mSharedPreference.getString("xinbanUrl",null)+mSharedPreference.getString("xinbanPhoto",null));
                    map.put("url_head", mSharedPreference.getString("xinbanUrl",null));
                    map.put("url_photo", mSharedPreference.getString("xinbanPhoto",null));
                    map.put("photoflag", "survey_chart2");
                }else {
                    map.put("picturePath", "");
                    map.put("tag", i + "");
                    map.put("url_head", "");
                    map.put("url_photo", "");
                    map.put("photoflag", "");
                }
                datas.add(map);
            }

        }else if (!TextUtils.isEmpty(mSharedPreference.getString("xinbanPhoto",null))&&!TextUtils.isEmpty(mSharedPreference.getString("xinbanUrl",null))){
            for (int i = 0; i < 4; i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                if (i==3){
                    map.put("tag", 3 + "");
                    map.put("picturePath", mSharedPreference.getString("xinbanUrl",null)+mSharedPreference.getString("xinbanPhoto",null));
                    map.put("url_head", mSharedPreference.getString("xinbanUrl",null));
                    map.put("url_photo", mSharedPreference.getString("xinbanPhoto",null));
                    map.put("photoflag", "survey_chart2");
                }else {
                    map.put("picturePath", "");
                    map.put("tag", i + "");
                    map.put("url_head", "");
                    map.put("url_photo", "");
                    map.put("photoflag", "");
                }
                datas.add(map);
            }

        }else if (!TextUtils.isEmpty(mSharedPreference.getString("xinbanPhoto2",null))&&!TextUtils.isEmpty(mSharedPreference.getString("xinbanUrl2",null))){
            for (int i = 0; i < 4; i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                if (i==2){
                    map.put("tag", 2 + "");
                    map.put("picturePath", mSharedPreference.getString("xinbanUrl2",null)+mSharedPreference.getString("xinbanPhoto2",null));
                    map.put("url_head", mSharedPreference.getString("xinbanUrl2",null));
                    map.put("url_photo", mSharedPreference.getString("xinbanPhoto2",null));
                    map.put("photoflag", "survey_chart1");
                }else {
                    map.put("picturePath", "");
                    map.put("tag", i + "");
                    map.put("url_head", "");
                    map.put("url_photo", "");
                    map.put("photoflag", "");
                }
                datas.add(map);
            }

        }else if ("".equals(url_head)){
            for (int i = 0; i < 4; i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("picturePath", "");
                map.put("tag", i + "");
                map.put("url_head", "");
                map.put("url_photo", "");
                map.put("photoflag", "");
            datas.add(map);
        }
        }else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("tag", 0 + "");
            map.put("picturePath", url_head + storefront);
            map.put("url_head", url_head);
            map.put("url_photo", storefront);
            map.put("photoflag", "storefront");

            HashMap<String, String> map2 = new HashMap<String, String>();
            map2.put("tag", 1 + "");
            map2.put("picturePath", url_head + counter_photo);
            map2.put("url_head", url_head);
            map2.put("url_photo", counter_photo);
            map2.put("photoflag", "counter_photo");

            HashMap<String, String> map3 = new HashMap<String, String>();
            map3.put("tag", 2 + "");
            map3.put("picturePath", url_head + survey_chart1);
            map3.put("url_head", url_head);
            map3.put("url_photo", survey_chart1);
            map3.put("photoflag", "survey_chart1");

            HashMap<String, String> map4 = new HashMap<String, String>();
            map4.put("tag", 3 + "");
            map4.put("picturePath", url_head + survey_chart2);
            map4.put("url_head", url_head);
            map4.put("url_photo", survey_chart2);
            map4.put("photoflag", "survey_chart2");

            datas.add(map);
            datas.add(map2);
            datas.add(map3);
            datas.add(map4);


            if (!"".equals(mOtherPicture)) {
                // The pipe is escaped because split takes a regular expression; empty pieces are
                // dropped, so "a.jpg||b.jpg" yields two extra slots, each with an empty tag.
                String[] split = mOtherPicture.split("\\|");
                for (int i = 0; i < split.length; i++) {
                    HashMap<String, String> map5 = new HashMap<String, String>();
                    map5.put("tag", "");
                    map5.put("picturePath", url_head + split[i]);
                    map5.put("url_head", url_head);
                    map5.put("url_photo", split[i]);
                    map5.put("photoflag", "other");
                    if (!"".equals(split[i])) {
                        datas.add(map5);
                    }
                }
            }
        }
        return datas;
    }

    /**
     * With the permission already granted the camera opens at once; otherwise AndPermission asks
     * with request code 100 and reports back to this activity.
     */
    private void applyCameraPerssion(){
        if (AndPermission.hasPermission(this, Manifest.permission.CAMERA)) {
            takeCamera();
        } else {
            AndPermission.with(this)
                    .requestCode(100)
                    .permission(Manifest.permission.CAMERA)
                    .callback(this)
                    .start();
        }
    }

    /**
     * The code 100 in the annotation matches requestCode above, so a grant goes straight on to
     * takeCamera.
     */
    @PermissionYes(100)
    private void getPermissionYes(List<String> grantedPermissions) {
        takeCamera();
    }

    private File tempFile ;
    private void takeCamera(){
        // Named from the day string, "_" and a CRC of a random UUID, so two captures on the same
        // day get different names.
        tempFile = new File(photoDir,DateUtils.dayStringDate()+"_"+CRC32Util.mkCrc(UUID.randomUUID().toString())+".jpg");
        // FileProvider gives the camera a content URI whose authority is the package name plus
        // ".provider", so it can write into photoDir.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".provider", tempFile);
        Intent intent = new Intent();
        //指定开启系统相机的Action
        intent.putExtra(MediaStore.EXTRA_OUTPUT,  uri);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);// 用户点击了从相机获取

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the result check, so a cancelled camera or gallery visit also keeps the
        // current slots on the next resume.
        keepSlots = true;
        if (resultCode != RESULT_OK) {// 此处的 RESULT_OK 是系统自定义得一个常量
            return;
        }
        switch (requestCode) {
            case PHOTOHRAPH: // 如果是直接从相册获取
                selectSystemPicture(data);
                break;
            case PHOTO_REQUEST_CAREMA: // 如果是调用相机拍照时
                selectTakePicture();
                break;
            default:
                break;
        }
    }

    private void selectSystemPicture(Intent data){
        // A missing result intent leaves the slots unchanged.
        if (data ==null) return;
        Uri uri = data.getData();
        final String filePath = MiPictureHelper.getPath(this, uri);
        // The compressed copy is written to a new file in photoDir, so the picked file is left
        // untouched before upload.
        new GDCompress(TransXinbanActivity.this, filePath, new File(photoDir,DateUtils.dayStringDate()+"_"+CRC32Util.mkCrc(UUID.randomUUID().toString())+".jpg").getPath(),new GDCompressImageListener() {
            @Override
            public void OnSuccess(final String path) {
                // The compression callback is not assumed to be on the UI thread; upLoadPicture
                // shows dialogs and updates the adapter, so it is posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upLoadPicture(path);
                    }
                });
            }
            @Override
            public void OnError(int errCode, String errInfo) {}
        });
    }

    /**
     * Compresses the captured file in place, with the same path as source and destination, and
     * then uploads it.
     */
    private void selectTakePicture(){
        // Relies on tempFile set by takeCamera, restored from saved state if the activity was
        // recreated.
        new GDCompress(TransXinbanActivity.this, tempFile.getPath(), tempFile.getPath(),new GDCompressImageListener() {
            @Override
            public void OnSuccess(final String path) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        upLoadPicture(path);
                    }
                });
            }
            @Override
            public void OnError(int errCode, String errInfo) {}
        });
    }


    /**
     * Sends a POST to AppConfig.Url plus "wx_certificate-uploadPic" with the file, an app_data
     * JSON of imei, version, session and pictype, a timestamp, a checksum and the AppKey. A code
     * "200" reply fills the tapped slot.
     */
    private void upLoadPicture(final String filePath) {

        File file = new File(filePath);
        // Compression may report a path that is gone by now; the user is asked to retake instead
        // of sending an empty request.
        if (!file.exists()){
            Toast.makeText(TransXinbanActivity.this,"文件不存在，请重新拍摄！",Toast.LENGTH_SHORT).show();
            return;
        }
        FileBinary fileBinary = new FileBinary(new File(filePath));

        AppConfig.getInstance();
        Request<String> request = NoHttp.createStringRequest(AppConfig.Url+"wx_certificate-uploadPic", RequestMethod.POST);

        Map<String, String> params = new HashMap<>();
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        params.put("pictype", "10");
        String s = ConvertJson.simpleMapToJsonStr(params);
        request.add("file", fileBinary);
        request.add("app_data", s.toString());
        // Seconds since the epoch, sent as text and reused in the checksum below.
        String check_app_time = System.currentTimeMillis() / 1000 + "";
        request.add("check_app_time", check_app_time);

        AppConfig.getInstance();
        // The checksum is SHA-1 over the app secret, the MD5 of the exact app_data string and the
        // same timestamp, so all three must match what is sent.
        request.add("checksum", Utils.getSha1(AppConfig.getAppSecret() + MD5Util.toMD5(s.toString()) + check_app_time));
        AppConfig.getInstance();
        request.add("AppKey", AppConfig.AppKey);

         requestQueue.add(1, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                dialogLoading.show();

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    String string = response.get().toString();
                    System.out.println("=========" + string);
                    JSONObject jsonobject = new JSONObject(string);
                    String message = jsonobject.get("message").toString();
                    String code = jsonobject.get("code").toString();
                    // On success the slot map is replaced, not edited: picturePath becomes the
                    // local compressed file and the server's url and photo fill url_head and
                    // url_photo.
                    if ("200".equals(code)) {
                        String photo = jsonobject.get("photo").toString();
                        String url = jsonobject.get("url").toString();

                        HashMap<String, String> map = new HashMap<>();
                        map.put("picturePath", filePath);
                        map.put("tag", clickPosition + "");
                        map.put("url_head", url);
                        map.put("url_photo", photo);
                        if (clickPosition==0){
                            map.put("photoflag", "storefront");
                            datas.set(clickPosition,map);
                        }else if (clickPosition==1){
                            map.put("photoflag", "counter_photo");
                            datas.set(clickPosition,map);
                        }else if (clickPosition==2){
                            map.put("photoflag", "survey_chart1");
                            datas.set(clickPosition,map);
                        }else if (clickPosition==3){
                            map.put("photoflag", "survey_chart2");
                            datas.set(clickPosition,map);
                        }else {
                            map.put("photoflag", "other");
                            datas.add(map);
                        }

                        adapter.notifyDataSetChanged();
                        dialogLoading.cancel();
                    } else {
                        dialogLoading.cancel();
                        Util.showToast(MainApplication.getInstance(), message);
                        // Code "306" deletes every stored login and sends the user to
                        // LoginActivity; any other failing code shows the server message and a
                        // retake prompt.
                        if ("306".equals(jsonobject.get("code").toString())){
                            loginDao.deleteAll();
                            Intent intent = new Intent(TransXinbanActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }else {
                            Toast.makeText(TransXinbanActivity.this,"上传图片错误，请重拍！",Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(TransXinbanActivity.this,"上传图片错误，请重拍！",Toast.LENGTH_SHORT).show();
                    dialogLoading.cancel();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                 dialogLoading.cancel();

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private void upSuccess(String assisUrl,String photoUrl){
        datas.get(datas.size()-1).put("assisUrl",assisUrl);
        adapter.notifyItemChanged(clickPosition);
    }
    private void upError(){
        datas.remove(datas.get(datas.size()-1));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar closes the screen without saving the slots.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //-----------------------------选择弹框实现
    //调用相机和系统相册
    private void showSelectDialog() {
        // The popup is shown only once it has been built and is not already showing; bt_next just
        // supplies the window to anchor to.
        if (popupWindow!=null&&!popupWindow.isShowing()) {
            popupWindow.showAtLocation(bt_next, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    //自定义popupwindow
    private void initPopuStyle() {
        // A visible popup is only dismissed; otherwise (including the first call) a fresh view and
        // popup are built, so initPopuListener must run afterwards on the new selectView.
        if (popupWindow!=null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
        }else {
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);
            pai_image = (Button) selectView.findViewById(R.id.pai_image);
            getImage = (Button) selectView.findViewById(R.id.getImage);
            btn_quxiao = (Button) selectView.findViewById(R.id.btn_quxiao);
            // Full-screen popup over a translucent background; focusable and outside-touchable let
            // a back press or an outside tap close it.
            popupWindow = new PopupWindow(selectView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            popupWindow.setAnimationStyle(R.style.popup_window_anim);// 设置动画
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));// 设置背景颜色
            // 设置弹出窗体可点击
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            // The close area outside the button panel dismisses the popup like the cancel button.
            layout_pop_close = (LinearLayout) selectView.findViewById(R.id.layout_left_close);
            layout_pop_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }
    }


    /**
     * 初始化选择弹框及其监听
     */
    private void showPromitDialog() {
        // The order matters: initPopuListener looks up buttons on selectView, which initPopuStyle
        // creates.
        initPopuStyle();
        initPopuListener();
    }

    /**
     * 初始化popu监听事件
     */
    private void initPopuListener() {
        //初始化点击PopupWindon里的控件事件
        selectView.findViewById(R.id.pai_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed right after the permission check or camera start; the
                // result comes back through onActivityResult.
                applyCameraPerssion();
                popupWindow.dismiss();
            }
        });
        selectView.findViewById(R.id.getImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPictureInSystem();
                popupWindow.dismiss();
            }
        });
        selectView.findViewById(R.id.btn_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void selectPictureInSystem() {
        //启动相册
        Intent getImage = new Intent(Intent.ACTION_PICK, null);
        getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_UNSPECIFIED);
        startActivityForResult(getImage,PHOTOHRAPH);
        popupWindow.dismiss();
    }

}
