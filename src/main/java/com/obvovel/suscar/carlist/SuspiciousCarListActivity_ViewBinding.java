/*
 * Connects SuspiciousCarListActivity to its layout. The constructor finds each view by id and
 * stores it in the activity's fields. It adds click listeners to the back icon, the floating
 * button, the filter icon and the clear icon, all forwarding to the activity's one onClick. unbind
 * nulls the fields and removes those listeners, and it can run only once.
 */
package com.obvovel.suscar.carlist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class SuspiciousCarListActivity_ViewBinding implements Unbinder {
  private SuspiciousCarListActivity target;

  /**
   * The four clicked views, kept so unbind can remove their listeners after the activity fields
   * are cleared.
   */
  private View viewBtnFab;
  private View viewIvShanchu;
  private View viewImgShaixuan;
  private View viewIvFanhui;

  @UiThread
  public SuspiciousCarListActivity_ViewBinding(SuspiciousCarListActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuspiciousCarListActivity_ViewBinding(final SuspiciousCarListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing.
    // castView throws the same if the view has another type; for example, btn_fab must be a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.iv_fanhui, "field 'iv_fanhui' and method 'onClick'");
    target.iv_fanhui = Utils.castView(view, R.id.iv_fanhui, "field 'iv_fanhui'", ImageView.class);
    viewIvFanhui = view;
    // A click that arrives before the previous one has been handled on the main thread is dropped.
    // onClick receives the clicked view and must switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStarttime = Utils.findRequiredViewAsType(source, R.id.tv_starttime, "field 'tvStarttime'", TextView.class);
    target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
    target.layout_page = Utils.findRequiredViewAsType(source, R.id.layout_page, "field 'layout_page'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_fab, "field 'btnFab' and method 'onClick'");
    target.btnFab = Utils.castView(view, R.id.btn_fab, "field 'btnFab'", RelativeLayout.class);
    viewBtnFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_search, the date labels, et_search and the list views are only bound and get no listener.
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_shaixuan, "field 'img_shaixuan' and method 'onClick'");
    target.img_shaixuan = Utils.castView(view, R.id.img_shaixuan, "field 'img_shaixuan'", ImageView.class);
    viewImgShaixuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_shanchu, "field 'iv_shanchu' and method 'onClick'");
    target.iv_shanchu = Utils.castView(view, R.id.iv_shanchu, "field 'iv_shanchu'", ImageView.class);
    viewIvShanchu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.textView_flag = Utils.findRequiredViewAsType(source, R.id.textView_flag, "field 'textView_flag'", TextView.class);
    target.textView_num = Utils.findRequiredViewAsType(source, R.id.textView_num, "field 'textView_num'", TextView.class);
    target.textView_page = Utils.findRequiredViewAsType(source, R.id.textView_page, "field 'textView_page'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuspiciousCarListActivity target = this.target;
    // target is cleared before the fields are, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_fanhui = null;
    target.tvStarttime = null;
    target.tvEndtime = null;
    target.layout_page = null;
    target.btnFab = null;
    target.iv_search = null;
    target.img_shaixuan = null;
    target.et_search = null;
    target.iv_shanchu = null;
    target.rv_list = null;
    target.textView_flag = null;
    target.textView_num = null;
    target.textView_page = null;
    target.emptyView = null;

    // The anonymous listeners hold the activity, so removing them drops the views' references to
    // it.
    viewBtnFab.setOnClickListener(null);
    viewBtnFab = null;
    viewIvShanchu.setOnClickListener(null);
    viewIvShanchu = null;
    viewImgShaixuan.setOnClickListener(null);
    viewImgShaixuan = null;
    viewIvFanhui.setOnClickListener(null);
    viewIvFanhui = null;
  }
}
