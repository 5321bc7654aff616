/*
 * Connects SuspersonActivity to its layout. The constructor looks up each required view by id,
 * casts it into the activity's fields, and routes clicks on the back button, the add button and
 * the four search-bar views to onClick or onSearchClick. Views that carry listeners are also kept
 * here, so unbind can clear their listeners after nulling the activity fields. unbind can run only
 * once.
 */
package com.obvovel.susperson.susperson_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class SuspersonActivity_ViewBinding implements Unbinder {
  private SuspersonActivity target;

  /**
   * Each of these fields holds a view whose click listener must be removed on unbind.
   */
  private View view2131297257;

  private View view2131296933;

  private View view2131297306;

  private View view2131297316;

  private View view2131297305;

  private View view2131296525;

  @UiThread
  public SuspersonActivity_ViewBinding(SuspersonActivity target) {
    // Without an explicit root, views are looked up from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuspersonActivity_ViewBinding(final SuspersonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method from the
    // description string, so a layout missing any of these views fails at bind time.
    view = Utils.findRequiredView(source, R.id.iv_fanhui, "field 'ivFanhui' and method 'onClick'");
    target.ivFanhui = Utils.castView(view, R.id.iv_fanhui, "field 'ivFanhui'", ImageView.class);
    view2131297257 = view;
    // DebouncingOnClickListener ignores a further click until the reset it posts to the main
    // thread has run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onSearchClick'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    view2131296933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shanchu, "field 'ivShanchu' and method 'onSearchClick'");
    target.ivShanchu = Utils.castView(view, R.id.iv_shanchu, "field 'ivShanchu'", ImageView.class);
    view2131297306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onSearchClick'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    view2131297316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_shaixuan, "field 'ivShaixuan' and method 'onSearchClick'");
    target.ivShaixuan = Utils.castView(view, R.id.iv_shaixuan, "field 'ivShaixuan'", ImageView.class);
    view2131297305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick(v);
      }
    });
    // Views without listeners are only bound and typed, not stored in this object.
    target.tvMarkNum = Utils.findRequiredViewAsType(source, R.id.tv_mark_num, "field 'tvMarkNum'", TextView.class);
    target.textViewPage = Utils.findRequiredViewAsType(source, R.id.textView_page, "field 'textViewPage'", TextView.class);
    target.classHeader = Utils.findRequiredViewAsType(source, R.id.class_header, "field 'classHeader'", ClassicsHeader.class);
    target.rvSusperson = Utils.findRequiredViewAsType(source, R.id.rv_susperson, "field 'rvSusperson'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.imgEmpty = Utils.findRequiredViewAsType(source, R.id.img_empty, "field 'imgEmpty'", ImageView.class);
    target.textViewPagenow = Utils.findRequiredViewAsType(source, R.id.textView_pagenow, "field 'textViewPagenow'", TextView.class);
    target.tvStarttime = Utils.findRequiredViewAsType(source, R.id.tv_starttime, "field 'tvStarttime'", TextView.class);
    target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    // btn_fab is bound only for its click and has no field in the activity, so view2131296525 is
    // its only reference here.
    view = Utils.findRequiredView(source, R.id.btn_fab, "method 'onClick'");
    view2131296525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SuspersonActivity target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFanhui = null;
    target.etSearch = null;
    target.ivShanchu = null;
    target.ivVoice = null;
    target.ivShaixuan = null;
    target.tvMarkNum = null;
    target.textViewPage = null;
    target.classHeader = null;
    target.rvSusperson = null;
    target.refreshLayout = null;
    target.imgEmpty = null;
    target.textViewPagenow = null;
    target.tvStarttime = null;
    target.tvEndtime = null;
    target.tvType = null;

    // Detaching the listeners drops the anonymous listeners' references to the activity.
    view2131297257.setOnClickListener(null);
    view2131297257 = null;
    view2131296933.setOnClickListener(null);
    view2131296933 = null;
    view2131297306.setOnClickListener(null);
    view2131297306 = null;
    view2131297316.setOnClickListener(null);
    view2131297316 = null;
    view2131297305.setOnClickListener(null);
    view2131297305 = null;
    view2131296525.setOnClickListener(null);
    view2131296525 = null;
  }
}
