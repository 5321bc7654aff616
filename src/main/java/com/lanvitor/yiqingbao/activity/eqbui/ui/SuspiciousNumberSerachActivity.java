/*
 * Presents a form of text fields and two date-time fields, lets the user fill some text fields by
 * voice input or fill text_wuliudanhao by scanning a barcode, and closes on cancel or the home
 * arrow. onCreate binds the views, then builds the two date pickers and the scanner configuration
 * that later clicks depend on. Focus changes record in flag which EditText was last focused, and a
 * fab click reads flag to choose which field the voice input goes to. A click on either time field
 * opens its picker seeded with the field's current text, and the picker writes the chosen time
 * back into that field.
 */
package com.lanvitor.yiqingbao.activity.eqbui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.scan.Voice;
import com.lanvitor.yiqingbao.activity.eqbui.utils.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SuspiciousNumberSerachActivity extends AppCompatActivity implements View.OnClickListener{


    @BindView(R.id.text_kaishishijian)
    TextView textKaishishijian;
    @BindView(R.id.text_jieshushijian)
    TextView textJieshushijian;
    @BindView(R.id.text_wuliudanhao)
    EditText textWuliudanhao;
    @BindView(R.id.iv_wuliudanhao)
    ImageView ivWuliudanhao;
    @BindView(R.id.text_fahuorenxiangming)
    EditText textFahuorenxiangming;
    @BindView(R.id.text_fahuorendianhua)
    EditText textFahuorendianhua;
    @BindView(R.id.text_shouhuorenxingming)
    EditText textShouhuorenxingming;
    @BindView(R.id.text_shouhuorendianhua)
    EditText textShouhuorendianhua;
    @BindView(R.id.text_chahuodiqu)
    TextView textChahuodiqu;
    @BindView(R.id.iv_chahuodiqu)
    ImageView ivChahuodiqu;
    @BindView(R.id.text_fahuozhandian)
    TextView textFahuozhandian;
    @BindView(R.id.iv_fahuozhandian)
    ImageView ivFahuozhandian;
    @BindView(R.id.text_wuliugongsi)
    TextView textWuliugongsi;
    @BindView(R.id.iv_wuliugongsi)
    ImageView ivWuliugongsi;
    @BindView(R.id.text_chahuodanwei)
    TextView textChahuodanwei;
    @BindView(R.id.iv_chahuodanwei)
    ImageView ivChahuodanwei;
    @BindView(R.id.text_guanjianzi)
    EditText textGuanjianzi;
    @BindView(R.id.fab)
    Button fab;
    @BindView(R.id.button_quxiao)
    Button buttonQuxiao;
    @BindView(R.id.button_queding)
    Button buttonQueding;
    @BindView(R.id.layout_market_feedback)
    LinearLayout layoutMarketFeedback;

/**
 * Created in onCreate with this activity; a fab click hands it the EditText to fill.
 */
private Voice voice;
/**
 * Holds the id name of the last listed EditText that gained focus; it starts empty, so the fab
 * does nothing until one of those fields has been focused.
 */
private String flag ="";

/**
 * customDatePicker edits the end-time field and customDatePicker2 the start-time field; both are
 * built in onCreate, before any click can reach onClick.
 */
private CustomDatePicker customDatePicker,customDatePicker2;
/**
 * The same views as textKaishishijian and textJieshushijian, fetched again with findViewById;
 * these references carry the plain click listener and receive the picked times.
 */
private TextView text_kaishishijian,text_jieshushijian;
/**
 * 二维码相关定义
 */
private QrConfig qrConfig;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView, because the binding looks up the ids in the
        // inflated layout and throws if one is missing.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspiciousnumberserach);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        text_kaishishijian = (TextView) findViewById(R.id.text_kaishishijian);
        text_jieshushijian = (TextView) findViewById(R.id.text_jieshushijian);


        // The binding attaches no handlers to the two time fields, so this activity's onClick is
        // their only click route.
        text_kaishishijian.setOnClickListener(this);
        text_jieshushijian.setOnClickListener(this);






        // The setup calls come after the views are bound: the pickers write into the time fields
        // at once, and the scan click needs qrConfig to exist.
        voice = new Voice(this);
        initDatePicker();
        initDatePicker2();
        initScannerParams();

    }

    /**
     * Acts only when a field gains focus; losing focus leaves flag as it was, so flag keeps naming
     * the last focused field until another listed field gains focus.
     */
    @OnFocusChange(
    {R.id.text_guanjianzi, R.id.text_shouhuorenxingming, R.id.text_shouhuorendianhua, R.id.text_fahuorenxiangming, R.id.text_fahuorendianhua, R.id.text_wuliudanhao}
    )
    void edonFocusChange(View view, boolean hasFocus) {

        switch (view.getId()) {
        default:
            break;
        case R.id.text_fahuorendianhua:
            if (hasFocus) {
                flag = "text_fahuorendianhua";
            }

            break;
        case R.id.text_fahuorenxiangming:
            if (hasFocus) {
                flag = "text_fahuorenxiangming";
            }

            break;
        case R.id.text_wuliudanhao:
            if (hasFocus) {
                flag = "text_wuliudanhao";
            }

            break;
        case R.id.text_shouhuorendianhua:
            if (hasFocus) {
                flag = "text_shouhuorendianhua";
            }
            break;
        case R.id.text_shouhuorenxingming:
            if (hasFocus) {
                flag = "text_shouhuorenxingming";
            }
            break;
        case R.id.text_guanjianzi:
            if (hasFocus) {
                flag = "text_guanjianzi";
            }
            break;
    }
}
    /**
     * Handles the four annotated views through the binding's debounced click listeners; the two
     * time fields go through onClick instead.
     */
    @OnClick({R.id.fab, R.id.button_quxiao, R.id.button_queding, R.id.iv_wuliudanhao})
    void editViewsClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.button_queding:
                break;
            case R.id.button_quxiao:
                // Cancel closes the screen and nothing from the form is kept.
                SuspiciousNumberSerachActivity.this.finish();
                break;
            case R.id.fab:
                // flag holds one value, so at most one of these separate checks can match; while
                // flag is still empty, none do and no voice input starts.
                if ("text_guanjianzi".equals(flag)) {

                    voice._openVoice(textGuanjianzi);
                }
                if ("text_shouhuorenxingming".equals(flag)) {
                    voice._openVoice(textShouhuorenxingming);
                }
                if ("text_shouhuorendianhua".equals(flag)) {
                    voice._openVoice(textShouhuorendianhua);
                }


                if ("text_fahuorendianhua".equals(flag)) {
                    voice._openVoice(textFahuorendianhua);
                }
                if ("text_fahuorenxiangming".equals(flag)) {
                    voice._openVoice(textFahuorenxiangming);
                }
                break;
            case R.id.iv_wuliudanhao:
                // Uses the qrConfig built in onCreate; on success the callback trims whitespace
                // from both ends of the result and replaces the field's text with it.
                QrManager.getInstance().init(qrConfig).startScan(this, new QrManager.OnScanResultCallback() {
                    @Override
                    public void onScanSuccess(String result) {
                        textWuliudanhao.setText(result.trim());

                    }


                });
                break;
        }
    }



    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.text_kaishishijian:
                // Each picker opens at the time already shown in its field, which starts as the
                // minute the screen was created and is then whatever was last picked.
                customDatePicker2.show(text_kaishishijian.getText().toString());
                break;
            case R.id.text_jieshushijian:
                customDatePicker.show(text_jieshushijian.getText().toString());
                break;
            default:
                break;

        }
    }

    private void initDatePicker() {
        // now is captured once, when the screen is created, in the same yyyy-MM-dd HH:mm pattern
        // as the fixed string passed beside it, so both values given to the picker share one
        // format.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
        text_jieshushijian.setText(now);


        // The handler writes the picked time straight into the end field, which is the text that
        // the next onClick passes back to show().
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                text_jieshushijian.setText(time);
            }
        }, "2010-01-01 00:00", now);

        customDatePicker.showSpecificTime(true);
        customDatePicker.setIsLoop(true);

    }


    /**
     * Mirror of initDatePicker for the start field. Both fields therefore begin on the same
     * minute, and both pickers get the same fixed string and the same kind of now value.
     */
    private void initDatePicker2() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
        text_kaishishijian.setText(now);


        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                text_kaishishijian.setText(time);
            }
        }, "2010-01-01 00:00", now);

        customDatePicker2.showSpecificTime(true);
        customDatePicker2.setIsLoop(true);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // The home arrow enabled in onCreate closes the screen, and returning true marks the
            // item as handled. Any other item falls through to the superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);


    }






    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }


    /**
     * 二维码相关定义
     */
    private void initScannerParams() {
        // Built once in onCreate and reused for every scan started from the iv_wuliudanhao click.
        // The line-speed argument is 3 * 1000 = 3000, and Color.parseColor throws if the title
        // colour string is not a valid colour.
        qrConfig = new QrConfig.Builder()
                .setDesText("将条形码放入框中，即可自动扫描")//扫码框下面的提示文字
                .setShowDes(true)//是否显示扫码框下面文字
                .setShowLight(true)//显示手电筒按钮
                .setShowTitle(true)//显示Title
                .setShowAlbum(true)//显示从相册选择按钮
                .setCornerColor(Color.WHITE)//设置扫码框颜色
                .setLineColor(Color.WHITE)//设置扫码线颜色
                .setLineSpeed(3 * 1000)//设置扫码线速度
                .setScanType(2)//设置扫码类型
                .setScanViewType(2)//设置扫码框的形状
                .setCustombarcodeformat(25)
                .setPlaySound(true)//是否扫描成功后bi~的声音
                .setIsOnlyCenter(true)//是否只识别框中内容
                .setTitleText("扫描条形码")//设置Tilte文字
                .setTitleBackgroudColor(Color.parseColor("#138BEC"))//设置Title背景颜色
                .setTitleTextColor(Color.WHITE)//设置Title文字颜色
                .create();
    }

    }
