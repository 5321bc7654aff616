/*
 * Captures a suspect's head photo with the camera, uploads it through the presenter and records
 * the result in the single local Susperson draft row, which has id 1. initData chooses between
 * editing the stored draft when any flag is given and starting a fresh one when there is none; a
 * fresh start empties the table. A successful upload writes the draft, and with flag "updateWeb"
 * it also asks the server to attach the photo to the saved suspect named by "webId". When that
 * reply arrives it posts EventMsg "2", and EventMsg "1" closes the screen.
 */
package com.obvovel.susperson.susperson_add_head;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.GreenDaoManager;
import com.lanvitor.yiqingbao.activity.eqbui.model.Susperson;
import com.lanvitor.yiqingbao.activity.eqbui.model.SuspersonDao;
import com.lanvitor.yiqingbao.activity.eqbui.utils.T;
import com.obvovel.susperson.susperson_gather_idcard.SuspersonGatherIdcardActivity;
import com.util.BaseActivity;
import com.util.EventMsg;
import com.util.LoadPD;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 采集头像：拍摄可疑人员头像并上传。新增时下一步采集身份证；flag "update" 修改草稿，"updateWeb" 修改已保存人员（webId）的头像。
 */
public class SuspersonAddHeadActivity extends BaseActivity implements SuspersonAddHeadContract.View {
    /**
     * Request code that ties the camera result back to takePhoto.
     */
    private static final int REQUEST_CAMERA = 1;
    private SuspersonAddHeadPresenter presenter;
    private SuspersonDao suspersonDao;
    private Susperson susperson;
    private ImageView ivHead;
    private File photoFile;
    private String flag;

    @Override
    protected int setLayoutContent(Bundle savedInstanceState) {
        return R.layout.activity_susperson_add_head;
    }

    @Override
    protected void initView() {
        toolBarName = "采集头像";
        toolBarLeftState = "V";
        EventBus.getDefault().register(this);
        // A null flag means a new capture and any non-null value means an edit; this changes both
        // how initData loads the draft and what the next button does.
        flag = getIntent().getStringExtra("flag");
        presenter = new SuspersonAddHeadPresenter(this, this);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        findViewById(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a flag the flow goes on to ID-card capture; in edit mode the upload has
                // already written the draft, so the screen just closes.
                if (flag == null) {
                    startActivity(new Intent(SuspersonAddHeadActivity.this, SuspersonGatherIdcardActivity.class));
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        suspersonDao = GreenDaoManager.getInstance().getSession().getSuspersonDao();
        List<Susperson> list = suspersonDao.queryBuilder().list();
        // Edit mode reuses the first stored row; if the table is empty, the else branch runs even
        // when a flag is set and starts a blank draft.
        if (list.size() > 0 && flag != null) {
            susperson = list.get(0);
            Glide.with(this).load(susperson.getHeadPath()).into(ivHead);
        } else {
            // 新增：从空草稿开始
            suspersonDao.deleteAll();
            susperson = new Susperson();
            // With the fixed id 1, later insertOrReplace calls overwrite this same row, so the
            // table holds only this draft.
            susperson.setId(1L);
        }
    }

    private void takePhoto() {
        // Photos are written to eqb/photo on external storage; mkdirs returns false without error
        // when the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "eqb/photo/");
        dir.mkdirs();
        // A random UUID name gives each shot its own file, and the same name is later sent as the
        // upload's file name.
        photoFile = new File(dir, UUID.randomUUID().toString() + ".jpg");
        // The camera app writes into the file through a content URI from the app's FileProvider,
        // whose authority is the package name plus ".provider".
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be destroyed while the camera app runs; saving the path lets
        // onActivityResult find the photo after the activity is recreated.
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("photoFile");
        if (path != null) {
            photoFile = new File(path);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photoFile has to be set here, either by takePhoto or from restored state; exists() skips
        // an OK result that left no file.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && photoFile.exists()) {
            Glide.with(this).load(photoFile).into(ivHead);
            // The file name is the upload name and "1" is the photo type, which the model sends as
            // photo_type; "1" is the head photo.
            presenter.loadComList(this, photoFile, photoFile.getName(), "1");
        }
    }

    @Override
    public void onSuccess(String photo, String url) {
        // The displayable path is the base url followed by the stored name, while headWeb keeps
        // only the bare name the server returned.
        susperson.setHeadPath(url + photo);
        susperson.setHeadWeb(photo);
        suspersonDao.insertOrReplace(susperson);
        // Only a suspect that is already saved needs this second request, which links the new
        // photo name to the record with id webId.
        if ("updateWeb".equals(flag)) {
            presenter.loadUpdateImg(this, getIntent().getStringExtra("webId"), photo);
        }
    }

    @Override
    public void onUpdateSuccess(String message) {
        T.showShort(this, message);
        // EventMsg "2" is the message SuspersonDetailsActivity listens for to reload the suspect.
        EventBus.getDefault().post(new EventMsg("2"));
    }

    @Override
    public void codeMessage(String code, String message) {
    }

    @Override
    public void showsLoading() {
        LoadPD.show(this, "上传中");
    }

    @Override
    public void successLoading() {
        LoadPD.close();
    }

    @Override
    public void failLoading(String msg) {
        LoadPD.close();
        T.showShort(this, msg);
    }

    /**
     * Any screen posting EventMsg "1" closes this one; the other capture screens shown here react
     * to it the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMsg(EventMsg msg) {
        if ("1".equals(msg.getMsg())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        presenter.destroy();
    }
}
