/*
 * Runs the common creation steps for subclass screens in a fixed order: content view, view
 * binding, initView, title and up arrow, then initData. The up arrow closes the screen, and
 * onDestroy releases the bindings made in onCreate.
 */
package com.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 封装activity: shows the subclass's layout, binds its views, then runs initView and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {
    //上下文
    protected Context mContext;
    //标题栏: 标题, 左侧返回键 ("V" 显示)
    protected String toolBarName;
    protected String toolBarLeftState;
    //列表页码
    protected int page = 1;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout must be set before ButterKnife.bind, which looks views up in it.
        setContentView(setLayoutContent(savedInstanceState));
        unbinder = ButterKnife.bind(this);
        initView();
        // Checked after initView, so a subclass can set toolBarName there.
        if (toolBarName != null) {
            setTitle(toolBarName);
        }
        if (getSupportActionBar() != null) {
            // Only the exact text "V" turns on the up arrow. null or any other value hides it.
            getSupportActionBar().setDisplayHomeAsUpEnabled("V".equals(toolBarLeftState));
        }
        initData();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * 设置主布局
     *
     * @return 布局id
     */
    protected abstract int setLayoutContent(Bundle savedInstanceState);

    /**
     * 设置view
     */
    protected void initView() {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * Retry of a failed load; subclasses whose loading view offers retry reload here.
     */
    protected void onLoadRetry() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
