/*
 * Abstract base for the app's fragments: it inflates the subclass layout once, binds it with
 * ButterKnife, sets up an immersive status bar, looks up a shared title bar's views, then calls
 * the hooks initEvent, initView and initData before applying the title fields to the bar. Because
 * setTitle runs last, subclasses shape the bar by setting fields such as titleName, leftBtnIcon or
 * leftBtnState in field initializers or in those hooks. Gloading state pages (loading, success,
 * failed, empty) are created on first use and wrap the host activity. Visibility hints are relayed
 * to onVisible and onInvisible. mContext is static, so it holds the activity of whichever fragment
 * most recently built its view.
 */
package com.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.billy.android.loading.Gloading;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.ImmersionFragment;
import com.lanvitor.yiqingbao.activity.R;
import com.pub.PubBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装fragment
 */

public abstract class BaseFragment extends ImmersionFragment {
    //当前类名
    protected final String TAG = getClass().getName() + "--";
    //标题
    protected TextView title_tv;
    //左按钮
    protected RelativeLayout left_btn;
    //右布局
    protected RelativeLayout rr_right_icon;
    //左布局
    protected RelativeLayout rr_left_icon;
    //左邊图标
    protected ImageView left_icon;
    //左邊文字
    protected TextView left_tv;
    //右边文字
    protected TextView right_tv;
    //右边图标
    protected TextView right_icon;
    //放标题的内容
    protected LinearLayout rlMain;
    //沉浸式状态栏
    protected ImmersionBar mImmersionBar;
    protected Activity mActivity;
    //top 設置的名字
    protected String titleName = "";
    //左邊按鈕名字
    protected String leftBtnName = "";
    //左邊按鈕狀態
    protected String leftBtnState = "";
    //右邊按鈕名字
    protected String rightBtnName = "";
    //左邊圖標
    protected int leftBtnIcon = 0;
    //右邊圖標
    protected int rightBtnIcon = 0;
    //系統線的狀態
    protected int systemBarState = 0;
    //延時
    protected int delayMillis = 1000;
    //页码
    protected int page = 0;
    //当前请求条数
    protected int mCurrentCounter = 0;
    // 预设请求条数
    protected int TOTAL_COUNTER = 10;
    //刷新状态
    protected int mState = 0;
    //请求回来的状态
    protected String state = "";
    protected String id = "656";
    protected String type = "0";
    //上下文
    protected static Context mContext;
    //intent
    protected Intent mIntent;
    //view
    protected View view;
    //一个类的对象
    protected PubBean pubBean;
    //新闻列表的集合
    protected List<PubBean> allData = new ArrayList<>();
    //存放全部类对象
    protected List<PubBean> beans;
    //开源加载
    protected Gloading.Holder mHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built when savedInstanceState is null or no view exists yet. Otherwise nothing
        // is inflated or bound, and the current value of view is returned.
        super.onCreate(savedInstanceState);
        Bundle mBundle = savedInstanceState;
        if (mBundle == null || view == null) {
            // Inflating with a null parent means the layout_* attributes on the layout's root
            // element are not applied.
            view = inflater.inflate(setLayoutContent(), null);
            // The Unbinder is kept so that onDestroyView and onDestroy can release the bindings.
            unbinder = ButterKnife.bind(this, view);
            // isImmersionBarEnabled returns true here; a subclass returns false to skip the status
            // bar setup and leave mImmersionBar null.
            if (isImmersionBarEnabled())
                initImmersionBar();
            // startActivity launches through this static field. A call made before any fragment
            // has built its view finds it null; otherwise it uses the activity of the last
            // fragment that did.
            mContext = getActivity();
            // The title views must be found before setTitle runs. The hooks run between these two
            // steps, so values they assign to the title fields take effect.
            initTitleView(view);

            initEvent();
            initView(view);
            initData();
            setTitle();
        }
        // Logs the concrete class name on every call, including calls that return the existing
        // view.
        System.out.println("run:--------->当前类名: " + TAG);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 在 Fragment Hidden 改变时初始化 ImmersionBar
        if (!hidden && mImmersionBar != null) {
            mImmersionBar.init();
        }
    }

    /**
     * 根据id获取activity上的view控件
     *
     * @param id 控件id
     * @param <T>
     * @return View控件
     */
    protected <T extends View> T findActivityViewById(@IdRes int id) {
        return mActivity.findViewById(id);
    }

    /**
     * 初始化
     */
    @Override
    public void initImmersionBar() {
        // The bar is kept in mImmersionBar so that onHiddenChanged can init it again and onDestroy
        // can destroy it.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
    }

    /**
     * 初始化沉浸状态栏
     */
    protected static void initTitle(Activity activity, View view) {
        // Works on the given activity rather than on this fragment and keeps no reference, so
        // onDestroy never destroys this bar.
        ImmersionBar.with(activity)
                .titleBar(view)
                .statusBarDarkFont(true, 0.2f)
                .reset()
                .init();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mImmersionBar is null when isImmersionBarEnabled returned false.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        // onDestroyView has usually already set unbinder to null. The NullPointerException that
        // unbind then throws is swallowed here.
        try {
            unbinder.unbind();
        } catch (Exception ignore) {

        }
    }

    /**
     * 设置主布局
     *
     * @return 布局id
     */
    protected abstract int setLayoutContent();

    /**
     * 点击事件
     */
    protected void initEvent() {

    }

    /**
     * 设置view
     */
    protected void initView(View view) {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 启动activity
     *
     * @param activityComponentClass 要启动的activity
     */
    public void startActivity(Class<?> activityComponentClass) {
        startActivity(activityComponentClass, null);
    }

    /**
     * 启动activity带参数 bundle
     */
    protected void startActivity(Class<?> activityComponentClass, Bundle bundle) {
        // The intent is built from getActivity() but started through the static mContext.
        Intent in = new Intent(getActivity(), activityComponentClass);
        if (bundle != null) in.putExtras(bundle);
        mContext.startActivity(in);
    }

    @SuppressLint("WrongViewCast")
    protected void initTitleView(View view) {
        try {
            // A layout without the title bar leaves these fields null, and setTitle checks each
            // one. A view of an unexpected type throws ClassCastException, which is caught and
            // only printed.
            title_tv = view.findViewById(R.id.title_tv);
            left_btn = view.findViewById(R.id.left_btn);
            rr_left_icon = view.findViewById(R.id.rr_left_icon);
            left_icon = view.findViewById(R.id.left_icon);
            left_tv = view.findViewById(R.id.left_tv);
            right_tv = view.findViewById(R.id.right_tv);
            rr_right_icon = view.findViewById(R.id.rr_right_icon);
            // This id comes from the com.hb.dialog library's R class, not the app's.
            right_icon = view.findViewById(com.hb.dialog.R.id.right_icon);
            rlMain = view.findViewById(R.id.ll_title);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置标题，返回键各种的显示
     */
    private void setTitle() {
        //设置头部标题 默认居中
        if (title_tv != null) title_tv.setText(titleName);
        //左邊文字
        if (left_tv != null) {
            // A non-empty name is shown; otherwise the left text is cleared.
            if (leftBtnName != "") {
                left_tv.setText(leftBtnName);
            } else {
                left_tv.setText("");
            }

        }
        //图标
        if (left_icon != null) {
            // leftBtnIcon 0 shows the default zuo drawable, and the back click finishes the
            // activity. A value of 1 hides rr_left_icon. Any other value is used as a drawable id,
            // e.g. R.drawable.x is shown and clicks go to onLeftBtnClick.
            if (leftBtnIcon == 0)
                left_icon.setImageResource(R.drawable.zuo);
            if (leftBtnIcon == 1)
                rr_left_icon.setVisibility(View.GONE);
            else if (leftBtnIcon != 0)
                left_icon.setImageResource(leftBtnIcon);
        }
        //判断模式
        if (left_btn != null) switch (leftBtnState) {
            case "V"://显示
                left_btn.setVisibility(View.VISIBLE);
                break;
            case "G"://隐藏
                left_btn.setVisibility(View.GONE);
                break;
            case "I"://不可见
                left_btn.setVisibility(View.INVISIBLE);
                break;
        }
        //返回
        if (left_btn != null) left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same leftBtnIcon value selects the action: 0 closes the host activity, and
                // anything else hands the click to the subclass.
                if (leftBtnIcon == 0) {
                    getActivity().finish();
                } else {
                    onLeftBtnClick(v);
                }
            }
        });
        // Entered when either right view exists; rr_right_icon and right_tv are set up only where
        // the layout holds them.
        if (right_tv != null || right_icon != null) {
            if (rr_right_icon != null) rr_right_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightBtnClick();
                }
            });
            //右
            if (right_tv != null) right_tv.setText(rightBtnName);
            // rightBtnIcon becomes the background of right_tv; right_icon is not changed.
            if (right_tv != null && rightBtnIcon != 0) {
                right_tv.setBackgroundResource(rightBtnIcon);
            }
        }
        //无实际作用，留存
        switch (systemBarState) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    protected void onLeftBtnClick(View view) {

    }

    protected void onRightBtnClick() {

    }

    /**
     * setTitle reads the fields, not these getters, so these return constants.
     */
    protected String getTitleName() {
        return "";
    }

    protected String getRightBtnName() {
        return "";
    }

    protected int getRightBtnIcon() {
        return 0;
    }

    /**
     * Replaces the entire content of the host activity, not just this fragment's view.
     */
    public void setContentView(int layoutResID) {
        getActivity().setContentView(layoutResID);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getActivity().setContentView(view, params);
    }

    public void setContentView(View view) {
        getActivity().setContentView(view);
    }

    private Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only when a view was bound, and is cleared after unbinding.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The holder is built once and wraps the whole host activity rather than this fragment's view;
     * its retry action calls onLoadRetry.
     */
    protected void initLoadingStatusViewIfNeed() {
        // 1、在绑定View的时候初始化加载状态View
        if (mHolder == null) {
            mHolder = Gloading.getDefault().wrap(getActivity()).withRetry(new Runnable() {
                @Override
                public void run() {
                    onLoadRetry();
                }
            });
        }
    }

    protected void onLoadRetry() {
    }

    /**
     * 请求网络等情况下展示的Loading状态页
     */
    public void showLoading() {
        // 3、调用Activity／Fragment／View的showLoading方法
        initLoadingStatusViewIfNeed();
        // Each show method first makes sure the holder exists, so any of them can be called first.
        mHolder.showLoading();
    }

    /**
     * 请求网络成功后请求成功的状态页
     */
    public void showLoadSuccess() {
        // 3、调用Activity／Fragment／View的showLoadSuccess方法
        initLoadingStatusViewIfNeed();
        mHolder.showLoadSuccess();
    }

    /**
     * 请求网络失败后展示重试的状态页
     */
    public void showLoadFailed() {
        // 3、调用Activity／Fragment／View的showLoadFailed方法
        initLoadingStatusViewIfNeed();
        mHolder.showLoadFailed();
    }

    /**
     * 请求网路为空，页面为空的情况下使用的状态页
     */
    public void showEmpty() {
        // 3、调用Activity／Fragment／View的showEmpty方法
        initLoadingStatusViewIfNeed();
        mHolder.showEmpty();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back after super stores it; isVisible mirrors it, and the matching hook
        // is called on every change.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected boolean isVisible;

    /**
     * 可见
     */
    @Override
    public void onVisible() {

    }

    /**
     * 不可见
     */
    @Override
    public void onInvisible() {

    }

    /**
     * 是否可以实现沉浸式，当为true的时候才可以执行initImmersionBar方法
     * Immersion bar enabled boolean.
     *
     * @return the boolean
     */
    protected boolean isImmersionBarEnabled() {
        // Read once in onCreateView when the view is first built.
        return true;
    }

}
