/*
 * Guides the user through photographing or picking the front and back of an ID card, cropping each
 * image, reading it with the Baidu OCR SDK and storing the fields in one greenDAO `Susperson`
 * record. Tapping a card image records the side in `idcardType` and opens a full-screen popup. The
 * camera or gallery result goes to `onActivityResult`, then to a Durban crop, then to
 * `handleResult` and `recIDCard`. An OCR pass that clears every field check clears that side's
 * `frontShibie`/`backShibie` flag and uploads the image through the presenter. `onSuccess` then
 * swaps the stored local path for the server URL. The popup has to be built in `initData` before
 * any card tap can show it.
 */
package com.obvovel.susperson.susperson_add_idcard;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.billy.android.loading.Gloading;
import com.obvovel.susperson.susperson_add_head.SuspersonAddHeadContract;
import com.obvovel.susperson.susperson_add_head.SuspersonAddHeadPresenter;
import com.obvovel.susperson.susperson_add_person.SuspersonAddPersonActivity;
import com.obvovel.susperson.susperson_gather_idcard.SuspersonGatherIdcardActivity;
import com.bumptech.glide.Glide;
import com.example.zsk.myapplication.util.MiPictureHelper;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.DaoSession;
import com.lanvitor.yiqingbao.activity.eqbui.model.Susperson;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspersonDao;
import com.lanvitor.yiqingbao.activity.eqbui.ui.EncryptDemo;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.util.BaseActivity;
import com.util.EventMsg;
import com.util.ImageUtil;
import com.util.LoadPD;
import com.yanzhenjie.durban.Durban;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuspersonAddIdcardActivity extends BaseActivity
        implements SuspersonAddHeadContract.View
{

    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.ll_idcard)
    LinearLayout llIdcard;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.bt_update)
    Button btUpdate;

    private ImageView iv_idcard_frond_camera, iv_idcard_back_camera;
    private ImageView idcardFrond, idcardBack;
    private List<Susperson> suspeopleList = new ArrayList<>();
    /**
     * Each flag starts true and is cleared only when that side's OCR passes every field check in
     * this session. `nextButtonClickListener` goes straight on only when both are false; paths
     * loaded from the database do not clear them.
     */
    private boolean frontShibie = true, backShibie = true;
    private Button pai_image, getImage, btn_quxiao;
    /**
     * File name (a random UUID plus ".jpg") for the camera output in `f`. It is saved across
     * activity recreation, and `handleResult` deletes the file by this name after cropping.
     */
    private String path2 = "";
    private PopupWindow popupWindow;
    private LinearLayout layout_pop_close;
    private View selectView;
    /**
     * Local path of the last cropped image put on screen; `onSuccess` deletes it once the upload
     * reports success.
     */
    private String loacpath;
    /**
     * `f` resolves to the external storage root plus the static `path`, for example root +
     * "/eqb/photo/idcard/". It holds both the camera shots and the Durban crop output.
     */
    private File photoFile,//拍摄的照片
            f = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), path);
    /**
     * `idcardType` is "IDCardFront" or "IDCardBack", set on the card tap and read after the
     * camera, gallery and crop round trips. `message` holds the latest recognition error text,
     * shown by the error dialog and by the next-step dialog.
     */
    private String idcardType = "", flag="",message;
    String webId;
    /**
     * Single working record that every OCR field, image path and upload URL is written into and
     * persisted with `insertOrReplace`.
     */
    Susperson susperson;
    SuspersonDao suspersonDao;
    private DaoSession daoSession;
    /**
     * Loading-status wrapper around `llIdcard`; `failLoading` switches it to its failed view.
     */
    Gloading.Holder holder;
    /**
     * Copies of the stored front/back paths, refreshed from `susperson` in `initParams`,
     * `nextButtonClickListener` and `update`. The retry dialog uses them to put the previous image
     * back.
     */
    private String idCardFrondPath, idCardBackPath;
    public String cryptPath
            =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "eqb/";





    @Override protected int setLayoutContent(Bundle savedInstanceState)
    {
        return R.layout.activity_add_susperson_idcard;
    }


    static final public int NONE = 0;
    /**
     * Request code for the gallery pick started from the popup's album button.
     */
    static final public int PHOTOHRAPH = 1;
    public static final String IMAGE_UNSPECIFIED = "image/*";// 选择图片
    /**
     * Request code given to both Durban crop launches; its result is handled by `handleResult`.
     */
    private static final int PHOTORESOULT = 104;// 裁剪结果
    /**
     * Request code for the camera capture started by the two recognition methods; its result goes
     * to `cutOutPicture`.
     */
    private static final int REQUEST_CODE_SYSTEM = 103;// 拍照返回

    /**
     * Directory suffix under external storage; `f` is built from it when the instance is created.
     */
    public static String path = "/eqb/photo/idcard/";

    /**
     * Handled in `onActivityResult` by returning RESULT_OK and closing this screen.
     */
    private final int REQUEST_CHANGE_APPLYMESSAGE = 4;



    SuspersonAddHeadPresenter presenter;

    /**
     * Upload kind sent with the image: "2" for the front and "3" for the back. `onSuccess` reads
     * it to decide which URL fields to fill, so it reflects the most recent upload that was
     * started.
     */
    String type;

    /**
     * 进行一些其他赋值
     */
    @Override protected void initView()
    {
        toolBarName = "采集身份信息";
        toolBarLeftState = "V";
        // `webId` and `flag` come from the launching intent. `flag` may be "update", "updateWeb"
        // or absent, and it steers the titles, the buttons and where each step navigates.
        webId = getIntent().getStringExtra("webId");
        flag = getIntent().getStringExtra("flag");
        if ("updateWeb".equals(flag))
        {
            toolBarName = "修改身份信息";
        }
        iv_idcard_frond_camera = (ImageView) findViewById(R.id.iv_idcard_frond_camera);
        iv_idcard_back_camera = (ImageView) findViewById(R.id.iv_idcard_back_camera);
        idcardFrond = (ImageView) findViewById(R.id.iv_idcard_frond);
        idcardBack = (ImageView) findViewById(R.id.iv_idcard_back);

        // The wrapper is used only for the failed-upload state in `failLoading`.
        holder = Gloading.getDefault().wrap(llIdcard);
        presenter = new SuspersonAddHeadPresenter(this,this);
        // Registered here and unregistered in `onDestroy`, so `getMsg` can close this screen while
        // it is alive.
        EventBus.getDefault().register(this);

    }

    @Override protected void initData()
    {
        // In both update modes the skip link is hidden. The next button is visible and the update
        // button hidden in every mode.
        if ("update".equals(flag) || "updateWeb".equals(flag))
        {
            tvSkip.setVisibility(View.GONE);
            btNext.setVisibility(View.VISIBLE);
            btUpdate.setVisibility(View.GONE);
        }else{
            tvSkip.setVisibility(View.VISIBLE);
            btNext.setVisibility(View.VISIBLE);
            btUpdate.setVisibility(View.GONE);
        }

        // Order matters: `initParams` reads paths from the `susperson` loaded by `initGreenDao`.
        // `showPromitDialog` creates the popup that the card taps later show.
        initGreenDao();
        initParams();
        checkPerssion();
        showPromitDialog();
    }

    /**
     * 初始化数据库
     */
    private void initGreenDao()
    {
        daoSession = GreenDaoManager.getInstance().getSession();
        suspersonDao = daoSession.getSuspersonDao();
        suspeopleList = suspersonDao.queryBuilder().list();
        // Only the first stored row is used. With an empty table a new record gets id 1, so the
        // first `insertOrReplace` creates that row and later saves overwrite it.
        if (suspeopleList.size() > 0)
        {
            susperson = suspeopleList.get(0);
        }
        else
        {
            susperson = new Susperson();
            susperson.setId(1l);
        }
    }

    private void initParams()
    {
        // Creates the photo directory and asks the media scanner to rescan the "/eqb/" folder.
        if (!f.exists())
        {
            f.mkdirs();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "/eqb/"));
        intent.setData(uri);
        sendBroadcast(intent);
        // Restores images saved earlier. A non-empty path, local or remote URL, is loaded with
        // Glide, and the camera icon overlay over that side is hidden.
        idCardFrondPath = susperson.getFrontPath();
        idCardBackPath = susperson.getBackPath();
        if (idCardFrondPath != null && !"".equals(idCardFrondPath))
        {
            Glide.with(this).load(idCardFrondPath).into(idcardFrond);
            iv_idcard_frond_camera.setVisibility(View.GONE);
        }
        if (idCardBackPath != null && !"".equals(idCardBackPath))
        {
            Glide.with(this).load(idCardBackPath).into(idcardBack);
            iv_idcard_back_camera.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.tv_skip, R.id.bt_next, R.id.iv_idcard_back, R.id.iv_idcard_frond, R.id.bt_update})
    protected void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.bt_next:
                // In "updateWeb" mode the next button behaves like the update button; otherwise it
                // runs the normal next-step checks.
                if ("updateWeb".equals(flag))
                {
                    update();
                }else{
                    nextButtonClickListener();
                }
                break;
            case R.id.bt_update:
                update();
                break;
            case R.id.iv_idcard_back:
                // The side is recorded before the popup appears, because the camera, gallery and
                // crop callbacks know which side they handle only through `idcardType`.
                idcardType = "IDCardBack";
                // Shows the popup only if it has been built and is not already on screen; it is
                // built in `initData`.
                if (popupWindow != null && !popupWindow.isShowing())
                {
                    popupWindow.showAtLocation(selectView,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            0,
                            0);
                }
                break;
            case R.id.iv_idcard_frond:
                idcardType = "IDCardFront";
                if (popupWindow != null && !popupWindow.isShowing())
                {
                    popupWindow.showAtLocation(selectView,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                            0,
                            0);
                }
                break;
            case R.id.tv_skip:
                skipNextMethod();
                break;

            default:
                break;
        }
    }

    private void checkPerssion()
    {
        // Requests READ_PHONE_STATE with request code 1; `onRequestPermissionsResult` only warns
        // with a toast when it is denied.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
        {
            // 没有读取手机状态权限，申请。
            // 参数1 context上下文
            // 参数2 String[]类型，权限
            // 参数3，requestCode，自己决定。
            ActivityCompat.requestPermissions(SuspersonAddIdcardActivity.this,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 跳过采集步骤，直接进入下一页
     */
    private void skipNextMethod()
    {
        // A stored front image counts as collected data. In that case skipping first asks whether
        // to discard it; otherwise it opens the person page directly.
        if (susperson.getFrontPath() != null && !"".equals(susperson.getFrontPath()))
        {
            showSkipPromitDialog();
        }
        else
        {
            startActivity(new Intent(SuspersonAddIdcardActivity.this,
                    SuspersonAddPersonActivity.class));
        }

    }


    /**
     * 跳过采集步骤的弹框
     */
    private void showSkipPromitDialog()
    {
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("确定要放弃已采集的信息吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override public void onClick(DialogInterface dialog, int which)
                    {
                        // Confirming wipes the record's card data and persists the blank record
                        // before moving to the person page.
                        setSharedValue();
                        Intent intent = new Intent(SuspersonAddIdcardActivity.this,
                                SuspersonAddPersonActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override public void onClick(DialogInterface dialog, int which)
                    {
                        //直接掉不做操作就ok了
                    }
                })
                .show();
    }


    /**
     * 清除此人所有信息
     */
    private void setSharedValue()
    {
        susperson.setFrontPath("");
        susperson.setBackPath("");
        susperson.setName("");
        susperson.setIdCard("");
        susperson.setSex("");
        susperson.setMinzu("");
        susperson.setBirthday("");
        susperson.setHomeAddress("");
        susperson.setSingdepartment("");
        susperson.setEffectiveDate("");
        // Persists the blanked fields; the in-memory `frontShibie`/`backShibie` flags are left as
        // they are.
        suspersonDao.insertOrReplace(susperson);
    }

    /**
     * 下一步
     */
    private void nextButtonClickListener()
    {
        // Reads the paths from the record, not the view. A side counts as captured once a local
        // path (after OCR success) or a server URL (after upload) is stored.
        idCardFrondPath = susperson.getFrontPath();
        idCardBackPath = susperson.getBackPath();
        String message;
        // Both paths must be non-empty and non-null. `"".equals(null)` is false, so the null
        // checks placed after the empty checks still exclude null.
        if (!"".equals(idCardFrondPath) && !"".equals(idCardBackPath)
                && idCardFrondPath != null
                && idCardBackPath != null)
        {
            // Both sides passed OCR in this session. In "update" mode the gather page replaces
            // this one; otherwise this page stays on the back stack.
            if (!frontShibie && !backShibie)
            {
                MLog.i("cardFrondPathStr", idCardFrondPath);
                Intent intent = new Intent(SuspersonAddIdcardActivity.this,
                        SuspersonGatherIdcardActivity.class);
                if ("update".equals(flag))
                {
                    intent.putExtra("flag","update");
                    startActivity(intent);
                    finish();
                }else{
                    startActivity(intent);
                }
            }
            else
            {
                // Paths exist but at least one side was not recognized in this session, for
                // example images restored from the database. "update" mode continues to the gather
                // page anyway; other modes show the last recognition message.
                message = this.message;
                if ("update".equals(flag))
                {
                    Intent intent = new Intent(SuspersonAddIdcardActivity.this,
                            SuspersonGatherIdcardActivity.class);
                    intent.putExtra("flag","update");
                    startActivity(intent);
                    finish();
                    return;
                }
                new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener()
                        {
                            @Override public void onClick(DialogInterface dialog, int which)
                            {
                                //信息识别错误，重新识别
                            }
                        })
                        .show();
            }
        }
        else
        {
            // No complete pair of images. "update" mode moves on to the person page with the flag
            // kept; other modes stay here with a dialog.
            message = "拍照识别未成功！";
            if ("update".equals(flag))
            {
                Intent intent = new Intent(SuspersonAddIdcardActivity.this,
                        SuspersonAddPersonActivity.class);
                intent.putExtra("flag","update");
                startActivity(intent);
                finish();
                return;
            }
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        @Override public void onClick(DialogInterface dialog, int which)
                        {
                            //信息识别错误，重新识别
                        }
                    })
                    .show();
        }
    }

    private void update()
    {
        // Update path for "updateWeb". With both images stored it opens the gather page, otherwise
        // the person page. Both receive "updateWeb" and the record's own web id, not the `webId`
        // from the intent.
        idCardFrondPath = susperson.getFrontPath();
        idCardBackPath = susperson.getBackPath();
        if (!"".equals(idCardFrondPath) && !"".equals(idCardBackPath)
                && idCardFrondPath != null
                && idCardBackPath != null)
        {
            Intent intent = new Intent(SuspersonAddIdcardActivity.this,
                    SuspersonGatherIdcardActivity.class);
            intent.putExtra("flag","updateWeb");
            intent.putExtra("webId",susperson.getWebId());
            startActivity(intent);
        }else{
            Intent intent = new Intent(SuspersonAddIdcardActivity.this,
                    SuspersonAddPersonActivity.class);
            intent.putExtra("flag","updateWeb");
            intent.putExtra("webId",susperson.getWebId());
            startActivity(intent);
        }
        // This screen closes after either branch.
        finish();
    }

    /**
     * 身份证背面拍摄
     */
    private void idcardBackRecognition()
    {
        // Camera capture for the back; it matches the front version, and the side is carried by
        // `idcardType`, not by which method ran.
        if (hasSdcard())
        {
            if (!f.exists())
            {
                f.mkdirs();
            }
            // A fresh UUID name each time gives every shot its own file. Example: "<uuid>.jpg"
            // inside `f`.
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(f, path2);
            // The camera app gets a FileProvider URI with authority "<package>.provider" and
            // writes the full-size image to `photoFile`. The result then arrives as
            // REQUEST_CODE_SYSTEM.
            Uri mPhotoOutputUri = FileProvider.getUriForFile(this,
                    this.getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoOutputUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        }
        else
        {
            Toast.makeText(SuspersonAddIdcardActivity.this, "未找到存储卡，无法拍照！",
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * 身份证正面拍摄
     */
    private void idcardFrondRecognition()
    {
        // Camera capture for the front; see the back version for how the output file and URI are
        // set up.
        if (hasSdcard())
        {
            if (!f.exists())
            {
                f.mkdirs();
            }
            path2 = UUID.randomUUID().toString() + ".jpg";
            photoFile = new File(f, path2);
            Uri mPhotoOutputUri = FileProvider.getUriForFile(this,
                    this.getApplicationContext().getPackageName() + ".provider", photoFile);
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoOutputUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQUEST_CODE_SYSTEM);
        }
        else
        {
            Toast.makeText(SuspersonAddIdcardActivity.this, "未找到存储卡，无法拍照！",
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Only the output file name is kept. If the activity is recreated while the camera is
        // open, `onRestoreInstanceState` can rebuild `photoFile` for the crop step.
        outState.putString("path2", path2);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        path2 = savedInstanceState.getString("path2");
        // Rebuilds the camera output file from the shared directory and the saved name.
        photoFile = new File(f, path2);
    }


    /**
     * 处理选图、拍照与裁剪的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled camera, picker or crop returns here and changes nothing; in that case the
        // superclass is not called either.
        if (resultCode != RESULT_OK)
        {
            return;
        }
        switch (requestCode)
        {
            case PHOTOHRAPH:
                selectPictureInSystem(data);
                break;
            case REQUEST_CODE_SYSTEM:
                cutOutPicture();
                break;
            case PHOTORESOULT:
                //得到地址继续上传
                handleResult(data);
                break;
            // Reports success to whichever screen started this one, then closes.
            case REQUEST_CHANGE_APPLYMESSAGE:
                setResult(RESULT_OK, new Intent());
                this.finish();
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 取原图地址
     *
     * @param data
     */
    private void selectPictureInSystem(Intent data)
    {
        if (data == null)
        {
            return;
        }

        // Durban needs a local file path, so the picked content URI is resolved to one first.
        String path = MiPictureHelper.getPath(this, data.getData());
        MLog.i("pickPath", path + "--------" + data.getData());
        // The crop frame uses ratio 1346:850 (about 1.58:1). The output limit of 2019x1275 is the
        // same ratio scaled by 1.5 (1346×1.5=2019, 850×1.5=1275). Output is written into `f`, and
        // the result returns as PHOTORESOULT.
        Durban.with(SuspersonAddIdcardActivity.this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(SuspersonAddIdcardActivity.this,
                        com.library.tabstrip.R.color.colorPrimary)) //设置状态栏的颜色
                .toolBarColor(ContextCompat.getColor(SuspersonAddIdcardActivity.this,
                        com.library.tabstrip.R.color.colorPrimary)) //设置标题栏颜色
                .maxWidthHeight(2019, 1275)
                .navigationBarColor(ContextCompat.getColor(SuspersonAddIdcardActivity.this,
                        com.library.tabstrip.R.color.colorPrimary)) //底部导航栏的颜色
                .outputDirectory(f.getPath()) //文件的输出目录
                .inputImagePaths(path) //添加需要编辑的图片地址，必须是本地的
                .aspectRatio(1346, 850) //设置裁剪的宽高比
                .start();
    }

    /**
     * 处理裁剪结果
     *
     * @param data
     */
    private void handleResult(Intent data)
    {
        MLog.i("filePath", f.getPath() + "/" + path2);
        // The camera file named by `path2` is deleted before `data` is checked, so it is removed
        // even when the crop returns no result; only the cropped copy is kept.
        EncryptDemo.delFile(f.getPath() + "/" + path2);
        if (data == null)
        {
            return;
        }
        // Only the first cropped path is used, since exactly one input image was given to Durban.
        String filePath = Durban.parseResult(data).get(0);
        MLog.i("filePath", filePath);
        // Any `idcardType` other than "IDCardFront" is treated as the back. Code 1 selects the
        // front view and code 0 the back view.
        if ("IDCardFront".equals(idcardType))
        {
            recIDCard("front", filePath);
            setPictureIntoView(filePath,1);
        }
        else
        {
            recIDCard("back", filePath);
            setPictureIntoView(filePath,0);
        }
    }

    // 裁剪拍摄的照片
    private void cutOutPicture()
    {
        // Crops the full-size camera shot in `photoFile` with the same ratio, size limit and
        // output directory as the gallery path.
        MLog.i("pickPath", f.getPath() + "--------" + Uri.fromFile(f)
                .getPath());
        Durban.with(SuspersonAddIdcardActivity.this)
                .requestCode(PHOTORESOULT)
                .statusBarColor(ContextCompat.getColor(SuspersonAddIdcardActivity.this,
                        com.library.tabstrip.R.color.colorPrimary)) //设置状态栏的颜色
                .toolBarColor(ContextCompat.getColor(SuspersonAddIdcardActivity.this,
                        com.library.tabstrip.R.color.colorPrimary)) //设置标题栏颜色
                .maxWidthHeight(2019, 1275)
                .navigationBarColor(ContextCompat.getColor(SuspersonAddIdcardActivity.this,
                        com.library.tabstrip.R.color.colorPrimary)) //底部导航栏的颜色
                .outputDirectory(f.getPath()) //文件的输出目录
                .inputImagePaths(Uri.fromFile(photoFile)
                        .getPath()) //添加需要编辑的图片地址，必须是本地的
                .aspectRatio(1346, 850) //设置裁剪的宽高比
                .start();
    }

    private void setPictureIntoView(String filePath,int code)
    {
        MLog.i("cardFrondPathStr", filePath);
        // Code 1 targets the front view; any other code targets the back. The matching camera icon
        // overlay is hidden once an image is shown.
        Glide.with(this).load(filePath).fitCenter().into(code==1 ? idcardFrond : idcardBack);
        if (1 == code)
        {
            iv_idcard_frond_camera.setVisibility(View.GONE);
        }
        else
        {
            iv_idcard_back_camera.setVisibility(View.GONE);
        }
        // Remembered so the local file can be deleted after `onSuccess` confirms the upload.
        loacpath = filePath;
    }

    /**
     * 身份证识别功能
     * @param idCardSide
     * @param filePath
     */
    private void recIDCard(final String idCardSide, final String filePath)
    {
        // The progress dialog stays up until a field check passes or `showErrorMessageDialog`
        // closes it.
        LoadPD.show(this,"识别中");
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长。 不设置则默认值为20
        param.setImageQuality(20);
        // The callback fills the shared `susperson` and `message` fields. A passing result
        // persists the record and starts the upload; a failing one shows the retry dialog for the
        // same side and file.
        OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>()
        {
            @Override // 识别成功回调，返回身份证识别结果
            public void onResult(IDCardResult result)
            {
                if (result != null)
                {
                    MLog.i("jsonObject", result.toString());
                    if ("front".equals(idCardSide))
                    {
                        // A front result is used only when the reported direction is 0. Any other
                        // direction is rejected with a request to photograph the front again.
                        if (result.getDirection() == 0)
                        {//图片方向正常
                            // The recognized words are copied into the record before they are
                            // validated, so a failed check still leaves them in memory, though
                            // they are not saved in that branch.
                            susperson.setName(result.getName()
                                    .getWords());
                            susperson.setIdCard(result.getIdNumber()
                                    .getWords());
                            susperson.setHomeAddress(result.getAddress()
                                    .getWords());
                            susperson.setSex(result.getGender()
                                    .getWords());
                            susperson.setMinzu(result.getEthnic()
                                    .getWords());
                            String cardSex = susperson.getSex();
                            String minzu = susperson.getMinzu();
                            String cardName = susperson.getName();
                            String cardId = susperson.getIdCard();
                            String cardAddress = susperson.getHomeAddress();
                            String birthdayStr = result.getBirthday().getWords();
                            // Checks run in a fixed order: sex, ethnic group, name, ID number,
                            // address, then a birthday of at least 8 characters. Only the first
                            // failing field is reported.
                            if ("".equals(cardSex))
                            {
                                message = "性别未能识别成功!";
                                showErrorMessageDialog(idCardSide,filePath);
                            }
                            else if ("".equals(minzu))
                            {
                                message = "民族未能识别成功!";
                                showErrorMessageDialog(idCardSide,filePath);
                            }
                            else if ("".equals(cardName))
                            {
                                message = "姓名未能识别成功!";
                                showErrorMessageDialog(idCardSide,filePath);
                            }
                            else if ("".equals(cardId))
                            {
                                message = "证号未能识别成功!";
                                showErrorMessageDialog(idCardSide,filePath);
                            }
                            else if ("".equals(cardAddress))
                            {
                                message = "地址未能识别成功!";
                                showErrorMessageDialog(idCardSide,filePath);
                            }
                            else if (birthdayStr.length()<8)
                            {
                                message = "出生日期未能识别成功!";
                                showErrorMessageDialog(idCardSide,filePath);
                            }
                            else
                            {
                                LoadPD.close();
                                frontShibie = false;
                                // Formats an 8-digit birthday with dashes, for example "19900115"
                                // gives "1990-01-15"; anything after the sixth character becomes
                                // the day.
                                String sb = birthdayStr.substring(0,4) + "-" + birthdayStr.substring(4,6) + "-" + birthdayStr.substring(6);
                                susperson.setBirthday(sb);
                                File file = new File(filePath);
                                // The upload file name is the last "/" segment of the path, for
                                // example ".../idcard/ab12.jpg" gives "ab12.jpg".
                                String[] split = filePath.split("/");
                                String name = split[split.length - 1];
                                type = "2"; //文件类型：身份证正面
                                // Type "2" marks a front upload. The local path is stored and
                                // saved at once, and `onSuccess` later replaces it with the server
                                // URL.
                                presenter.loadComList(SuspersonAddIdcardActivity.this, file, name, type);
                                susperson.setFrontPath(filePath);
                                suspersonDao.insertOrReplace(susperson);
                            }
                        }
                        else
                        {
                            message = "识别失败，请重新拍摄身份证正面照!";
                            showErrorMessageDialog(idCardSide,filePath);
                        }
                    }
                    else
                    {
                        // A back result is used only when an issuing authority is present;
                        // otherwise the user is asked to photograph the back again.
                        if (result.getIssueAuthority() != null)
                        {
                            susperson.setSingdepartment(result.getIssueAuthority().getWords());
                            String signDate = result.getSignDate().getWords();
                            // Each 8-character date is dotted by `cutoutString`. For example
                            // "20150301" and "20350301" give the stored range "2015.03.01 -
                            // 2035.03.01".
                            String signDateEnd = cutoutString(signDate);
                            String expiryDate = result.getExpiryDate().getWords();
                            String expiryDateEnd = cutoutString(expiryDate);
                            susperson.setEffectiveDate(signDateEnd + " - " + expiryDateEnd);
                            String singDepartment = susperson.getSingdepartment();
                            // Either date coming back empty fails the validity check first; an
                            // empty issuing authority is checked only after that.
                            if ("".equals(signDateEnd) || "".equals(expiryDateEnd))
                            {
                                message = "有效期限未能识别成功!";
                                showErrorMessageDialog(idCardSide,filePath);
                            }
                            else if ("".equals(singDepartment))
                            {
                                message = "签发机关未能识别成功!";
                                showErrorMessageDialog(idCardSide,filePath);
                            }
                            else
                            {
                                LoadPD.close();
                                // Type "3" marks a back upload; the back path is stored locally
                                // first and replaced in `onSuccess`.
                                backShibie = false;
                                File file = new File(filePath);
                                String[] split = filePath.split("/");
                                String name = split[split.length - 1];
                                type = "3"; //文件类型：身份证反面
                                presenter.loadComList(SuspersonAddIdcardActivity.this, file, name, type);
                                susperson.setBackPath(filePath);
                                suspersonDao.insertOrReplace(susperson);
                            }
                        }
                        else
                        {
                            message = "识别失败，请重新拍摄身份证背面照!";
                            showErrorMessageDialog(idCardSide,filePath);
                        }
                    }
                }
            }

            @Override public void onError(OCRError error)
            {//识别错误回调，返回错误信息
                // An SDK error, for example from the wrong card side, sets a side-specific message
                // and opens the same retry dialog.
                if ("front".equals(idCardSide))
                {
                    message = "识别出错！请确认是身份证正面吗？";
                }
                else
                {
                    message = "识别出错！请确认是身份证背面吗？";
                }
                showErrorMessageDialog(idCardSide, filePath);
            }
        });
    }



    private void showErrorMessageDialog(final String idCardSide,final String filePath)
    {
        LoadPD.close();
        // The dialog's only button puts the previous image or the placeholder back, then deletes
        // the rejected crop so that side can be captured again.
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(message)
                .setPositiveButton("重新识别", new DialogInterface.OnClickListener()
                {
                    @Override public void onClick(DialogInterface dialog, int which)
                    {
                        //信息识别错误，重新识别
                        if ("front".equals(idCardSide))
                        {
                            // For the front, a previously stored image is restored only in the
                            // update modes. Otherwise the placeholder and camera icon come back.
                            // The back always restores its stored image when there is one.
                            if ("updateWeb".equals(flag) || "update".equals(flag))
                            {
                                if (idCardFrondPath != null && !"".equals(idCardFrondPath))
                                {
                                    Glide.with(SuspersonAddIdcardActivity.this).load(idCardFrondPath).into(idcardFrond);
                                    iv_idcard_frond_camera.setVisibility(View.GONE);
                                }
                                else
                                {
                                    idcardFrond.setImageResource(R.mipmap.idcard_zm);
                                    iv_idcard_frond_camera.setVisibility(View.VISIBLE);
                                }
                            }else{
                                idcardFrond.setImageResource(R.mipmap.idcard_zm);
                                iv_idcard_frond_camera.setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            if (idCardBackPath != null && !"".equals(idCardBackPath))
                            {
                                Glide.with(SuspersonAddIdcardActivity.this).load(idCardBackPath).into(idcardBack);
                                iv_idcard_back_camera.setVisibility(View.GONE);
                            }
                            else
                            {
                                idcardBack.setImageResource(R.mipmap.idcard_bm);
                                iv_idcard_back_camera.setVisibility(View.VISIBLE);
                            }
                        }
                        // Removes the cropped file that failed recognition so it is not left
                        // behind in `f`.
                        if (filePath != null && !"".equals(filePath))
                        {
                            ImageUtil.deleteImg(filePath);
                        }
                    }
                })
                .show();
    }



    /**
     * 日期的处理
     */
    private String cutoutString(String signDate)
    {
        String cardString = signDate;
        // Only 8-character dates are reformatted, as yyyy.MM.dd; any other length is returned
        // unchanged. Example: "20150301" gives "2015.03.01".
        if (signDate.length() != 8)
        {
            return cardString;
        }
        else
        {
            String sb1 = signDate.substring(0, 4);
            String sb2 = signDate.substring(4, 6);
            String sb3 = signDate.substring(6);
            return sb1 + "." + sb2 + "." + sb3;
        }
    }

    @Override public void
    onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                               @NonNull int[] grantResults)
    {
        // requestCode即所声明的权限获取码，在checkSelfPermission时传入
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is requested, so the first grant result decides; anything else leads
        // to a warning toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            // 已获取权限，无需处理
        }
        else
        {
            Toast.makeText(getApplicationContext(), "需要android.permission.READ_PHONE_STATE", Toast.LENGTH_LONG)
                    .show();
        }
    }

    public boolean hasSdcard()
    {
        String state = Environment.getExternalStorageState();
        // Photos are stored on external storage, so capture is offered only while it is mounted.
        if (state.equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override public void onBackPressed()
    {
        super.onBackPressed();
    }


    /**
     * pop初始化
     */
    private void initPopuStyle()
    {

        // 获取自定义布局文件pop_menulist的视图
        if (popupWindow != null && popupWindow.isShowing())
        {
            // Calling this again while the popup is shown only dismisses it; the popup is built
            // only when it is not showing.
            popupWindow.dismiss();
        }
        else
        {
            // The popup fills the screen with a translucent dark background. With touches outside
            // allowed and focus set, a tap outside or the back key closes it.
            selectView = getLayoutInflater().inflate(R.layout.pop_menulist, null);


            pai_image = (Button) selectView.findViewById(R.id.pai_image);

            getImage = (Button) selectView.findViewById(R.id.getImage);
            btn_quxiao = (Button) selectView.findViewById(R.id.btn_quxiao);

            // 创建PopupWindow实例，宽高均铺满
            popupWindow = new PopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // 设置动画效果
            popupWindow.setAnimationStyle(R.style.popup_window_anim);
            // 背景透明处理
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            // 可以触，当PopupWindow显示的时候，能响应触摸事件;并且让PopupWindow和弹出键盘配合使用。
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            // 可以触，能响应触摸事件
            popupWindow.setTouchable(true);
            // 点击空白部分消失
            popupWindow.setOutsideTouchable(true);
            // 获取焦点
            popupWindow.setFocusable(true);

            /**
             * 关闭按钮
             */
            layout_pop_close = (LinearLayout) selectView.findViewById(R.id.layout_left_close);
            // The close area dismisses the popup without choosing an action.
            layout_pop_close.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    popupWindow.dismiss();
                }
            });
        }


    }



    /**
     * 显示popopwindow
     */
    private void showPromitDialog()
    {

        // The popup must be built first, because the listeners are attached to buttons inside
        // `selectView`.
        initPopuStyle();

        initPopuListener();
    }

    private void initPopuListener()
    {
        selectView.findViewById(R.id.pai_image)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        // Whatever side was tapped last decides which capture runs; both capture
                        // methods return through REQUEST_CODE_SYSTEM.
                        if ("IDCardFront".equals(idcardType))
                        {
                            idcardFrondRecognition();
                        }
                        else
                        {
                            idcardBackRecognition();
                        }
                        popupWindow.dismiss();
                    }
                });

        selectView.findViewById(R.id.getImage)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        // The gallery branch also prepares a fresh `path2`/`photoFile`. Cropping
                        // uses the picked image, so this name only becomes the delete target in
                        // `handleResult`.
                        String image_name = UUID.randomUUID().toString();
                        path2 = image_name + ".jpg";
                        if (!f.exists())
                        {
                            f.mkdirs();
                        }
                        photoFile = new File(f, path2);
                        // Opens the gallery for any image type; the result returns as PHOTOHRAPH
                        // and goes to `selectPictureInSystem`.
                        Intent getImageByalbum = new Intent(Intent.ACTION_PICK, null);
                        getImageByalbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                        startActivityForResult(getImageByalbum, PHOTOHRAPH);
                        popupWindow.dismiss();
                    }
                });
        selectView.findViewById(R.id.btn_quxiao)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        popupWindow.dismiss();
                    }
                });
    }

    @Override public void onSuccess(String s,String httpUrl)
    {
        if ("2".equals(type))
        {
            // `type` decides which side the upload belonged to. The full path is the URL prefix
            // joined with the returned name, for example prefix "/files/" and name "a.jpg" give
            // "/files/a.jpg". The bare name goes into the web field.
            susperson.setFrontPath(httpUrl + s);
            susperson.setFrontWeb(s);
        }
        else if ("3".equals(type))
        {
            susperson.setBackWeb(s);
            susperson.setBackPath(httpUrl + s);
        }
        // The local crop has been uploaded, so it is deleted and the record is saved with the
        // server URLs.
        ImageUtil.deleteImg(loacpath);
        suspersonDao.insertOrReplace(susperson);
    }

    @Override public void onUpdateSuccess(String str)
    {
        T.showShort(this,str);
    }

    @Override public void codeMessage(String code, String message)
    {
        T.showShort(this,message);
    }


    @Override public void showsLoading()
    {
        LoadPD.show(this,"上传中");
    }

    @Override public void successLoading()
    {
        LoadPD.close();
    }

    @Override public void failLoading(String s)
    {
        LoadPD.close();
        // Besides closing the progress dialog, switches the wrapped card area to its failed view
        // and shows the error text.
        holder.showLoadFailed();
        T.showShort(this,s);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg eventMsg)
    {
        // An event whose message is "1" closes this screen. The handler runs on the main thread,
        // and only the event itself is checked for null.
        if (eventMsg != null && eventMsg.getMsg().equals("1"))
        {
            finish();
        }
    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
        // The presenter is torn down and dropped after the superclass teardown; EventBus
        // unregistration pairs with the registration in `initView`.
        presenter.destroy();
        presenter = null;
        EventBus.getDefault().unregister(this);
    }

}
