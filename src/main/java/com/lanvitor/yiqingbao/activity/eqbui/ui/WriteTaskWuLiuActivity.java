/*
 * Shows a signature pad and, on commit, writes the drawn bitmap as a PNG twice: once into the sign
 * directory under a day-based random name, and once into the pdf directory under a month-based
 * name. It stores the first file's path and the second file's name in the "eqb" shared
 * preferences. It then opens WriteMyTaskHandleWuliuActivity, forwarding the address, detail, id
 * and case id extras it received, and finishes. The skip button asks for confirmation before
 * opening ShopMessageDetailActivity. An EventBus subscription, registered in onCreate and removed
 * in onDestroy, closes the screen when another part of the app posts a nonzero EventModel type.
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
import com.lanvitor.yiqingbao.activity.eqbui.zsk.ShopMessageDetailActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 签字界面
 */

public class WriteTaskWuLiuActivity extends AppCompatActivity {

    /**
     * These fields are assigned directly by the binding class during ButterKnife.bind in onCreate,
     * so they cannot be private.
     */
    @BindView(R.id.tv_handle_write)
    TextView writeTV;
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
    private int type;
    private LinearLayout mainLayout;

    private Bitmap mSignBitmap;
    private Bitmap mSignBitmap2;

    private String signPath, signPath2;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Intent intent;
    private Bitmap bitmap;

    /**
     * Both directories sit under the external storage root, and commitListener creates them before
     * any write.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/eqb/photo/sign/";
    private String filePath2 = Environment.getExternalStorageDirectory() + "/eqb/pdf/";
    /**
     * Fixed once per activity instance; it names the pdf-directory copy and is saved under
     * "yqbName1".
     */
    private String yqbName = DateUtils.month() + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString());
    private String randomStr = "";
    private int RESULTCODE = 1;

    private String mapAdrr="";
    private String xianchangWlDetail="";

    private String zId="";
    private String case_id = "";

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
        mainLayout.setSystemUiVisibility(View.INVISIBLE);
        // Built once per onCreate, so every write of the sign-directory PNG by this instance
        // reuses the same file name.
        randomStr = DateUtils.dayStringDate() + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString());
        writeTV.setVisibility(View.VISIBLE);
        writeTV.setText("签名仅供证件送达使用");
        skipTv.setText("");
        skipTv.setClickable(false);
        // Touching the pad hides the hint text; returning false passes the event on to SignView so
        // drawing still happens.
        signView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                writeTV.setVisibility(View.GONE);
                return false;
            }
        });

        // An extra is kept only when it is non-null and non-empty; otherwise the field stays "",
        // so the next screen receives "" rather than null.
        if(!(getIntent().getStringExtra("mapAdrr")==null)&& !getIntent().getStringExtra("mapAdrr").equals("")) {
             mapAdrr = getIntent().getStringExtra("mapAdrr");
        }

        if(!(getIntent().getStringExtra("xianchangWlDetail")==null)&&!getIntent().getStringExtra("xianchangWlDetail").equals("")){
            xianchangWlDetail = getIntent().getStringExtra("xianchangWlDetail");
            // case_id is read only when a detail extra is present, and it can be null if that
            // extra is missing.
            case_id = getIntent().getStringExtra("case_id");
        }

        if(!(getIntent().getStringExtra("id")==null)&&!getIntent().getStringExtra("id").equals("")){
            zId = getIntent().getStringExtra("id");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * A type of 0 is ignored; any other value, for example 1, finishes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryWriteByHandleDetailActivity(EventModel event) {
        int type = event.getType();
        if (type != 0) {
            finish();
        }
    }

    /**
     * The editor is created on every resume, and the commit path writes through it, so it relies
     * on onResume having run first.
     */
    private void initData() {
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Clicks on the pad itself fall into an empty case and do nothing.
     */
    @OnClick({R.id.signView, R.id.tv_clear, R.id.tv_commit, R.id.tv_skip})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.signView:

                break;
            case R.id.tv_clear:
                clearListener();
                break;
            case R.id.tv_commit:
                commitListener();
                break;
            case R.id.tv_skip:
                skipNextClickListener();
                break;
        }
    }

    private void skipNextClickListener() {
        showSkipPromitDialog();
    }

    private void showSkipPromitDialog() {
        // The confirm button starts ShopMessageDetailActivity with way "3" and leaves this screen
        // open; the cancel handler is empty.
        new CommonDialog.Builder(this, 2, false)
                .setTitle("提示")
                .setMessage("确定要放弃已采集的信息吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WriteTaskWuLiuActivity.this, ShopMessageDetailActivity.class);
                        intent.putExtra("way","3");
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    /**
     * Writes an empty string over the stored signature path.
     */
    private void setSharedValue() {
        editor.putString("handSignPicturePath", "");//手写签字
        editor.commit();
    }

    /**
     * The directories must exist before the writes, or opening the output stream throws and
     * createFile yields a null path, which stops the commit.
     */
    private void commitListener() {
        File file2 = new File(filePath);
        if (!file2.exists()) {
            file2.mkdirs();
        }
        File file3 = new File(filePath2);
        if (!file3.exists()) {
            file3.mkdirs();
        }
        saveSign(signView.getCachebBitmap());
        // If the first PNG was not written, nothing is stored, no second copy is made and the
        // screen stays open.
        if (signPath == null) {
            return;
        }
        // The same cached pad bitmap is written again, this time into the pdf directory.
        mSignBitmap2 = signView.getCachebBitmap();
        signPath2 = createFile2();
        // Only the sign-directory path is saved as the signature path; the pdf copy is known to
        // later code by its name, yqbName.
        editor.putString("handSignPicturePath", signPath);
        editor.putString("yqbName1", yqbName);
        editor.commit();

        Intent intent = new Intent(WriteTaskWuLiuActivity.this, WriteMyTaskHandleWuliuActivity.class);
        intent.putExtra("type", "writedetail");
        intent.putExtra("mapAdrr", mapAdrr);
        intent.putExtra("xianchangWlDetail", xianchangWlDetail);
        intent.putExtra("id",zId);
        intent.putExtra("case_id",case_id);
        startActivity(intent);
        // Finishing here means pressing back on the next screen does not return to the pad.
        finish();

    }

    /**
     * Writes mSignBitmap2 to filePath2 + yqbName + ".png" and returns that path whether or not the
     * write succeeded.
     */
    private String createFile2() {
        ByteArrayOutputStream bos = null;
        String path2 = null;
        try {
            path2 = filePath2 + yqbName + ".png";
            bos = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality argument of 100.
            mSignBitmap2.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bytes = bos.toByteArray();
            if (bytes != null) {
                new FileOutputStream(new File(path2)).write(bytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path2;
    }

    private void saveSign(Bitmap bitmap) {
        // The field must be set before createFile runs, because createFile reads the bitmap from
        // it.
        mSignBitmap = bitmap;
        signPath = createFile();
    }

    /**
     * The returned path is null when the write throws, so a non-null result means the file was
     * written.
     */
    private String createFile() {
        ByteArrayOutputStream bos = null;
        String path2 = null;
        try {

            // For example, filePath followed by randomStr and ".png" places the file in the sign
            // directory.
            path2 = filePath + randomStr + ".png";
            bos = new ByteArrayOutputStream();

            mSignBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bytes = bos.toByteArray();
            if (bytes != null) {
                new FileOutputStream(new File(path2)).write(bytes);
            }
        } catch (IOException e) {
            Log.e("handSignPicturePath_e", e.getMessage());
            e.printStackTrace();
            path2 = null;
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path2;
    }

    private void clearListener() {
        signView.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            boolean status = file.delete();
            return status;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the registration in onCreate, so no events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 together with RESULT_OK passes an OK result back and closes this
        // screen.
        if (resultCode == RESULT_OK && requestCode == RESULTCODE) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
