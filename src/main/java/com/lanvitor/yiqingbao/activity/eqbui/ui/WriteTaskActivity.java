/*
 * A screen where the user draws a signature, saves it as a PNG on external storage and hands its
 * path to the next screen. onCreate binds the views, registers for EventBus events and builds one
 * file name per activity instance. onResume reopens the "eqb" preferences editor that
 * commitListener later writes to. Commit saves the drawing through saveSign and createFile, stores
 * the path under "handSignPicturePath" and opens WriteMyTaskHandleActivity. The activity closes on
 * any EventModel whose type is non-zero, or when a child returns RESULT_OK for request code 1.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.content.Context;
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
import com.lanvitor.yiqingbao.activity.eqbui.zsk.ShopMessageDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WriteTaskActivity extends AppCompatActivity {

    @BindView(R.id.signView)
    SignView signView;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_skip)
    TextView skipTv;
    @BindView(R.id.tv_view)
    TextView viewTv;
    @BindView(R.id.tv_handle_write)
    TextView writeTV;

    /**
     * Target directory for saved signatures; commitListener creates it with mkdirs when it is
     * missing.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/eqb/photo/sign/";
    private Bitmap mSignBitmap;
    private String signPath;

    private String randomStr = "";

    private LinearLayout mainLayout;
    private Bitmap bitmap;
    private int type;

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_by_handle_detail);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        mainLayout = (LinearLayout) findViewById(R.id.ll_main_layout);
        mainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        // Built once per activity instance, so every commit on this screen writes to and
        // overwrites the same file name: a date string, an underscore, then a CRC of a random
        // UUID.
        randomStr = DateUtils.dayStringDate() + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString());

        writeTV.setVisibility(View.VISIBLE);
        writeTV.setText("签名仅供证件送达使用");
        skipTv.setText("");
        skipTv.setClickable(false);

        // The first touch hides the hint text. Returning false leaves the event unconsumed, so the
        // SignView still gets it and can draw the stroke.
        signView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                writeTV.setVisibility(View.GONE);
                return false;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Runs on the main thread for every posted EventModel; only type 0 keeps this screen open. It
     * is registered in onCreate and unregistered in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryWriteByHandleDetailActivity(EventModel model) {
        if (model.getType() != 0) {
            finish();
        }

    }

    /**
     * Called from every onResume, so editor is always set before a commit can use it.
     */
    private void initData() {
        sharedPreferences = getSharedPreferences("eqb", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.tv_skip, R.id.tv_clear, R.id.tv_commit, R.id.signView})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                skipNextClickListener();
                break;
            case R.id.tv_commit:
                commitListener();
                break;
            case R.id.tv_clear:
                clearListener();
                break;
            case R.id.signView:

                break;
        }
    }

    private void skipNextClickListener() {
        showSkipPromitDialog();
    }

    private void showSkipPromitDialog() {
        // The positive button opens ShopMessageDetailActivity with extra way="3" but does not
        // finish this activity. The negative button only closes the dialog.
        new CommonDialog.Builder(this, 2, false)
                .setTitle("提示")
                .setMessage("确定要放弃已采集的信息吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WriteTaskActivity.this, ShopMessageDetailActivity.class);
                        intent.putExtra("way", "3");
                        WriteTaskActivity.this.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    private void setSharedValue() {
        editor.putString("handSignPicturePath", "");
        editor.commit();
    }

    /**
     * Steps run in order: ensure the directory exists, write the bitmap, and stop if signPath is
     * null, meaning the write failed, before touching preferences or starting the next screen.
     */
    private void commitListener() {
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Bitmap cacheBitmap = signView.getCachebBitmap();
        saveSign(cacheBitmap);
        if (signPath == null) {
            return;
        }
        // The next screen can only find the signature through this key. commit() writes
        // synchronously, so the value is stored before startActivity runs.
        editor.putString("handSignPicturePath", signPath);
        editor.commit();

        Intent intent = new Intent(this, WriteMyTaskHandleActivity.class);
        intent.putExtra("type", "writedetail");

        startActivity(intent);
    }

    /**
     * Keeps the bitmap in mSignBitmap because createFile reads it from there rather than from a
     * parameter.
     */
    private void saveSign(Bitmap bft) {
        mSignBitmap = bft;
        signPath = createFile();
    }

    private String createFile() {
        // For example, the directory plus a date, an underscore, a CRC and ".png" gives the full
        // path that is returned on success.
        String filename = filePath + randomStr + ".png";
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect. The whole image is
            // buffered in memory before it goes to disk.
            mSignBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] array = baos.toByteArray();
            if (array != null) {
                // 写入操作
                FileOutputStream fout = new FileOutputStream(new File(
                        filename));
                fout.write(array);
            }
        } catch (IOException e) {
            Log.e("handSignPicturePath_e",e.getMessage());
            e.printStackTrace();
            // A null return tells commitListener to stop without saving a path or moving on.
            return null;
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filename;
    }

    private void clearListener() {
        signView.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean deleteFile(String fileName) {
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private Intent intent;

    // 返回码
    private int RESULTCODE = 1;

    /**
     * Only RESULT_OK for request code RESULTCODE (1) reaches setResult and finish. Any other
     * result leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果不是正常操作，直接返回
        if (resultCode != RESULT_OK) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULTCODE) {
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}
