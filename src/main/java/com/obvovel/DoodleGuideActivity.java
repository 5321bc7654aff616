/*
 * Fills a form layout with business details from the launching Intent, or leaves the form as blank
 * labels, then turns that layout into an image and hands the image path to DoodleActivity for
 * drawing on. All of this happens once in onCreate. The activity then finishes itself, so it is
 * never shown for long and handles no result.
 */
package com.obvovel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hzw.doodle.DoodleActivity;
import cn.hzw.doodle.DoodleParams;

import com.bumptech.glide.Glide;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.DateUtils;
import com.lanvitor.yiqingbao.activity.eqbui.utils.SPUtil;
import com.util.DoodleUtils;

public class DoodleGuideActivity extends Activity {
    /**
     * 开始涂鸦
     */
    public static final int REQ_CODE_DOODLE = 101;
    /**
     * 选择图片
     */
    public static final int REQ_CODE_SELECT_IMAGE = 100;
    private FrameLayout view;
    private ImageView img;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    /**
     * These are copied from the Intent only when the extra "name2" is non-empty; otherwise they
     * stay null.
     */
    private String companyName, companyBoss, acreageMessage, urlPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        if (!TextUtils.isEmpty(getIntent().getStringExtra("name2"))) {
            companyName = getIntent().getStringExtra("companyName");
            companyBoss = getIntent().getStringExtra("companyBoss");
            acreageMessage = getIntent().getStringExtra("acreageMessage");
            urlPic = getIntent().getStringExtra("url_pic");
        }
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);
        img = findViewById(R.id.img);
        // The "name" extra picks the variant. When it is non-empty, the labels are left without
        // values so they can be filled in by hand. Otherwise each label is joined with the fields
        // above, and a field that stayed null appears as the text null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
            tv1.setText("企业名称：");
            tv2.setText("经营人：");
            tv3.setText("经营场所面积：");
            tv4.setText("零售户签字：");
            tv5.setText("核查人：");
            tv6.setText("     年    月   日");
        } else {
            tv1.setText("企业名称：\n    " + companyName);
            tv2.setText("经营人：" + companyBoss);
            tv3.setText("经营场所面积：" + acreageMessage + " ㎡");
            tv4.setText("零售户签字：");
            tv5.setText("核查人：" + SPUtil.getUserName(this));
            tv6.setText("  " + DateUtils.dayDateZ());

            Glide.with(this).load(urlPic).into(img);
        }


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //获取屏幕的宽高(像素)
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The screen's pixel width and height are passed to DoodleUtils.layoutView ahead of
        // capture, so the frame layout is laid out with those sizes before it becomes an image.
        view = findViewById(R.id.framelayout);
        /*
         * 生成图片
         *
         * */
        DoodleUtils.layoutView(view, screenWidth, screenHeight);
        System.out.println("========" + DoodleUtils.viewSaveToImage(view));
        // Each call to viewSaveToImage captures the view again. The path printed above comes from
        // one call, and mImagePath comes from a second one. The paint colour 0xff000000 is opaque
        // black in ARGB.
        DoodleParams params = new DoodleParams();
        params.mIsFullScreen = true;
        //        图片路径
        params.mImagePath = DoodleUtils.viewSaveToImage(view);
        //        画笔大小
        params.mPaintUnitSize = 5;
        //        画笔颜色
        params.mPaintColor = 0xff000000;
        //        是否支持缩放item
        params.mSupportScaleItem = true;
        // finish runs right after the launch, so the doodle screen is left on top and this
        // activity does not handle REQ_CODE_DOODLE itself.
        DoodleActivity.startActivityForResult(this, params, REQ_CODE_DOODLE);
        finish();
    }
}
