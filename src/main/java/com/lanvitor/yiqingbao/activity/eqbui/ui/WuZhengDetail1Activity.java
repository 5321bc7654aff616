/*
 * Displays a collected record that is read from the private "wuzheng" preferences file, and sends
 * that record to the server when bt_next is pressed. onCreate binds the views and the edit links.
 * It also reads the session from the first stored GreenDao Login row. onResume rereads every value
 * and photo list from the preferences each time the activity returns to the foreground, and it
 * copies the values into fields. The bt_next click turns pic_data into JSON, and
 * AddKeYiRenYuanTask then sends the fields as one signed GET request. The server's reply code and
 * the launching "flag" extra decide which screen opens next.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvovel.xiajia.XiaJiaActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.zsk.myapplication.model.EventModel;
import com.lanvitor.yiqingbao.activity.LoginActivity;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.Util;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration;
import com.lanvitor.yiqingbao.activity.eqbui.adapters.WuZhengRecyclerViewAdapter;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Login;
import com.lanvitor.yiqingbao.activity.eqbui.model.LoginDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.ConvertJson;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MD5Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.Utils;
import com.lanvitor.yiqingbao.activity.eqbui.wuzhengui.AddWuZhengHuActivity;
import com.lanvitor.yiqingbao.activity.eqbui.wuzhengui.WuZhengMapAddressActivity;
import com.lanvitor.yiqingbao.activity.nohttp.config.AppConfig;
import com.lanvitor.yiqingbao.activity.nohttp.util.SSLContextUtil;
import com.util.IdUtils;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.ProtocolException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Fields fall into three groups: view references, a snapshot of the record that onResume fills and
 * the submit request reads, and two routing flags.
 */
public class WuZhengDetail1Activity extends AppCompatActivity
{

    /**
     * Edit links. Each one opens a separate editing screen and passes the flag
     * "WuZhengDetail1Activity" to it.
     */
    private TextView tv_xiugai_wuzhengjingyinghu, tv_xiugai_dianpuxiuxi, tv_xiugai_dianpuxiuxi_qita,tv_xiugai_shenfenxinxi,tv_xiugai_zuobiao;
    private Button bt_next;

    private TextView tv_zhongdui, text_lingshouhuxingming, tv_lianxidianhua, tv_caijiriqi, tv_jignyingdizhi, tv_jingweidu, tv_chilijieguo, tv_jiaoyuecishu, tv_fuheyuanyin,tv_remark;
    private TextView no_conform, yes_conform,no_conform1, yes_conform1, tv_message_chushengriqi, tv_message_all_idnumber, tv_message_all_name,
            tv_message_all_tel, tv_message_mingzu, tv_message_all_sign_department, tv_message_all_effitive_date, tv_message_all_address;
    private ImageView iv_message_all_frond, iv_message_all_back, iv_message_all_mentou, iv_message_all_dianmian, iv_message_all_head;
    private LinearLayout layout_shenfenzheng, layout_mingzu;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private HkDialogLoading dialogLoading;
    private RequestQueue requestQueue;
    /**
     * This list is replaced by the GreenDao query in onCreate, and only its first row is ever
     * read.
     */
    private List<Login> zm_userList = new ArrayList<>();
    private LoginDao loginDao;
    private DaoSession daoSession;
    /**
     * Both values are copied from the first stored Login row. They stay empty when the Login table
     * has no rows. session is sent with every submit.
     */
    private String session = "";
    private String province = "";

    /**
     * onResume sets these values from the preferences, and AddKeYiRenYuanTask reads them. name is
     * set from personName, or from lingshouhuxingming when personName is empty. picdata is set by
     * the bt_next click. storeUrl and barUrl are only set when a photo with the matching flag is
     * found.
     */
    private String customerid,name,tel,sex,nation,birthdata,idcard,card_address,agencies,val_date,picdata,pic_data_shelves,storeUrl,barUrl;
    /**
     * flag comes from the launching intent and chooses the route after a successful submit. flag1
     * is set when any edit link is clicked, and it makes onBackPressed ask for confirmation.
     */
    private  String flag = "", flag1 = "";

    /**
     * Backing list for the photo grid. onResume clears and refills this same instance, then calls
     * notifyDataSetChanged, instead of assigning a new list.
     */
    private List<String> listUrl = new ArrayList<>();
    private WuZhengRecyclerViewAdapter normalRecyclerViewAdapter;
    /**
     * Holds one map per stored photo that has a non-empty file name, with the keys url_head,
     * img_url, photoflag and type. It is turned into the JSON string picdata on submit.
     */
    private List<HashMap<String, String>> pic_data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wuzheng);

        ActionBar actionBar = getSupportActionBar();
        // Turns on the up arrow. onOptionsItemSelected handles it as android.R.id.home.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        dialogLoading = new HkDialogLoading(this);
        // The request queue lives for the whole activity. onDestroy cancels and stops it.
        requestQueue = NoHttp.newRequestQueue();

        bt_next = (Button) findViewById(R.id.bt_next);

        tv_zhongdui = (TextView) findViewById(R.id.tv_zhongdui);
        tv_xiugai_wuzhengjingyinghu = (TextView) findViewById(R.id.tv_xiugai_wuzhengjingyinghu);
        tv_xiugai_zuobiao = (TextView) findViewById(R.id.tv_xiugai_zuobiao);
        text_lingshouhuxingming = (TextView) findViewById(R.id.text_lingshouhuxingming);
        tv_lianxidianhua = (TextView) findViewById(R.id.tv_lianxidianhua);
        tv_caijiriqi = (TextView) findViewById(R.id.tv_caijiriqi);
        tv_jignyingdizhi = (TextView) findViewById(R.id.tv_jignyingdizhi);
        tv_jingweidu = (TextView) findViewById(R.id.tv_jingweidu);
        tv_chilijieguo = (TextView) findViewById(R.id.tv_chilijieguo);
        tv_jiaoyuecishu = (TextView) findViewById(R.id.tv_jiaoyuecishu);
        tv_fuheyuanyin = (TextView) findViewById(R.id.tv_fuheyuanyin);
        tv_xiugai_dianpuxiuxi = (TextView) findViewById(R.id.tv_xiugai_dianpuxiuxi);
        tv_xiugai_dianpuxiuxi_qita = (TextView) findViewById(R.id.tv_xiugai_dianpuxiuxi_qita);
        tv_xiugai_shenfenxinxi = (TextView) findViewById(R.id.tv_xiugai_shenfenxinxi);

        no_conform = (TextView) findViewById(R.id.no_conform);
        yes_conform = (TextView) findViewById(R.id.yes_conform);
        no_conform1 = (TextView) findViewById(R.id.no_conform1);
        yes_conform1 = (TextView) findViewById(R.id.yes_conform1);

        tv_message_chushengriqi = (TextView) findViewById(R.id.tv_message_chushengriqi);
        tv_message_all_idnumber = (TextView) findViewById(R.id.tv_message_all_idnumber);
        tv_message_all_name = (TextView) findViewById(R.id.tv_message_all_name);
        tv_message_all_tel = (TextView) findViewById(R.id.tv_message_all_tel);
        tv_message_mingzu = (TextView) findViewById(R.id.tv_message_mingzu);
        tv_message_all_sign_department = (TextView) findViewById(R.id.tv_message_all_sign_department);
        tv_message_all_effitive_date = (TextView) findViewById(R.id.tv_message_all_effitive_date);
        tv_message_all_address = (TextView) findViewById(R.id.tv_message_all_address);

        tv_remark = (TextView) findViewById(R.id.tv_remark);

        // Every value shown or submitted by this screen is read from this one preferences file.
        sharedPreferences=getSharedPreferences("wuzheng", MODE_PRIVATE);
        editor =sharedPreferences.edit();

        //身份证正反面照片
        iv_message_all_frond = (ImageView) findViewById(R.id.iv_message_all_frond);
        iv_message_all_back = (ImageView) findViewById(R.id.iv_message_all_back);
        //其他照片
        iv_message_all_mentou = (ImageView) findViewById(R.id.iv_message_all_mentou);
        iv_message_all_dianmian = (ImageView) findViewById(R.id.iv_message_all_dianmian);
        iv_message_all_head = (ImageView) findViewById(R.id.iv_message_all_head111);

        dialogLoading = new HkDialogLoading(this);

        // The launching intent must carry a "flag" extra. getStringExtra returns null when the
        // extra is missing, and calling toString on null throws NullPointerException.
        flag = getIntent().getStringExtra("flag").toString().trim();

        // Only the first Login row supplies the session and province values.
        daoSession = GreenDaoManager.getInstance().getSession();
        loginDao = daoSession.getLoginDao();
        zm_userList = loginDao.queryBuilder().list();
        if (zm_userList.size() > 0)
        {
            session = zm_userList.get(0).getmSession();
            province = zm_userList.get(0).getRole_province();
        }

        layout_shenfenzheng =(LinearLayout)findViewById(R.id.layout_shenfenzheng);
        layout_mingzu =(LinearLayout)findViewById(R.id.layout_mingzu);

        // Setting flag1 before leaving means that a later back press on this screen asks before
        // discarding the record.
        tv_xiugai_wuzhengjingyinghu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                flag1 = "WuZhengDetail1Activity";
                Intent intent = new Intent(WuZhengDetail1Activity.this,AddWuZhengHuActivity.class);
                intent.putExtra("flag",flag1);
                startActivity(intent);
            }
        });

        tv_xiugai_zuobiao.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                flag1 = "WuZhengDetail1Activity";
                Intent intent = new Intent(WuZhengDetail1Activity.this,WuZhengMapAddressActivity.class);
                intent.putExtra("flag",flag1);
                startActivity(intent);

            }
        });

        // This link and the dianpuxiuxi link below both open AddWuZhengPhotoActivity with the same
        // flag.
        tv_xiugai_dianpuxiuxi_qita.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                flag1 = "WuZhengDetail1Activity";
                Intent intent = new Intent(WuZhengDetail1Activity.this,AddWuZhengPhotoActivity.class);
                intent.putExtra("flag",flag1);
                startActivity(intent);

            }
        });

        tv_xiugai_dianpuxiuxi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                flag1 = "WuZhengDetail1Activity";
                Intent intent = new Intent(WuZhengDetail1Activity.this,AddWuZhengPhotoActivity.class);
                intent.putExtra("flag",flag1);
                startActivity(intent);

            }
        });

        tv_xiugai_shenfenxinxi.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                flag1 = "WuZhengDetail1Activity";
                Intent intent = new Intent(WuZhengDetail1Activity.this,WuZhengZhengJianActivity.class);
                intent.putExtra("flag",flag1);
                startActivity(intent);
            }
        });

        // Two-column grid of the photos that are neither "store" nor "bar". The adapter gets
        // listUrl and the mode string "1".
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_qita);
        recyclerView.addItemDecoration(new MarginDecoration(this));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        normalRecyclerViewAdapter = new WuZhengRecyclerViewAdapter(this, listUrl,"1");
        recyclerView.setAdapter(normalRecyclerViewAdapter);

        bt_next.setOnClickListener(new View.OnClickListener()
        {
            /**
             * 调接口
             */
            @Override
            public void onClick(View view)
            {
                // list2json turns the photo maps into a JSON string. replaceAll with the regex
                // \\\\ matches one backslash, so every backslash is removed, and for example \/
                // becomes /.
                picdata = ConvertJson.list2json(pic_data);
                picdata = picdata.replaceAll("\\\\","");

                // picdata has to be assigned before this call, because the task reads the field
                // and does not rebuild it.
                AddKeYiRenYuanTask();

            }
        });

        // Opens the full-screen pager with a one-element list at index 0. It does nothing when
        // storeUrl is the empty string.
        iv_message_all_mentou.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!"".equals(storeUrl))
                {
                    List<String> listUrl = new ArrayList<>();
                    listUrl.add(storeUrl);

                    Intent intent = new Intent(WuZhengDetail1Activity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", (Serializable) listUrl);
                    intent.putExtra("image_index", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                }

            }

        });


        // Same as the door photo handler, but for the photo flagged "bar" and stored in barUrl.
        iv_message_all_dianmian.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!"".equals(barUrl))
                {
                    List<String> listUrl = new ArrayList<>();
                    listUrl.add(barUrl);

                    Intent intent = new Intent(WuZhengDetail1Activity.this, ImagePagerActivity.class);
                    intent.putExtra("image_urls", (Serializable) listUrl);
                    intent.putExtra("image_index", 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                }

            }

        });

    }

    @Override
    protected void onDestroy() {
        // Cancels any submit still pending and stops the queue that was created in onCreate.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Three parallel comma lists, where index i in each one describes the same photo: URL
        // prefix, file name and type flag. httpUrl is split without a limit, so trailing empty
        // entries are dropped, while the other two keep them. For example, "a,b," gives [a, b]
        // without a limit and [a, b, ""] with -1. The loop runs over arrayUrl, so the other two
        // lists need at least that many entries.
        String[] arrayUrl = sharedPreferences.getString("httpUrl", "").split(",");
        String[] arrayPhoto = sharedPreferences.getString("httpPhoto", "").split(",", -1);
        String[] arrayPhotoFlag = sharedPreferences.getString("photoflag", "").split(",", -1);

        // Both lists are cleared before refilling, so repeated resumes do not add the same photos
        // again.
        pic_data.clear();
        listUrl.clear();

        // This check is needed because "".split(",") returns one empty element, which would
        // otherwise produce one empty photo entry.
        if (!"".equals(sharedPreferences.getString("httpUrl", "")))
        {

            for (int i = 0; i < arrayUrl.length; i++)
            {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("url_head", arrayUrl[i].toString().trim());
                map.put("img_url", arrayPhoto[i].toString().trim());
                map.put("photoflag", arrayPhotoFlag[i].toString().trim());
               // The flag decides where the photo goes. For a prefix P, file name F and flag
               // "store", iv_message_all_mentou loads P+F and storeUrl becomes P+F. "bar" goes to
               // iv_message_all_dianmian and barUrl. Any other flag adds P+F to the grid list.
               if ("store".equals(arrayPhotoFlag[i].toString().trim()))//如果照片为店面照片，把对应值放到ImageView（门头）中
                {
                    map.put("type", "store");

                    Glide.with(this).load(arrayUrl[i].toString().trim() + arrayPhoto[i].toString().trim())
                            .placeholder(R.drawable.zhanweitu)
                            .error(R.drawable.zhanweitu)
                            .into(iv_message_all_mentou);
                    storeUrl = arrayUrl[i].toString().trim() + arrayPhoto[i].toString().trim();
                }
                else if ("bar".equals(arrayPhotoFlag[i].toString().trim()))
                {
                    map.put("type", "bar");
                    barUrl=arrayUrl[i].toString().trim() + arrayPhoto[i].toString().trim();
                    Glide.with(this).load(arrayUrl[i].toString().trim() + arrayPhoto[i].toString().trim())
                            .placeholder(R.drawable.zhanweitu)
                            .error(R.drawable.zhanweitu)
                            .into(iv_message_all_dianmian);
                }
                else
                {
                    map.put("type", arrayPhotoFlag[i].toString().trim());
                    listUrl.add(arrayUrl[i].toString().trim() + arrayPhoto[i].toString().trim());
                }
                // This put runs in every branch and sets "type" to the trimmed flag, replacing the
                // value set above.
                map.put("type", arrayPhotoFlag[i].toString().trim());
                // A photo with an empty file name can still be displayed, but it is left out of
                // pic_data and so is not submitted.
                if (!"".equals(arrayPhoto[i].toString().trim()))
                {
                    pic_data.add(map);
                }
            }
        }

        // When no grid photos were found, two empty URLs are added, so the grid still gets two
        // entries.
        if(listUrl.size()<=0)
        {
            for (int i = 0; i < 2; i++)
            {
                listUrl.add("");
            }
        }

        normalRecyclerViewAdapter.notifyDataSetChanged();
        // Missing keys show their defaults. chulijieguo falls back to its literal text and
        // jiaoyuecishu falls back to "0".
        tv_zhongdui.setText(sharedPreferences.getString("squadron",""));
        text_lingshouhuxingming.setText(sharedPreferences.getString("corporation",""));

        tv_lianxidianhua.setText(sharedPreferences.getString("lianxidianhua",""));
        tv_caijiriqi.setText(sharedPreferences.getString("caijiriqi",""));
        // Joins the two address parts with no separator, so "A" and "B" show as "AB".
        tv_jignyingdizhi.setText(sharedPreferences.getString("jingyingdizhi","")+
                sharedPreferences.getString("detail_address",""));
        tv_chilijieguo.setText(sharedPreferences.getString("chulijieguo","无证经营"));
        tv_jiaoyuecishu.setText(sharedPreferences.getString("jiaoyuecishu","0"));
        tv_fuheyuanyin.setText(sharedPreferences.getString("nofuheyuanyin",""));
        tv_message_chushengriqi.setText(sharedPreferences.getString("birthday",""));
        tv_message_all_idnumber.setText(sharedPreferences.getString("IDnumber","无身份证信息"));
        tv_message_all_address.setText(sharedPreferences.getString("IDCardaddress",""));
        // Passes the remark through name(), so a stored "null" shows as 无.
        tv_remark.setText(name(sharedPreferences.getString("remark","")));

        // An empty personName is treated as having no ID holder. The retail name is shown, the ID
        // and ethnicity layouts are hidden, and name for the submit takes the retail name.
        // Otherwise the text reads personName(sex), for example 张三(男).
        if("".equals(sharedPreferences.getString("personName","")))
        {
            tv_message_all_idnumber.setText("无身份证信息");
            tv_message_all_name.setText(sharedPreferences.getString("lingshouhuxingming",""));
            layout_shenfenzheng.setVisibility(View.GONE);
            layout_mingzu.setVisibility(View.GONE);
            name=sharedPreferences.getString("lingshouhuxingming","");
        }
        else
            {
                tv_message_all_name.setText(sharedPreferences.getString("personName","")+"(" + sharedPreferences.getString("sex","") + ")");
                layout_shenfenzheng.setVisibility(View.VISIBLE);
                layout_mingzu.setVisibility(View.VISIBLE);
                name=sharedPreferences.getString("personName","");
            }

        // Shown as "longitude/latitude". For example, 120.1 and 30.2 give "120.1/30.2".
        tv_jingweidu.setText(sharedPreferences.getString("longitude","")+"/"+sharedPreferences.getString("latitude",""));
        tv_message_mingzu.setText(sharedPreferences.getString("nation",""));
        tv_message_all_tel.setText(sharedPreferences.getString("lianxidianhua",""));
        tv_message_all_sign_department.setText(sharedPreferences.getString("signDepart",""));
        tv_message_all_effitive_date.setText(sharedPreferences.getString("effectiveDate",""));

        // These snapshots are taken again on every resume, so a submit always sends the values
        // stored at the last resume.
        customerid=sharedPreferences.getString("customerid","");
        tel=sharedPreferences.getString("lianxidianhua","");
        sex=sharedPreferences.getString("sex","");
        nation=sharedPreferences.getString("nation","");
        birthdata=sharedPreferences.getString("birthday","");
        idcard=sharedPreferences.getString("IDnumber","");
        card_address=sharedPreferences.getString("IDCardaddress","");
        agencies=sharedPreferences.getString("signDepart","");
        val_date=sharedPreferences.getString("effectiveDate","");

        // banzhengtiaojian "1" and "0" select which of the two toggle labels looks chosen, by
        // swapping text colours and border drawables. Any other value leaves both labels as they
        // were.
        if("1".equals(sharedPreferences.getString("banzhengtiaojian","")))
        {
            yes_conform.setTextColor(Color.parseColor("#000000"));
            no_conform.setTextColor(Color.parseColor("#ffffff"));
            yes_conform.setBackgroundResource(R.drawable.text_view_border5);
            no_conform.setBackgroundResource(R.drawable.text_view_border1);

        }
        if("0".equals(sharedPreferences.getString("banzhengtiaojian","")))
        {
            yes_conform.setTextColor(Color.parseColor("#ffffff"));
            no_conform.setTextColor(Color.parseColor("#000000"));
            yes_conform.setBackgroundResource(R.drawable.text_view_border2);
            no_conform.setBackgroundResource(R.drawable.text_view_border3);

        }

        // Same two-state styling as above, driven by shenqingtiaojian, for the second pair of
        // labels.
        if("1".equals(sharedPreferences.getString("shenqingtiaojian","")))
        {
            yes_conform1.setTextColor(Color.parseColor("#000000"));
            no_conform1.setTextColor(Color.parseColor("#ffffff"));
            yes_conform1.setBackgroundResource(R.drawable.text_view_border5);
            no_conform1.setBackgroundResource(R.drawable.text_view_border1);

        }
        if("0".equals(sharedPreferences.getString("shenqingtiaojian","")))
        {
            yes_conform1.setTextColor(Color.parseColor("#ffffff"));
            no_conform1.setTextColor(Color.parseColor("#000000"));
            yes_conform1.setBackgroundResource(R.drawable.text_view_border2);
            no_conform1.setBackgroundResource(R.drawable.text_view_border3);

        }

        //如果身份证号码的字段为空,自动隐藏相关信息
        if("".equals(sharedPreferences.getString("IDnumber","")))
        {
            // This block runs after the personName block, so an empty IDnumber hides the ID
            // layouts and replaces the "personName(sex)" text even when personName is set. The
            // name field for the submit is not changed here.
            tv_message_all_name.setText(sharedPreferences.getString("lingshouhuxingming",""));
            tv_message_all_tel.setText(sharedPreferences.getString("lianxidianhua",""));
            layout_shenfenzheng.setVisibility(View.GONE);
            layout_mingzu.setVisibility(View.GONE);
        }

        MLog.i("headPicturePath",sharedPreferences.getString("headPicturePath",""));

        // Loads the ID card photos from stored paths with disk caching off, so a file rewritten at
        // the same path is decoded again. A failed load shows the default card drawables.
        Glide.with(this).load(sharedPreferences.getString("IDCardFrondPath",""))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_face_idcard_new)
                .into(iv_message_all_frond);

        Glide.with(this).load(sharedPreferences.getString("IDCardBackPath",""))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_back_idcard_new)
                .into(iv_message_all_back);

        // The head photo uses the server prefix plus headPicturePathUrl when pictureHeadInter is
        // set, and otherwise the local headPicturePath.
        if(!"".equals(sharedPreferences.getString("pictureHeadInter","")))
        {
            Glide.with(this).load(sharedPreferences.getString("pictureHeadInter","")+sharedPreferences.getString("headPicturePathUrl",""))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.default_head_new)
                    .into(iv_message_all_head);
        }
        else
        {
            Glide.with(this).load(sharedPreferences.getString("headPicturePath",""))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.default_head_new)
                    .into(iv_message_all_head);
        }

        MLog.i("headPicturePath",sharedPreferences.getString("headPicturePath",""));
        // A non-empty local headPicturePath is loaded into the same view again. Glide replaces an
        // earlier request on the same target, so the local path wins whenever it is set.
        if(!"".equals(sharedPreferences.getString("headPicturePath","")))
        {
            Glide.with(this).load(sharedPreferences.getString("headPicturePath",""))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.default_head_new)
                    .into(iv_message_all_head);
        }

    }

    /**
     * 判断字段是否为空，为空时返回"无"
     */
    private String name(String filed)
    {
        // Returns 无 for null or for the literal text "null", and returns any other value
        // unchanged. For example, name("null") gives 无 and name("abc") gives "abc".
        if (filed == null || "null".equals(filed) || "null" == filed || "" == filed)
        {
            filed = "无";
        }
        return filed;
    }

    private void AddKeYiRenYuanTask()
    {
        // Converts the current time in milliseconds to whole seconds by integer division. For
        // example, 12345678 ms gives "12345". The same string is later used as check_app_time and
        // inside the checksum.
        String nowTime = "" + System.currentTimeMillis() / 1000;//  check_app_time 时间戳（秒）
        //参数以params传参，放到一个Map里面
        Map<String, String> params = new HashMap<String, String>();
        // These values come from the snapshot taken in onResume rather than from a fresh
        // preferences read.
        params.put("customerid", customerid);
        params.put("name", name);
        params.put("tel", tel);
        params.put("sex", sex);
        params.put("nation", nation);
        params.put("birthdata", birthdata);
        params.put("idcard", idcard);
        params.put("card_address", card_address);
        params.put("agencies", agencies);
        params.put("val_date", val_date);
        params.put("longitude",sharedPreferences.getString("longitude",""));
        params.put("latitude",sharedPreferences.getString("latitude",""));
        // picdata is the backslash-stripped JSON array that the bt_next handler built from
        // pic_data.
        params.put("pic_data", picdata);
        params.put("url_head", sharedPreferences.getString("pictureHeadInter",""));
        params.put("idcard_face", sharedPreferences.getString("frontAddress",""));
        params.put("idcard_back", sharedPreferences.getString("backAddress",""));
        // The photo parameter prefers headPicturePathUrl and falls back to the local
        // headPicturePath when headPicturePathUrl is empty.
        if(!"".equals(sharedPreferences.getString("headPicturePathUrl","")))
        {
            params.put("photo", sharedPreferences.getString("headPicturePathUrl",""));
        }
        else
        {
            params.put("photo", sharedPreferences.getString("headPicturePath",""));
        }
        params.put("shelves_address", sharedPreferences.getString("shelves_address",""));//货柜地址
        params.put("user", sharedPreferences.getString("corporation","")); //经营户
        // A HashMap keeps one value per key, so this replaces the customerid entry put above. Both
        // entries read the same preference key.
        params.put("customerid", sharedPreferences.getString("customerid","")); //customerid
        // address and collect_address carry the same mapaddress value.
        params.put("address", sharedPreferences.getString("mapaddress",""));//采集地址(地图定位地址)
        params.put("collect_address", sharedPreferences.getString("mapaddress",""));//采集地址(地图定位地址)
        params.put("detail_address", sharedPreferences.getString("detail_address",""));
        params.put("apply_conditions", sharedPreferences.getString("shenqingtiaojian",""));
        params.put("handle_conditions", sharedPreferences.getString("banzhengtiaojian",""));
        // A reason is sent only when banzhengtiaojian is "0". Any other value sends an empty
        // reason.
        if("0".equals(sharedPreferences.getString("banzhengtiaojian","")))
        {
            params.put("reason", sharedPreferences.getString("nofuheyuanyin",""));
        }
        else
        {
            params.put("reason", "");
        }
        params.put("collect_user", sharedPreferences.getString("caijirenyuan",""));//采集人员
        params.put("collect_time", sharedPreferences.getString("caijiriqi",""));//采集时间
        params.put("brigade", sharedPreferences.getString("brigade",""));//大队
        params.put("squadron",  sharedPreferences.getString("squadron",""));//中队
        params.put("province",  sharedPreferences.getString("sender_province_name",""));//省
        params.put("provinceid",  sharedPreferences.getString("sender_province",""));//省ID
        params.put("city",  sharedPreferences.getString("sender_city_name",""));//市
        params.put("cityid",  sharedPreferences.getString("sender_city",""));//市ID
        params.put("area", sharedPreferences.getString("sender_area_name",""));//区
        params.put("areaid", sharedPreferences.getString("sender_area",""));//区ID

        params.put("remark", sharedPreferences.getString("remark",""));//备注
        String Collect_brigade = sharedPreferences.getString("collect_brigade","");
        String Collect_squadron = sharedPreferences.getString("collect_squadron","");
        params.put("collect_brigade", Collect_brigade);//采集大队
        params.put("collect_squadron", Collect_squadron);//采集中队
        // Device id and app version are read through the application context and are sent with
        // every submit.
        params.put("imei", Utils.getDeviceId(MainApplication.getInstance()));
        params.put("version", Utils.getVersionNo(MainApplication.getInstance()));
        params.put("session", session);
        // The whole map is serialized into one JSON string, which is sent as the single app_data
        // query parameter.
        String strparam = ConvertJson.simpleMapToJsonStr(params);//参数转json格式
        String strurl = AppConfig.getInstance().Url + "unlicensed-add_unlicensed_info_2";
        MLog.i("strurl",strurl + strparam.toString().trim());
        Request<String> request = NoHttp.createStringRequest(strurl, RequestMethod.GET);
        request.add("app_data", strparam.toString());
        request.add("AppKey", AppConfig.getInstance().AppKey);
        request.add("check_app_time", nowTime);
        // The checksum is SHA-1 over the app secret, the MD5 of the app_data JSON, and nowTime,
        // joined in that order. It uses the exact strings sent as app_data and check_app_time, so
        // changing either one after this line would make the checksum disagree with the values
        // sent.
        request.add("checksum", Utils.getSha1(AppConfig.getInstance().getAppSecret() + MD5Util.toMD5(strparam.toString()) + nowTime));

        // A custom socket factory is applied only when SSLContextUtil returns a context. Otherwise
        // the request keeps NoHttp's default.
        SSLContext sslContext = SSLContextUtil.getSSLContext();
        if (sslContext != null)
        {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // 配置https。
            request.setSSLSocketFactory(sslSocketFactory);
        }
        // Request id 0. onStart shows the loading dialog, and each path through onSucceed and
        // onFailed cancels it.
        requestQueue.add(0, request, new OnResponseListener<String>()
        {
            @Override
            public void onStart(int what)
            {
                dialogLoading.show();

            }

            @Override
            public void onSucceed(int what, Response<String> response)
            {
                try
                {
                    MLog.i("photoFile",response.get().toString());
                    // JSONObject.get throws when "code" or "message" is missing, and the catch
                    // below handles that case.
                    JSONObject json = new JSONObject(response.get().toString());
                    MLog.i("photoFile",json.toString());
                    String code = json.get("code").toString();
                    String msg = json.get("message").toString();
                    // On code "200", customerid and shelves_id are copied into the IdUtils
                    // statics, and AppConfig.wuzheng is set to true before the next screen is
                    // chosen.
                    if ("200".equals(code))
                    {
                        JSONObject data=json.optJSONObject("data");
                        IdUtils.CUSTOMER_ID = data.optString("customerid");
                        IdUtils.SHELVES_ID = data.optString("shelves_id");

                        AppConfig.wuzheng = true;
                        Util.showToast(MainApplication.getInstance(), msg);
                      // When launched with flag "Main1Fragment", this screen stays open and a
                      // dialog offers Edit2Activity (wuzhengFlag "wuzheng") or WuZhengActivity
                      // (flag "61"). Any other flag goes straight to XiaJiaActivity.
                      if ("Main1Fragment".equals(flag))
                      {
                          AlertDialog.Builder builder = new AlertDialog.Builder(WuZhengDetail1Activity.this)
                                  .setTitle("提示").setMessage("是否添加卷烟和下行码")
                                  .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                  {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which)
                                      {
                                          Intent intent=new Intent(WuZhengDetail1Activity.this,Edit2Activity.class);
                                          intent.putExtra("wuzhengFlag", "wuzheng");
                                          startActivity(intent);
                                      }
                                  }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                                 {
                                      @Override
                                      public void onClick(DialogInterface dialog, int which)
                                      {
                                          Intent intent=new Intent(MainApplication.getInstance(), WuZhengActivity.class);
                                          intent.putExtra("flag", "61");
                                          startActivity(intent);
                                      }
                                  });

                          builder.show();
                      }
                        else
                      {
                          // getJSONObject throws when "data" is missing, which ends in the catch.
                          // This branch reads customer_id, while the lines above read customerid.
                          JSONObject jsonData=json.getJSONObject("data");
                          String customer_id = jsonData.optString("customer_id");
                          String shelves_id=jsonData.optString("shelves_id");
                          Intent intent1 = new Intent(MainApplication.getInstance(), XiaJiaActivity.class);
                          intent1.putExtra("customer_id", customer_id);
                          intent1.putExtra("shelves_id", shelves_id);
                          startActivity(intent1);
                          WuZhengDetail1Activity.this.finish();

                          // Finishes this screen and posts EventModel(3), the same event that a
                          // confirmed back press posts.
                          EventBus.getDefault().post(new EventModel(3));
                      }

                    }

                    else
                    {
                        Util.showToast(MainApplication.getInstance(), msg);
                        // Every non-200 code shows the server message. Code "306" also deletes all
                        // stored Login rows, opens LoginActivity and finishes this screen.
                        if ("306".equals(code))
                        {
                            loginDao.deleteAll();
                            Intent intent = new Intent(MainApplication.getInstance(),LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    // The dialog is cancelled after both branches and again in the catch, so it
                    // closes even when parsing fails.
                    dialogLoading.cancel();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    dialogLoading.cancel();
                    Toast.makeText(MainApplication.getInstance(), "JSON解析错误", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int what, Response<String> response)
            {
                // Turns the network failure into a toast through exceptionMsg and logs it under
                // the submit tag.
                Exception exception = response.getException();
                exceptionMsg(exception, "updateTask");
                dialogLoading.cancel();
                MLog.i("LoginActivity", "UserInfoTask-onFailed-" + exception.toString());
            }

            @Override
            public void onFinish(int what)
            {
            }
        });
    }

    /**
     * Maps each NoHttp error type to a string-resource toast. ProtocolException here is the
     * imported org.apache.http class. Unrecognized types are logged with the caller's tag and
     * shown as the generic unknown error.
     */
    public void exceptionMsg(Exception exception, String tag)
    {
        if (exception instanceof NetworkError)
        {/** 网络不好 */
            Toast.makeText(MainApplication.getInstance(), R.string.error_please_check_network, Toast.LENGTH_SHORT).show();
        }
        else if (exception instanceof TimeoutError)
        {/** 请求超时 */
            Toast.makeText(MainApplication.getInstance(), R.string.error_timeout, Toast.LENGTH_SHORT).show();
        }
        else if (exception instanceof UnKnownHostError)
        {/** 找不到服务器 */
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_server, Toast.LENGTH_SHORT).show();
        }
        else if (exception instanceof URLError)
        {/** URL是错的 */
            Toast.makeText(MainApplication.getInstance(), R.string.error_url_error, Toast.LENGTH_SHORT).show();
        }
        else if (exception instanceof NotFoundCacheError)
        {/** 没有缓存 */
            Toast.makeText(MainApplication.getInstance(), R.string.error_not_found_cache, Toast.LENGTH_SHORT).show();
        }
        else if (exception instanceof ProtocolException)
        {
            Toast.makeText(MainApplication.getInstance(), "系统不支持的请求方法", Toast.LENGTH_SHORT).show();
        }
        else
        {
            MLog.i("LoginActivity", "UserInfoTask--" + exception.toString() + "---" + tag);
            Toast.makeText(MainApplication.getInstance(), R.string.error_unknow, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow always asks for confirmation, whatever flag1 holds. Confirming only
        // finishes the screen and posts no event.
        switch(item.getItemId())
        {
            case android.R.id.home:
                android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(WuZhengDetail1Activity.this).setMessage("提示").setCancelable(false);
                builder1.setMessage("确定要放弃已采集的无证商户信息吗？");
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        WuZhengDetail1Activity.this.finish();
                        dialog.dismiss();
                    }
                });
                builder1.setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                builder1.create().show();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onBackPressed()
    {
        // Confirmation is asked only after an edit link was clicked and set flag1. Otherwise back
        // behaves normally. Confirming finishes the screen and posts EventModel(3).
        if ("WuZhengDetail1Activity".equals(flag1))
        {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(WuZhengDetail1Activity.this).setMessage("提示").setCancelable(false);
            builder.setMessage("确定要放弃已采集的无证商户信息吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    WuZhengDetail1Activity.this.finish();
                    dialog.dismiss();
                    WuZhengDetail1Activity.this.finish();

                    EventBus.getDefault().post(new EventModel(3));
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.create().show();

        }

        else
        {
            super.onBackPressed();
        }
    }

}
