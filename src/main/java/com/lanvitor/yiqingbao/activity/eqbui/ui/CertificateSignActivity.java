/*
 * Signature pad screen: the user draws on SignView, and commit saves the drawing as a PNG under
 * eqb/photo/sign on external storage. The file path is then stored as "handSignPicturePath" in the
 * "eqb" preferences, and CertificateHandleActivity is opened with the flag. With flag "change" it
 * waits for that screen's result and passes RESULT_OK back to its own caller; with any other flag
 * it finishes right away. Skip asks for confirmation before it opens
 * XinBanShopMessageDetailActivity, and any EventModel whose type is not 0 closes the screen.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.zsk.myapplication.model.EventModel;
import com.example.zsk.myapplication.view.CommonDialog;
import com.example.zsk.myapplication.view.SignView;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CRC32Util;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手写页面
 */
public class CertificateSignActivity extends AppCompatActivity {

    @BindView(R.id.signView)
    SignView signView;
    @BindView(R.id.tv_handle_write)
    TextView writeTV;
    @BindView(R.id.tv_skip)
    TextView skipTv;
    @BindView(R.id.tv_view)
    TextView viewTv;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_commit)
    TextView tvCommit;

    private Intent mIntent;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private LinearLayout mainLayout;
    private int type;
    /**
     * Target directory for signature files; commitListener creates it if it is missing.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/eqb/photo/sign/";
    private Bitmap bitmap;
    private Bitmap mSignBitmap;
    private String signPath;
    private String randomStr = "";
    private String mFlag;
    /**
     * Used as the request code for the "change" flow and matched again in onActivityResult.
     */
    private int RESULTCODE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_by_handle_detail);
        ButterKnife.bind(this);
        //注册
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        initParams();
        initView();
        initListener();
    }

    private void initParams() {
        mIntent = getIntent();
        mFlag = mIntent.getStringExtra("flag");
    }

    private void initListener() {
        signView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the hint on the first touch. Returning false leaves the event to SignView,
                // so drawing still works.
                writeTV.setVisibility(View.GONE);
                return false;
            }
        });
    }

    private void initView() {
        mainLayout = (LinearLayout) findViewById(R.id.ll_main_layout);
        mainLayout.setSystemUiVisibility(View.INVISIBLE);
        // Built once per activity instance (date string, "_", CRC32 of a random UUID), so repeated
        // commits on the same screen overwrite the same file.
        randomStr = DateUtils.dayStringDate() + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString());
        writeTV.setVisibility(View.VISIBLE);
        writeTV.setText("签名仅供现场办理使用使用");
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryWriteByHandleDetailActivity(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    private void initData() {
        // The editor is created again on every resume and used by commitListener to store the
        // saved path.
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @OnClick({R.id.signView, R.id.tv_skip, R.id.tv_commit, R.id.tv_clear})
    public void onClickListener(View view) {
        int id = view.getId();
        switch (id) {
            // Clicks on the pad itself are taken but do nothing.
            case R.id.signView:
                break;
            case R.id.tv_clear:  //清除
                clearListener();
                break;
            case R.id.tv_skip:  //跳过
                skipNextClickListener();
                break;
            case R.id.tv_commit:  //提交
                commitListener();
                break;
        }
    }

    private void skipNextClickListener() {
        showSkipPromitDialog();
    }

    private void showSkipPromitDialog() {
        // Confirming starts XinBanShopMessageDetailActivity with way "3" but does not finish this
        // activity; the negative button's handler does nothing.
        new CommonDialog.Builder(CertificateSignActivity.this, 2, false).setTitle("提示").setMessage("确定要放弃已采集的信息吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CertificateSignActivity.this, XinBanShopMessageDetailActivity.class);
                        intent.putExtra("way", "3");
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    private void setSharedValue() {

        editor.putString("handSignPicturePath", "");
        editor.commit();
    }

    private void commitListener() {
        // If the directory cannot be created, the write in createFile throws an IOException, and
        // signPath becomes null.
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // createFile returns null when the write failed; nothing is stored and the flow stops.
        saveSign(signView.getCachebBitmap());
        if (signPath == null) {
            return;
        }
        editor.putString("handSignPicturePath", signPath);
        editor.commit();
        Intent intent = new Intent(this, CertificateHandleActivity.class);
        intent.putExtra("type", "writedetail");
        intent.putExtra("flag", mFlag);
        // "change" waits for a result so the result can be passed back up; every other flag starts
        // the next screen and closes this one.
        if ("change".equals(mFlag)) {
            startActivityForResult(intent, RESULTCODE);
        } else {
            startActivity(intent);
            finish();
        }
    }

    /**
     * 保存手写签名
     *
     * @param bitmap 代表一个手写签名的位图
     */
    private void saveSign(Bitmap bitmap) {
        // Kept in a field because createFile reads mSignBitmap instead of taking a parameter.
        mSignBitmap = bitmap;
        signPath = createFile();
    }

    /**
     * 保存截图
     */
    private String createFile() {
        String fileName = null;
        String fileImagePath = null;
        // 保存图片的路径和图片名称
        fileName = filePath + randomStr + ".png";
        // Starts as the target file name and is set to null only when an IOException is caught.
        fileImagePath = fileName;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value 100.
            mSignBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] photoBytes = baos.toByteArray();
            if (photoBytes != null) {
                new FileOutputStream(new File(fileName)).write(photoBytes);
            }
        } catch (IOException e) {
            // The error is logged and the caller gets null.
            Log.e("handSignPicturePath_e", e.getMessage());
            fileImagePath = null;
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileImagePath;
    }


    private void clearListener() {
        signView.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 删除文件
     */
    @Override
    public boolean deleteFile(String filePath) {
        // Deletes only an existing regular file, so a directory or a missing path returns false.
        // Unlike the inherited Context.deleteFile, this version takes a full path.
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 注销事件
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus deliveries once the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // Only RESULT_OK for the "change" request is handled: this screen passes RESULT_OK
                // to its caller and closes, so the whole chain of screens closes.
                if (requestCode == RESULTCODE) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
