/*
 * Connects SuspiciousCarAddPhotoActivity to its layout. The constructor looks up nine views by id,
 * stores each in the activity's matching field and routes every click to the activity's single
 * onClick, which receives the clicked view to tell them apart. unbind reverses this, clearing the
 * fields and removing the listeners so the views stop referring to the activity. Each instance
 * binds once and unbinds once; a second unbind throws.
 */
package com.obvovel.suscar.addphoto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class SuspiciousCarAddPhotoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, which is how a repeated unbind is detected.
   */
  private SuspiciousCarAddPhotoActivity target;

  /**
   * The clickable views are kept here apart from the activity's fields, so unbind can still remove
   * their listeners after those fields are cleared.
   */
  private View viewBtNext;
  private View viewTvNonext;
  private View viewIvChepai;
  private View viewIvZheng;
  private View viewIvCe;
  private View viewBtSave;
  private View viewBtDel1;
  private View viewBtDel2;
  private View viewBtDel3;

  @UiThread
  public SuspiciousCarAddPhotoActivity_ViewBinding(SuspiciousCarAddPhotoActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set;
    // otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuspiciousCarAddPhotoActivity_ViewBinding(final SuspiciousCarAddPhotoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source, and the quoted text names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_chepai, "field 'iv_chepai' and method 'onClick'");
    // castView checks the found view against ImageView and throws on a mismatch here rather than
    // failing later at use.
    target.iv_chepai = Utils.castView(view, R.id.iv_chepai, "field 'iv_chepai'", ImageView.class);
    viewIvChepai = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zheng, "field 'iv_zheng' and method 'onClick'");
    target.iv_zheng = Utils.castView(view, R.id.iv_zheng, "field 'iv_zheng'", ImageView.class);
    viewIvZheng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ce, "field 'iv_ce' and method 'onClick'");
    target.iv_ce = Utils.castView(view, R.id.iv_ce, "field 'iv_ce'", ImageView.class);
    viewIvCe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three delete buttons share the same onClick as the photos; the clicked view passed in is
    // what separates them.
    view = Utils.findRequiredView(source, R.id.bt_del1, "field 'bt_del1' and method 'onClick'");
    target.bt_del1 = Utils.castView(view, R.id.bt_del1, "field 'bt_del1'", Button.class);
    viewBtDel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_del2, "field 'bt_del2' and method 'onClick'");
    target.bt_del2 = Utils.castView(view, R.id.bt_del2, "field 'bt_del2'", Button.class);
    viewBtDel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_del3, "field 'bt_del3' and method 'onClick'");
    target.bt_del3 = Utils.castView(view, R.id.bt_del3, "field 'bt_del3'", Button.class);
    viewBtDel3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'bt_next' and method 'onClick'");
    target.bt_next = Utils.castView(view, R.id.bt_next, "field 'bt_next'", Button.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'bt_save' and method 'onClick'");
    target.bt_save = Utils.castView(view, R.id.bt_save, "field 'bt_save'", Button.class);
    viewBtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_noNext is a TextView, yet it is bound like the buttons and forwards to the same onClick.
    view = Utils.findRequiredView(source, R.id.tv_noNext, "field 'tv_noNext' and method 'onClick'");
    target.tv_noNext = Utils.castView(view, R.id.tv_noNext, "field 'tv_noNext'", TextView.class);
    viewTvNonext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field, so the rest of unbind can still reach
    // the activity.
    SuspiciousCarAddPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind throw instead of running twice.
    this.target = null;

    // Nulling the activity's fields drops its references to views of a layout that is going away.
    target.iv_chepai = null;
    target.iv_zheng = null;
    target.iv_ce = null;
    target.bt_del1 = null;
    target.bt_del2 = null;
    target.bt_del3 = null;
    target.bt_next = null;
    target.bt_save = null;
    target.tv_noNext = null;

    // Removing each listener drops the anonymous listener's hold on target, so the views no longer
    // keep the activity reachable.
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewTvNonext.setOnClickListener(null);
    viewTvNonext = null;
    viewIvChepai.setOnClickListener(null);
    viewIvChepai = null;
    viewIvZheng.setOnClickListener(null);
    viewIvZheng = null;
    viewIvCe.setOnClickListener(null);
    viewIvCe = null;
    viewBtSave.setOnClickListener(null);
    viewBtSave = null;
    viewBtDel1.setOnClickListener(null);
    viewBtDel1 = null;
    viewBtDel2.setOnClickListener(null);
    viewBtDel2 = null;
    viewBtDel3.setOnClickListener(null);
    viewBtDel3 = null;
  }
}
