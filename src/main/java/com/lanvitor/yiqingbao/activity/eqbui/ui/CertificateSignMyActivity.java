/*
 * Activity that captures a handwritten signature, saves it as a PNG in a folder on external
 * storage and records the file's path. onCreate binds the views, registers with EventBus and reads
 * the "flag" extra, and onResume opens the preferences editor that the commit step needs. On
 * commit, the signView bitmap is written to a file named by a UUID and the path is stored under
 * "handSignPicturePath". The path is then either returned to the caller when flag is "1", or
 * CertificateHandleMyActivity is started with flag "2", and the activity finishes. An EventBus
 * event whose type is not zero also closes the activity.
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
import com.example.zsk.myapplication.view.SignView;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 证件办理手写
 */
public class CertificateSignMyActivity extends AppCompatActivity {

    /**
     * The generated binding fills these fields. Clicks on signView, tvClear, tvCommit and skipTv
     * are sent to onClickListener.
     */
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

    private int type;

    private Intent mIntent;

    private Bitmap mSignBitmap;

    private LinearLayout mainLayout;

    //默认文件存储位置
    private String filePath = Environment.getExternalStorageDirectory() + "/eqb/sign/";

    /**
     * Set once in initView, so repeated commits in the same activity instance write to the same
     * file name.
     */
    private String randomStr = "";

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Null when createFile failed; commitListener stops early in that case.
     */
    private String signPath;

    private Bitmap bitmap;

    /**
     * Only "1" sends the path back as a result; any other value, or a missing extra, opens the
     * handling activity instead.
     */
    private String mFlag;

    /**
     * Request code that onActivityResult checks.
     */
    private int RESULTCODE=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_by_handle_detail);
        // Binding must come before initView and initListener, because both use the bound signView
        // and writeTV.
        ButterKnife.bind(this);
        //注册订阅者
        EventBus.getDefault().register(this);
        // The theme must supply an action bar, since it is used below without a null check.
        ActionBar actionBar = getSupportActionBar();
        //显示显示自定义的View，为true的时候显示，为false的时候隐藏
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
                // The first touch on the pad hides the hint. Returning false lets SignView still
                // get the event and draw the stroke.
                writeTV.setVisibility(View.GONE);
                return false;
            }
        });
    }

    private void initView() {
        mainLayout = (LinearLayout) findViewById(R.id.ll_main_layout);
        mainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        randomStr = UUID.randomUUID().toString();

        // The hint stays visible until the user first touches the signature pad.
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
        // Events of type 0 are ignored. Any other type closes this screen, on the main thread
        // because of ThreadMode.MAIN.
        if (eventModel.getType() != 0) {
            finish();
        }
    }

    private void initData() {
        // Recreated on every resume, so editor exists before any click can reach commitListener.
        sharedPreferences = getSharedPreferences("eqbqianming",
                MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick({R.id.tv_clear, R.id.tv_commit, R.id.tv_skip, R.id.signView})
    public void onClickListener(View view) {
        // Clicks on signView, or on tv_skip (which has no case), do nothing here.
        switch (view.getId()) {
            case R.id.tv_clear://清空
                clearListener();
                break;

            case R.id.signView:
                break;

            case R.id.tv_commit://提交
                commitListener();
                break;
        }
    }

    private void commitListener() {
        // 创建对应的目录
        File file = new File(filePath);
        if (!file.exists()) {//判断目录是否存在
            // The result of mkdirs is not checked. If the folder cannot be created, the write in
            // createFile fails with an IOException and signPath becomes null.
            file.mkdirs();//创建
        }
        // 图片保存至本地（SD卡）
        saveSign(signView.getCachebBitmap());
        // On a failed write, nothing is stored and the screen stays open.
        if (signPath == null) {
            return;
        }
        MLog.i("result", "signPath--" + signPath);
        editor.putString("handSignPicturePath", signPath);
        editor.commit();

        if("1".equals(mFlag)) {
            // The launching intent is reused as the result data, so the caller gets back its own
            // extras plus "signpicture".
            Intent intent = getIntent();
            intent.putExtra("signpicture",signPath);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent(CertificateSignMyActivity.this,CertificateHandleMyActivity.class);
            intent.putExtra("flag", "2");
            startActivity(intent);
        }

        finish();


    }

    private void saveSign(Bitmap bitmap) {
        // createFile reads the bitmap from this field, so it must be set first.
        mSignBitmap = bitmap;
        signPath = createFile();
    }

    private String createFile() {
        ByteArrayOutputStream bos = null;
        // For example, filePath followed by a random UUID and ".png".
        String fileName = filePath + randomStr + ".png";
        try {
            bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            mSignBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bis = bos.toByteArray();
            if (bis != null) {
                File file = new File(fileName);
                FileOutputStream os = new FileOutputStream(file);
                os.write(bis);
            }
        } catch (IOException e) {
            Log.e("handSignPicturePath_e", e.getMessage());
            e.printStackTrace();
            // The finally block still closes bos before this null is returned.
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // When the write failed, null is returned above instead of the path.
        return fileName;
    }

    private void clearListener() {
        signView.clear();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 根据路径删除指定的文件
     *
     * @param filePath 要删除的文件路径
     * @return 删除成功返回 true，否则返回 false。
     */
    @Override
    public boolean deleteFile(String filePath) {
        // Takes a full path rather than a file name in app storage. It returns false for
        // directories and for paths that do not exist.
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销订阅者
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request code 1 is passed on to this activity's caller, and this
        // screen closes.
        if (resultCode == RESULT_OK) {
            if (RESULTCODE == requestCode) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
