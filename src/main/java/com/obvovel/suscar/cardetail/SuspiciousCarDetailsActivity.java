/*
 * Screen that shows one suspicious car: its details, photos, extra pictures, address and related
 * messages. The "flag" extra picks the mode. In "save" mode the screen shows draft rows from the
 * local GreenDao tables and can submit them. In "update" mode it loads the record from the server
 * through the presenter and writes it into those same tables. Each edit link opens another screen
 * with a translated flag and the id. When the activity restarts it reloads its data. A successful
 * save clears the drafts, and a save or a delete posts EventMsg("1") and closes the screen.
 */
package com.obvovel.suscar.cardetail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.billy.android.loading.Gloading;
import com.obvovel.suscar.adapter.AddImageAdapter;
import com.obvovel.suscar.adapter.InvolvedMsgAdapter;
import com.obvovel.suscar.addphoto.SuspiciousCarAddPhotoActivity;
import com.obvovel.suscar.caradd1.SuspiciousCarAdd1Activity;
import com.obvovel.suscar.caraddress.SuspiciousCarAddressActivity;
import com.obvovel.suscar.carinvolved.SuspiciousCarMsgAddActivity;
import com.bumptech.glide.Glide;
import com.lanvitor.yiqingbao.activity.MainApplication;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.InvolvedMsg;
import com.lanvitor.yiqingbao.activity.eqbui.model.InvolvedMsgDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCar;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarAddress;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarAddressDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarDao;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarphoto;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspiciousCarphotoDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.ImagePagerActivity;
import com.lanvitor.yiqingbao.activity.eqbui.utils.HkDialogLoading;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyGridView;
import com.util.BaseActivity;
import com.util.EventMsg;
import com.util.LoadPD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SuspiciousCarDetailsActivity extends BaseActivity implements SuspiciousCarDetailsContract.View{
    @BindView(R.id.text_plate)
    TextView text_plate;
    @BindView(R.id.text_vehicleType)
    TextView text_vehicleType;
    @BindView(R.id.text_vehicleColor)
    TextView text_vehicleColor;
    @BindView(R.id.text_plateColor)
    TextView text_plateColor;
    @BindView(R.id.text_Frame)
    TextView text_Frame;
    @BindView(R.id.text_Engine)
    TextView text_Engine;
    @BindView(R.id.text_idcard)
    TextView text_idcard;
    @BindView(R.id.text_whose)
    TextView text_whose;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.iv_1)
    ImageView iv_1;
    @BindView(R.id.iv_2)
    ImageView iv_2;
    @BindView(R.id.iv_3)
    ImageView iv_3;
    @BindView(R.id.rv_msg)
    RecyclerView rv_msg;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_update_photo)
    TextView tv_update_photo;
    @BindView(R.id.tv_update_involvedMsg)
    TextView tv_update_involvedMsg;
    @BindView(R.id.tv_update_address)
    TextView tv_update_address;
    @BindView(R.id.tv_update_message)
    TextView tv_update_message;
    @BindView(R.id.loading)
    LinearLayout loading;
    Gloading.Holder holder;
    @BindView(R.id.bt_save)
    Button bt_save;
    @BindView(R.id.bt_delete)
    Button bt_delete;
    /**
     * The adapter holds this same list instance, so it is always refilled in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<InvolvedMsg> msgList = new ArrayList<>();
    private InvolvedMsgAdapter msgAdapter;
    private SuspiciousCarDetailsPresenter presenter;
    private String id;
    private MyGridView gl_add;
    private AddImageAdapter imageAdapter;
    /**
     * Extra picture URLs for the grid; initSave appends to it, so it must be cleared before each
     * reload.
     */
    private ArrayList<String> mPicList = new ArrayList<>();
    private DaoSession daoSession;
    private SuspiciousCarDao suspiciousCarDao;
    private InvolvedMsgDao involvedMsgDao;
    private SuspiciousCarphotoDao carphotoDao;
    private SuspiciousCarAddressDao carAddressDao;
    private SuspiciousCar car;
    private SuspiciousCarphoto carphoto;
    private SuspiciousCarAddress carAddress;
    private HkDialogLoading dialogLoading;
    /**
     * Either "save" or "update". Any other value gets no toolbar title, keeps the default buttons,
     * and is loaded by id as in update mode.
     */
    private String flag;

    @Override
    protected void initView() {
        String plate = getIntent().getStringExtra("plate");
        id = getIntent().getStringExtra("id");
        flag = getIntent().getStringExtra("flag");
        initGerrnDao();
        msgAdapter = new InvolvedMsgAdapter(R.layout.msg_involved_item, msgList);
        // canScrollVertically returns false, so the message list never scrolls on its own.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_msg.setLayoutManager(layoutManager);
        rv_msg.setAdapter(msgAdapter);
        gl_add = findViewById(R.id.gl_add);
        dialogLoading = new HkDialogLoading(this);
        if("save".equals(flag)){
            toolBarName = "添加可疑车辆";
        }
        // Update mode hides the save button and shows delete in its place.
        if("update".equals(flag)){
            toolBarName=plate;
            bt_save.setVisibility(View.GONE);
            bt_delete.setVisibility(View.VISIBLE);
        }
        toolBarLeftState = "V";
        // The guard matters because onRestart calls initView again; without it the loading area
        // would be wrapped a second time.
        if (holder == null) {
            holder = Gloading.getDefault().wrap(loading).withRetry(new Runnable() {
                @Override
                public void run() {
                    onLoadRetry();
                }
            });
        }
        // A new presenter is built on every call, including each restart.
        presenter = new SuspiciousCarDetailsPresenter(this, this);

    }

    private void initGerrnDao() {
        daoSession = GreenDaoManager.getInstance().getSession();
        suspiciousCarDao = daoSession.getSuspiciousCarDao();
        involvedMsgDao = daoSession.getInvolvedMsgDao();
        carphotoDao = daoSession.getSuspiciousCarphotoDao();
        carAddressDao = daoSession.getSuspiciousCarAddressDao();
    }

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_suspicious_car_details;
    }

    @Override
    protected void initData() {
        // Cleared first because initData runs again on every restart and initSave appends to this
        // list.
        mPicList.clear();
        if ("save".equals(flag)) {
            msgList.clear();
            msgList.addAll(involvedMsgDao.loadAll());
            msgAdapter.notifyDataSetChanged();
            // Shows the first row of each draft table; get(0) throws if a table is empty, so
            // earlier screens must have stored a row in each.
            car = suspiciousCarDao.loadAll().get(0);
            carphoto = carphotoDao.loadAll().get(0);
            carAddress = carAddressDao.loadAll().get(0);
            initSave();
        } else {
            msgList.clear();
            // The result comes back asynchronously through loadDetailSuccess.
            presenter.loadDetail(this,id);
        }

    }
    @OnClick({R.id.iv_1,R.id.iv_2,R.id.iv_3,R.id.tv_update_address,R.id.tv_update_message,R.id.tv_update_photo,R.id.tv_update_involvedMsg,R.id.bt_save,R.id.bt_delete})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.bt_save:
                commit();
                break;
            case R.id.iv_1:
                // Opens the image viewer with a one-item list at index 0. It is started from the
                // application context, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
                List<String> images = new ArrayList<>();
                images.add(carphoto.getChepai2());
                Intent intent = new Intent(this, ImagePagerActivity.class);
                intent.putExtra("image_urls", (Serializable) images);
                intent.putExtra("image_index", 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                MainApplication.getInstance().startActivity(intent);
                break;
            case R.id.iv_2:
                List<String> images1 = new ArrayList<>();
                images1.add(carphoto.getZhen2());
                Intent intent1 = new Intent(this, ImagePagerActivity.class);
                intent1.putExtra("image_urls", (Serializable) images1);
                intent1.putExtra("image_index", 0);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                MainApplication.getInstance().startActivity(intent1);
                break;
            case R.id.iv_3:
                List<String> images2 = new ArrayList<>();
                images2.add(carphoto.getCe2());
                Intent intent2 = new Intent(this, ImagePagerActivity.class);
                intent2.putExtra("image_urls", (Serializable) images2);
                intent2.putExtra("image_index", 0);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.addCategory(Intent.CATEGORY_DEFAULT);
                MainApplication.getInstance().startActivity(intent2);
                break;
            // The four edit links share one pattern: "save" becomes "save_update_message",
            // "update" becomes "update_update_message", and the id is always passed. Any changes
            // show up here through onRestart.
            case R.id.tv_update_address:
                Intent address = new Intent(this, SuspiciousCarAddressActivity.class);
                if("save".equals(flag)){
                    address.putExtra("flag","save_update_message");
                }
                if("update".equals(flag)) {
                    address.putExtra("flag","update_update_message");
                }
                address.putExtra("id",id);
                startActivity(address);
                break;
            case R.id.tv_update_message:
                Intent msg = new Intent(this, SuspiciousCarAdd1Activity.class);
                if("save".equals(flag)){
                    msg.putExtra("flag","save_update_message");
                }
                if("update".equals(flag)) {
                    msg.putExtra("flag","update_update_message");
                }
                msg.putExtra("id",id);
                startActivity(msg);
                break;
            case R.id.tv_update_photo:
                Intent photo = new Intent(this, SuspiciousCarAddPhotoActivity.class);
                if("save".equals(flag)){
                    photo.putExtra("flag","save_update_message");
                }
                if("update".equals(flag)) {
                    photo.putExtra("flag","update_update_message");
                }
                photo.putExtra("id",id);
                startActivity(photo);
                break;
            case R.id.tv_update_involvedMsg:
                Intent msgadd = new Intent(this, SuspiciousCarMsgAddActivity.class);
                if("save".equals(flag)){
                    msgadd.putExtra("flag","save_update_message");
                }
                if("update".equals(flag)) {
                    msgadd.putExtra("flag","update_update_message");
                }
                msgadd.putExtra("id",id);
                startActivity(msgadd);
                break;
            case R.id.bt_delete:
                // The negative button does nothing beyond closing the dialog, and only the
                // positive button triggers delete.
                AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        delete();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
                // The button colours are set after show(), because AlertDialog.getButton returns
                // null until the dialog has been shown.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#128BED"));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#999999"));
        }

    }

    private void delete() {
        presenter.deleteSuspCar(this,id);
    }
    /**
     * Returning from an edit screen reloads the data first and then reruns initView, which resets
     * the title and buttons and builds a new presenter.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initData();
        initView();
    }
    private void commit() {
        // Submission is blocked when the plate is null or "". Note that the address sent is the
        // row with key 1 from the address table, not the carAddress field.
        if(car.getPlate() == null || "".equals(car.getPlate())){
            Toast.makeText(this,"请填写车牌号！",Toast.LENGTH_SHORT).show();
        }else {
            presenter.commitSusCar(this, car, carAddressDao.load(1l),carphoto, msgList);
        }
    }

    private void initSave() {
        text_plate.setText(car.getPlate());
        text_plateColor.setText(car.getPlateColor());
        text_vehicleType.setText(car.getVehicleType());
        text_vehicleColor.setText(car.getVehicleColor());
        text_Frame.setText(car.getFrame());
        text_Engine.setText(car.getEngine());
        text_idcard.setText(car.getIdcard());
        text_whose.setText(car.getWhose());
        tv_type.setText(car.getDataTypeCn());
        System.out.println("++++"+carphoto.toString());
        if (carphoto != null) {
            Glide.with(this).load(carphoto.getChepai2()).into(iv_1);
            Glide.with(this).load(carphoto.getZhen2()).into(iv_2);
            Glide.with(this).load(carphoto.getCe2()).into(iv_3);
            String str = carphoto.getQitaUrl();
            // A value such as "a.jpg,b.jpg" adds two entries. Null or "" adds none. Trailing empty
            // pieces are dropped by String.split, but an empty middle piece, as in "a,,b", is
            // kept.
            if(str != null && !"".equals(str)){
                String[] strings = str.split(",");
                for (int i = 0; i < strings.length; i++) {
                    mPicList.add(strings[i]);
                }
            }
        }
        imageAdapter = new AddImageAdapter(this, mPicList, null,"0");
        gl_add.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
        // carAddress must be non-null here; both modes set it before calling initSave.
        tv_address.setText(carAddress.getAddress());
    }

    /**
     * Runs after a successful submit. All four local tables are wiped, so the next "save" session
     * starts with no leftover drafts.
     */
    @Override
    public void onSuccess() {
        EventBus.getDefault().post(new EventMsg("1"));
        suspiciousCarDao.deleteAll();
        involvedMsgDao.deleteAll();
        carphotoDao.deleteAll();
        carAddressDao.deleteAll();
        finish();
    }

    /**
     * The server record is written into the same local tables that "save" mode reads. The message
     * table is cleared first, so rows from an earlier car do not remain beside this car's
     * messages.
     */
    @Override
    public void loadDetailSuccess(SuspiciousCar car,SuspiciousCarAddress carAddress, List<InvolvedMsg> list,SuspiciousCarphoto photo) {
        msgList.clear();
        msgList.addAll(list);
        msgAdapter.notifyDataSetChanged();
        this.car = car;
        this.carphoto = photo;
        this.carAddress = carAddress;
        suspiciousCarDao.insertOrReplace(car);
        carphotoDao.insertOrReplace(photo);
        carAddressDao.insertOrReplace(carAddress);
        involvedMsgDao.deleteAll();
        for (InvolvedMsg msg:list) {
            involvedMsgDao.insertOrReplace(msg);
        }
        initSave();
    }


    /**
     * Posts the same "1" event as a successful save.
     */
    @Override
    public void deleteSuccess() {
        finish();
        EventBus.getDefault().post(new EventMsg("1"));
    }

    @Override
    public void codeMessage(String code, String message) {
        com.lanvitor.yiqingbao.activity.eqbui.utils.T.showShort(mContext,message);
    }

    @Override
    public void showsLoading() {
        LoadPD.show(this, "");
    }

    @Override
    public void successLoading() {
        LoadPD.close();
    }

    /**
     * Closes the loading dialog and shows the given message.
     */
    @Override
    public void failLoading(String msg) {
        LoadPD.close();

        com.lanvitor.yiqingbao.activity.eqbui.utils.T.showShort(mContext,msg);
    }
    /**
     * presenter.destroy detaches this view, so server replies that arrive after the activity is
     * gone do not touch it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        presenter = null;
        EventBus.getDefault().unregister(this);
    }
}
