/*
 * Collects a handwritten signature on a SignView, writes it as a PNG under external storage, and
 * stores that path in the "eqb" shared preferences before opening WriteByHandleActivity. The int
 * extra under Constant.type is read once in onCreate. It decides whether the skip or the view
 * label shows, and whether commit waits for a result. When that result comes back as RESULT_OK,
 * this activity passes RESULT_OK to its own caller and finishes. It registers with EventBus in
 * onCreate and unregisters in onDestroy. The preferences editor is only created in onResume, so
 * commit depends on onResume having run.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk;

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
import com.lanvitor.yiqingbao.activity.eqbui.model.Constant;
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

public class WriteByHandleDetailActivity extends AppCompatActivity {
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
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Bitmap bitmap;
    /**
     * Target directory for signature files; the trailing slash matters because createFile appends
     * the file name directly to this string.
     */
    private String filePath = Environment.getExternalStorageDirectory() + "/eqb/photo/sign/";
    /**
     * Set once in onCreate, so every commit from the same activity instance writes to the same
     * file name and replaces the earlier image.
     */
    private String randomStr = "";
    private Bitmap mSignBitmap;
    /**
     * Holds the path written by the last save, or null when that write failed; commitListener
     * stops on null.
     */
    private String signPath;
    private int type;
    /**
     * The launching intent, kept so onActivityResult can hand it back unchanged as the result
     * data.
     */
    private Intent intent;
    /**
     * Used as the request code for startActivityForResult and checked again in onActivityResult.
     */
    private int RESULTCODE = 1;
    private LinearLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_by_handle_detail);
        // Binding must come before any use of signView, writeTV, skipTv or viewTv below, which are
        // null until then.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        mainLayout = findViewById(R.id.ll_main_layout);
        mainLayout.setSystemUiVisibility(View.INVISIBLE);
        // The name is the DateUtils.dayStringDate string, an underscore, then the CRC32Util.mkCrc
        // value of a fresh random UUID, so separate activity instances get different files.
        randomStr = DateUtils.dayStringDate() + "_" + CRC32Util.mkCrc(UUID.randomUUID().toString());
        writeTV.setVisibility(View.VISIBLE);
        intent = getIntent();
        // A missing extra reads as 0.
        type = intent.getIntExtra(Constant.type, 0);
        // COMETYPE and ADDTYPE show the view label and hide skip; every other type does the
        // reverse.
        if (Constant.COMETYPE == type || Constant.ADDTYPE == type) {
            skipTv.setVisibility(View.GONE);
            viewTv.setVisibility(View.VISIBLE);
        } else {
            skipTv.setVisibility(View.VISIBLE);
            viewTv.setVisibility(View.GONE);
        }
        // The first touch hides the hint label; returning false leaves the event unconsumed, so
        // SignView still receives the strokes.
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
        // Recreates the preferences and editor on every resume, so they exist before any commit
        // click can arrive.
        initData();
    }

    /**
     * Delivered on the main thread; any event with a non-zero type closes this screen, and type 0
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void destoryWriteByHandleDetailActivity(EventModel eventModel) {
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    private void initData() {
        sharedPreferences = getSharedPreferences("eqb", MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @OnClick({R.id.tv_clear, R.id.tv_commit, R.id.signView, R.id.tv_skip})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.tv_clear:
                clearListener();
                break;
            case R.id.tv_commit:
                commitListener();
                break;
            // signView is wired to this handler but a click on it does nothing here.
            case R.id.signView:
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
        CommonDialog.Builder commonDialog = new CommonDialog.Builder(this,2, false);
        commonDialog.setTitle("提示")
                .setMessage("确定要放弃已采集的信息吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WriteByHandleDetailActivity.this, ShopMessageDetailActivity.class);
                        intent.putExtra("way", "3");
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
     * Overwrites the stored path with an empty string; commit() writes synchronously.
     */
    private void setSharedValue() {
        editor.putString("handSignPicturePath", "");
        editor.commit();
    }

    /**
     * Order matters: the directory must exist before the write, and the path is committed before
     * the next screen starts so it can read it.
     */
    private void commitListener() {
        File saveFile = new File(filePath);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        saveSign(signView.getCachebBitmap());
        // On a failed write the user stays on this screen with nothing saved.
        if (signPath == null) {
            return;
        }
        editor.putString("handSignPicturePath", signPath);
        editor.commit();
        Intent intent = new Intent(this, WriteByHandleActivity.class);
        intent.putExtra("type", "writedetail");
        // Only these two types forward the type and wait for a result; others start the next
        // screen without one.
        if (Constant.COMETYPE == type || Constant.ADDTYPE == type) {
            intent.putExtra(Constant.type, type);
            startActivityForResult(intent, RESULTCODE);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Keeps the bitmap in mSignBitmap for createFile, then records the written path or null.
     */
    private void saveSign(Bitmap bitmap) {
        mSignBitmap = bitmap;
        signPath = createFile();
    }

    // null is returned when writing the file failed.
    private String createFile() {
        String path = null;
        ByteArrayOutputStream baos = null;
        try {
            // For example filePath + "X_Y" + ".png", where X_Y is randomStr.
            path = filePath + randomStr + ".png";
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect.
            mSignBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            if (bytes != null) {
                // The inner finally closes the file even if write throws; that exception then
                // reaches the outer catch and the path becomes null.
                FileOutputStream fileOutputStream = new FileOutputStream(new File(path));
                try {
                    fileOutputStream.write(bytes);
                } finally {
                    fileOutputStream.close();
                }
            }
        } catch (IOException e) {
            Log.e("handSignPicturePath_e", e.getMessage());
            e.printStackTrace();
            path = null;
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    private void clearListener() {
        signView.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes without setting a result, so a caller waiting for one receives
            // RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean deleteFile(String filePath) {
        File file = new File(filePath);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the result of the COMETYPE/ADDTYPE launch from commitListener.
        if (resultCode == RESULT_OK && requestCode == RESULTCODE) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
