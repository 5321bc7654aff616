package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.support.v7.widget.RecyclerView;

/**
 * 案件详情的列表适配器。AnJianDetailActivity 只声明并刷新它，没有界面创建它，
 * 所以这里只有类型本身。
 */
public abstract class AnjiAnDetailAdapter extends RecyclerView.Adapter {
}
