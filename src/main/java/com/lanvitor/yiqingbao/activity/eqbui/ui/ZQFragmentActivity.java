/*
 * A search screen that hosts one result fragment, chosen by the "type" extra, inside
 * R.id.contentLayout. In onCreate the location, flag, query and type extras are copied into
 * fields, the search bar is wired, and a dispatch on type calls one of the builder methods.
 * Pressing Enter re-reads the trimmed query into msgInfo and runs the same dispatch, so the shown
 * fragment is replaced by a fresh one built with the new text. Every builder shares the
 * transaction and onlineVideoFragment fields, and the NoHttp request queue is created in onCreate
 * and shut down in onDestroy.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.zsk.myapplication.fragment.YanXuFragment;
import com.github.lianghanzhen.LazyViewPager;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.frament.AnJianNewFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.LingShouHuFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.PanJueShuNewFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.TongHuaQingDanNewFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.TongXingJiLuFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.TongXunLuNewFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.WuLiuJiDiFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XianYiRenNewFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XuKeZheng01Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XuKeZheng02Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XuKeZheng03Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.XuKeZheng04Fragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.YongDianDaHuNewFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.ZhengJianShenQingFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.ZhongDianCheLiangFragment;
import com.lanvitor.yiqingbao.activity.eqbui.frament.ZhongDianRenYuanNewFragment;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class ZQFragmentActivity extends AppCompatActivity {
    private EditText et_search;
    private ImageView iv_shanchu;
    private ImageView iv_fanhui;
    private ImageView iv_search;
    private ImageView iv_yuyin;
    /**
     * Public so hosted code can reach it; it exists only between onCreate and onDestroy, where it
     * is cancelled and stopped.
     */
    public RequestQueue requestQueue;
    private XuKeZhengTabActivity instance;
    /**
     * Current query text, first taken from the intent and then replaced with the trimmed search
     * box text on each Enter; every builder passes it to the fragment it creates.
     */
    private String msgInfo="";
    /**
     * Selects which fragment is shown; the values it is matched against are "0" to "3" and a set
     * of literal category strings.
     */
    private String type="";
    private String flag="false";
    private String source_city="";
    private String source_area="";
    private String shuzi="";
    private String role;
    private LazyViewPager vp;
    private XuKeZheng01Fragment xuKeZheng01Fragment =new XuKeZheng01Fragment();
    private XuKeZheng02Fragment xuKeZheng02Fragment=new XuKeZheng02Fragment();
    private XuKeZheng03Fragment xuKeZheng03Fragment=new XuKeZheng03Fragment();
    private XuKeZheng04Fragment xuKeZheng04Fragment=new XuKeZheng04Fragment();
    private LingShouHuFragment lingShouHuFragment=new LingShouHuFragment();
    private TongXunLuNewFragment tongXunLuNewFragment=new TongXunLuNewFragment();
    private PanJueShuNewFragment panJueShuNewFragment=new PanJueShuNewFragment();
    private XianYiRenNewFragment xianYiRenNewFragment =new XianYiRenNewFragment();
    private AnJianNewFragment anJianNewFragment=new AnJianNewFragment();
    private ZhengJianShenQingFragment zhengJianShenQingFragment=new ZhengJianShenQingFragment();
    private WuLiuJiDiFragment wuLiuJiDiFragment=new WuLiuJiDiFragment();
    private YanXuFragment yanXuFragment=new YanXuFragment();
    private TongXingJiLuFragment tongXingJiLuFragment=new TongXingJiLuFragment();
    private ZhongDianCheLiangFragment zhongDianCheLiangFragment=new ZhongDianCheLiangFragment();
    private ZhongDianRenYuanNewFragment zhongDianRenYuanNewFragment=new ZhongDianRenYuanNewFragment();
    private TongHuaQingDanNewFragment tongHuaQingDanNewFragment=new TongHuaQingDanNewFragment();
    private YongDianDaHuNewFragment yongDianDaHuNewFragment=new YongDianDaHuNewFragment();
    private String provinceid="";
    private String cityid="";
    private String areaid="";
    private String province="";
    private String city="";
    private String area="";
    private String datatype="";
    private Voice voice;

    /**
     * Reads every extra before any view is set up, because the builders called at the end depend
     * on these fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_layout);
        getSupportActionBar().hide();
        requestQueue = NoHttp.newRequestQueue();
        Intent intent=getIntent();
        // Each of these extras must be present, since toString() is called on the returned value
        // and a missing extra throws NullPointerException here.
        city=intent.getStringExtra("city").toString().trim();
        cityid=intent.getStringExtra("cityid").toString().trim();
        provinceid=intent.getStringExtra("provinceid").toString().trim();
        province=intent.getStringExtra("province").toString().trim();
        areaid=intent.getStringExtra("areaid").toString().trim();
        area=intent.getStringExtra("area").toString().trim();
        flag=intent.getStringExtra("flag").toString().trim();
        datatype=intent.getStringExtra("datatype").toString().trim();
        msgInfo=intent.getStringExtra("msgInfo").toString().trim();
        // type is neither trimmed nor dereferenced, so a missing value stays null; every dispatch
        // compares with "literal".equals(type), so null matches no branch and no fragment is
        // added.
        type=intent.getStringExtra("type");
        // 语音识别
        voice = new Voice(this);

        et_search=(EditText)findViewById(R.id.et_search) ;
        iv_shanchu=(ImageView)findViewById(R.id.iv_shanchu);
        iv_shanchu=(ImageView)findViewById(R.id.iv_shanchu) ;
        // Clearing empties the box and hides the clear icon; this click is the only place the icon
        // is set to GONE.
        iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
                iv_shanchu.setVisibility(View.GONE);
            }
        });
        // Prefilling happens before the TextWatcher below is registered, so this text does not
        // make the clear icon visible.
        et_search.setText(msgInfo);
        iv_fanhui=(ImageView)findViewById(R.id.iv_fanhui);
        iv_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_search=(ImageView)findViewById(R.id.iv_search);
        // The search icon starts voice input into et_search rather than running a search;
        // searching happens only on Enter.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ----------------语音识别------------------
                voice._openVoice(et_search);
            }
        });
        // Enter acts as the search action: hide the keyboard, capture the query, then rebuild the
        // fragment for the current type.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Checking ACTION_DOWN keeps the key's UP event from running the search a second
                // time.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Trimming means a query of " abc " reaches the fragment as "abc".
                    msgInfo = et_search.getText().toString().trim();

                    // The literals are all different, so at most one of these independent ifs
                    // matches on each Enter.
                    if("0".equals(type)){
                        initView();
                    }
                    if("1".equals(type)){
                        initView1();
                    }
                    if("2".equals(type)){
                        initView2();
                    }
                    if("3".equals(type)){
                        initView3();
                    }
                    // initView0 reuses the role read in onCreate; Enter never reads the role extra
                    // again.
                    if("物流信息".equals(type)){
                        initView0();
                    }
                    if("零售户".equals(type)){
                        initView4();
                    }
                    if("通讯录信息".equals(type)){
                        initView5();
                    }
                    if("精准延续户".equals(type)){
                        initView10();
                    }
                    if("判决书信息".equals(type)){
                        initView6();
                    }
                    if("案件信息".equals(type)){
                        initView7();
                    }
                    if("可疑人员信息".equals(type)){
                        initView8();
                    }
                    if("证件申请记录".equals(type)){
                        initView9();
                    }
                    if("通行记录".equals(type)){
                        tongxingjilu();
                    }
                    if("重点车辆".equals(type)){
                        zhongdiancheliang();
                    }
                    if("重点人员".equals(type)){
                        zhongdianrenyuan();
                    }
                    if("通话清单".equals(type)){
                        tonghuaqingdan();
                    }
                    if("用电大户".equals(type)){
                        yongdiandahu();
                    }


                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // Enter by default after the search runs.
                return false;
            }
        });




        // The first two callbacks only log; only afterTextChanged changes the UI.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                MLog.i("iv_shanchu",s.toString()+"---"+start+"--"+count+"---"+after);
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MLog.i("iv_shanchu",s.toString()+"---"+start+"--"+before+"---"+count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                MLog.i("iv_shanchu",""+s.toString().trim().length());
                // Any non-blank text shows the clear icon; a trimmed length of 1 also meets the
                // second check and gives the same result. Deleting text back to empty does not
                // hide it.
                if (s.toString().trim().length()!=0){
                    iv_shanchu.setVisibility(View.VISIBLE);
                }

                if (s.toString().trim().length()>0&&s.toString().trim().length()<2){
                    iv_shanchu.setVisibility(View.VISIBLE);
                }
            }
        });
        // Initial dispatch, using the msgInfo from the intent; it matches the Enter dispatch
        // except that the logistics case also reads role.
        MLog.i("type",type);
        if("0".equals(type)){
            initView();

        }
        if("1".equals(type)){
            initView1();
        }
        if("2".equals(type)){
            initView2();
        }
        if("3".equals(type)){
            initView3();
        }

        if("物流信息".equals(type)){
            // The "role" extra is required only for this type, and an absent one throws here like
            // the other extras.
            role=intent.getStringExtra("role").toString().trim();
            initView0();
        }
        if("零售户".equals(type)){
            initView4();
        }
        if("通讯录信息".equals(type)){
            initView5();
        }
        if("精准延续户".equals(type)){
            initView10();
        }
        if("判决书信息".equals(type)){
            initView6();
        }
        if("案件信息".equals(type)){
            initView7();
        }
        if("可疑人员信息".equals(type)){
            initView8();
        }
        if("证件申请记录".equals(type)){
            initView9();
        }
        if("通行记录".equals(type)){
            tongxingjilu();
        }
        if("重点车辆".equals(type)){
            zhongdiancheliang();
        }
        if("重点人员".equals(type)){
            zhongdianrenyuan();
        }
        if("通话清单".equals(type)){
            tonghuaqingdan();
        }
        if("用电大户".equals(type)){
            yongdiandahu();
        }


    }

    /**
     * Stops network work before the activity is torn down so that no queued request outlives it.
     */
    @Override
    protected void onDestroy() {
        // cancelAll drops pending and running requests first, then stop ends the queue's dispatch
        // threads.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }
    /**
     * Shared by every builder and overwritten on each call; each builder uses a new transaction,
     * because a committed transaction cannot be reused.
     */
    private FragmentTransaction transaction;
    private Fragment onlineVideoFragment;
    /**
     * Builds the type "0" fragment from the query alone. For example, Enter on " abc " replaces
     * contentLayout with XuKeZheng01Fragment.getInstance("abc").
     */
    private  void  initView(){
        try {
            onlineVideoFragment  = XuKeZheng01Fragment.getInstance(msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){
            e.printStackTrace();
        }



    }
    /**
     * The only builder that passes role, which comes ahead of the flag, location pairs and query
     * used by the other location-aware builders.
     */
    private  void  initView0(){
        try{
            onlineVideoFragment  = WuLiuJiDiFragment.getInstance(role,flag,provinceid,province,cityid,city,areaid,area,msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}


    }


    /**
     * Same as initView but for type "1", with the query as the only argument.
     */
    private  void  initView1(){
        try{
            onlineVideoFragment  = XuKeZheng02Fragment.getInstance(msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Type "2" fragment, built from the query only.
     */
    private  void  initView2(){
        try{
            onlineVideoFragment  = XuKeZheng03Fragment.getInstance(msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}

    }
    /**
     * Type "3" fragment, built from the query only.
     */
    private  void  initView3(){
        try{
            onlineVideoFragment  = XuKeZheng04Fragment.getInstance(msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}


    }

    /**
     * From here on, each builder passes the same arguments in the same order: flag,
     * provinceid/province, cityid/city, areaid/area, then msgInfo. Keep that order if a
     * getInstance signature changes.
     */
    private void initView4() {
        try{
            onlineVideoFragment  = LingShouHuFragment.getInstance(flag,provinceid,province,cityid,city,areaid,area,msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}



    }
    private void initView5() {
        try{
            onlineVideoFragment  = TongXunLuNewFragment.getInstance(flag,provinceid,province,cityid,city,areaid,area,msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}

    }

    private void initView6() {
        try{
            // Logs the six location values joined with no separator before building the fragment.
            MLog.i("provinceid",provinceid+province+cityid+city+areaid+area);
            onlineVideoFragment  = PanJueShuNewFragment.getInstance(flag,provinceid,province,cityid,city,areaid,area,msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}



    }
    private void initView7() {
        try{
            onlineVideoFragment  = AnJianNewFragment.getInstance(flag,provinceid,province,cityid,city,areaid,area,msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}

    }
    private void initView8() {
        try{
            onlineVideoFragment  = XianYiRenNewFragment.getInstance(flag,provinceid,province,cityid,city,areaid,area,msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}

    }
    private void initView9() {
        try{
            onlineVideoFragment  = ZhengJianShenQingFragment.getInstance(flag,provinceid,province,cityid,city,areaid,area,msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Reached from the dispatch through a different number than its neighbours, but built like the
     * other location-aware fragments.
     */
    private void initView10() {
        try{
            onlineVideoFragment  = YanXuFragment.getInstance(flag,provinceid,province,cityid,city,areaid,area,msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}

    }




    /**
     * Each of the remaining builders follows the same replace-and-commit pattern and is named
     * after the type literal that selects it.
     */
    private void tongxingjilu() {
        try {
            onlineVideoFragment = TongXingJiLuFragment.getInstance(flag, provinceid, province, cityid, city, areaid, area, msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Runs when type matches its literal, either on first load or on Enter, and rebuilds the
     * fragment with the latest msgInfo.
     */
    private void zhongdiancheliang() {
        try{
            onlineVideoFragment  = ZhongDianCheLiangFragment.getInstance(flag,provinceid,province,cityid,city,areaid,area,msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}


    }
    /**
     * Like the builders before it, this replaces the whole fragment rather than updating the
     * existing one, so state inside the old fragment is discarded.
     */
    private void zhongdianrenyuan() {
        try{
            onlineVideoFragment  = ZhongDianRenYuanNewFragment.getInstance(flag,provinceid,province,cityid,city,areaid,area,msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}


    }
    /**
     * Any failure is caught and printed, so the search bar keeps working even if this fragment
     * cannot be created.
     */
    private void tonghuaqingdan() {
        try{
            onlineVideoFragment  = TongHuaQingDanNewFragment.getInstance(flag,provinceid,province,cityid,city,areaid,area,msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}

    }
    /**
     * Last builder in the dispatch; adding a new type means adding a builder like this one to both
     * the Enter dispatch and the onCreate dispatch.
     */
    private void yongdiandahu() {
        try{
            onlineVideoFragment  = YongDianDaHuNewFragment.getInstance(flag,provinceid,province,cityid,city,areaid,area,msgInfo);
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.contentLayout, onlineVideoFragment);
            transaction.commit();
        }catch (Exception e){e.printStackTrace();}

    }





}
