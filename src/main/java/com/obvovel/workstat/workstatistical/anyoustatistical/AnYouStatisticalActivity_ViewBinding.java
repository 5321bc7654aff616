/*
 * Binds AnYouStatisticalActivity's views by id into the activity's fields and clears them in
 * unbind. Besides two RecyclerViews and two MyHorizontalScrollView fields, it binds the pie chart,
 * the refresh layout and five total text views. The filter and back icons both forward taps to the
 * activity's one onClick, which must tell them apart by id. The binding keeps both icon views so
 * that unbind can remove their listeners.
 */
package com.obvovel.workstat.workstatistical.anyoustatistical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyHorizontalScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AnYouStatisticalActivity_ViewBinding implements Unbinder {
  private AnYouStatisticalActivity target;

  private View viewIvShaixuan;

  private View viewIvFanhui;

  @UiThread
  public AnYouStatisticalActivity_ViewBinding(AnYouStatisticalActivity target) {
    // Searches the decor view, so the ids must be in the activity's content once it is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnYouStatisticalActivity_ViewBinding(final AnYouStatisticalActivity target, View source) {
    this.target = target;

    View view;
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.rv_list_left = Utils.findRequiredViewAsType(source, R.id.rv_list_left, "field 'rv_list_left'", RecyclerView.class);
    target.content_horsv = Utils.findRequiredViewAsType(source, R.id.content_horsv, "field 'content_horsv'", MyHorizontalScrollView.class);
    target.title_horsv = Utils.findRequiredViewAsType(source, R.id.title_horsv, "field 'title_horsv'", MyHorizontalScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.chart1, "field 'mChart'", PieChart.class);
    target.tv_area_select = Utils.findRequiredViewAsType(source, R.id.tv_area_select, "field 'tv_area_select'", TextView.class);
    // findRequiredView throws IllegalStateException naming the field and method if the id is
    // absent, and castView throws the same way if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_shaixuan, "field 'iv_shaixuan' and method 'onClick'");
    target.iv_shaixuan = Utils.castView(view, R.id.iv_shaixuan, "field 'iv_shaixuan'", ImageView.class);
    viewIvShaixuan = view;
    // After one tap is delivered, further taps on debounced views are dropped until the main
    // thread re-enables them, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.chart_time = Utils.findRequiredViewAsType(source, R.id.chart_time, "field 'chart_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_fanhui, "field 'iv_fanhui' and method 'onClick'");
    target.iv_fanhui = Utils.castView(view, R.id.iv_fanhui, "field 'iv_fanhui'", ImageView.class);
    viewIvFanhui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.tv_weizai = Utils.findRequiredViewAsType(source, R.id.tv_weizai, "field 'tv_weizai'", TextView.class);
    target.tv_xiaoshou = Utils.findRequiredViewAsType(source, R.id.tv_xiaoshou, "field 'tv_xiaoshou'", TextView.class);
    target.tv_wuzheng = Utils.findRequiredViewAsType(source, R.id.tv_wuzheng, "field 'tv_wuzheng'", TextView.class);
    target.tv_qita = Utils.findRequiredViewAsType(source, R.id.tv_qita, "field 'tv_qita'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnYouStatisticalActivity target = this.target;
    // A second call throws, because target is set to null before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list = null;
    target.rv_list_left = null;
    target.content_horsv = null;
    target.title_horsv = null;
    target.refreshLayout = null;
    target.mChart = null;
    target.tv_area_select = null;
    target.iv_shaixuan = null;
    target.chart_time = null;
    target.iv_fanhui = null;
    target.tv_all = null;
    target.tv_weizai = null;
    target.tv_xiaoshou = null;
    target.tv_wuzheng = null;
    target.tv_qita = null;

    // The listeners reach the activity through target, so removing them breaks that reference from
    // the views.
    viewIvShaixuan.setOnClickListener(null);
    viewIvShaixuan = null;
    viewIvFanhui.setOnClickListener(null);
    viewIvFanhui = null;
  }
}
