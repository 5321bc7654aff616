/*
 * Connects RecordDetailsActivity's TextView fields to the views of its layout and routes four of
 * them to the activity's onClick. The constructor finds each id in the source view, checks its
 * type, and stores it on the activity, keeping the four clickable views in its own fields. unbind
 * reverses this exactly once, clearing the activity's fields and removing those listeners.
 */
package com.obvovel.record.recodetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class RecordDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind relies on null to detect a second call.
   */
  private RecordDetailsActivity target;

  /**
   * Kept so that unbind can still remove the click listeners after the activity's fields have been
   * cleared.
   */
  private View viewTvCommti;
  private View viewTvChangeAnjian;
  private View viewTvChangeXianchangjiben;
  private View viewTvChangeChuliyijian;

  @UiThread
  public RecordDetailsActivity_ViewBinding(RecordDetailsActivity target) {
    // Uses the decor view of the activity's window as source, so the content layout must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordDetailsActivity_ViewBinding(final RecordDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field in its message, when the id is missing or the view is
    // not a TextView. The layout must therefore contain every one of these ids.
    target.tvJianchashijian = Utils.findRequiredViewAsType(source, R.id.tv_jianchashijian, "field 'tvJianchashijian'", TextView.class);
    target.tvXianchangfuze = Utils.findRequiredViewAsType(source, R.id.tv_xianchangfuze, "field 'tvXianchangfuze'", TextView.class);
    target.tvBeijianchaname = Utils.findRequiredViewAsType(source, R.id.tv_beijianchaname, "field 'tvBeijianchaname'", TextView.class);
    target.tvBeijianchaxingbie = Utils.findRequiredViewAsType(source, R.id.tv_beijianchaxingbie, "field 'tvBeijianchaxingbie'", TextView.class);
    target.tvBjcohone = Utils.findRequiredViewAsType(source, R.id.tv_bjcohone, "field 'tvBjcohone'", TextView.class);
    target.tvJcgx = Utils.findRequiredViewAsType(source, R.id.tv_jcgx, "field 'tvJcgx'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvAnyou = Utils.findRequiredViewAsType(source, R.id.tv_anyou, "field 'tvAnyou'", TextView.class);
    target.tvKanyandidian = Utils.findRequiredViewAsType(source, R.id.tv_kanyandidian, "field 'tvKanyandidian'", TextView.class);
    target.tvZjhm = Utils.findRequiredViewAsType(source, R.id.tv_zjhm, "field 'tvZjhm'", TextView.class);
    target.tvJianchajsshijian = Utils.findRequiredViewAsType(source, R.id.tv_jianchajsshijian, "field 'tvJianchajsshijian'", TextView.class);
    target.tvCcwz = Utils.findRequiredViewAsType(source, R.id.tv_ccwz, "field 'tvCcwz'", TextView.class);
    target.tvXxm = Utils.findRequiredViewAsType(source, R.id.tv_xxm, "field 'tvXxm'", TextView.class);
    target.tvFddb = Utils.findRequiredViewAsType(source, R.id.tv_fddb, "field 'tvFddb'", TextView.class);
    target.tvLxdh = Utils.findRequiredViewAsType(source, R.id.tv_lxdh, "field 'tvLxdh'", TextView.class);
    target.tvShmc = Utils.findRequiredViewAsType(source, R.id.tv_shmc, "field 'tvShmc'", TextView.class);
    target.tvShzz = Utils.findRequiredViewAsType(source, R.id.tv_shzz, "field 'tvShzz'", TextView.class);
    target.tvXukezh = Utils.findRequiredViewAsType(source, R.id.tv_xukezh, "field 'tvXukezh'", TextView.class);
    target.tvJibenqk = Utils.findRequiredViewAsType(source, R.id.tv_jibenqk, "field 'tvJibenqk'", TextView.class);
    target.tvChulyj = Utils.findRequiredViewAsType(source, R.id.tv_chulyj, "field 'tvChulyj'", TextView.class);
    target.tvSzjy = Utils.findRequiredViewAsType(source, R.id.tv_szjy, "field 'tvSzjy'", TextView.class);
    // Clickable views are found untyped first and then cast, so the same View can also be kept in
    // viewTvCommti for its listener.
    view = Utils.findRequiredView(source, R.id.tv_commti, "field 'tvCommti' and method 'onClick'");
    target.tvCommti = Utils.castView(view, R.id.tv_commti, "field 'tvCommti'", TextView.class);
    viewTvCommti = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call the activity's single onClick, which receives the clicked
        // view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_xianchangjiben, "field 'tvChangeXianchangjiben' and method 'onClick'");
    target.tvChangeXianchangjiben = Utils.castView(view, R.id.tv_change_xianchangjiben, "field 'tvChangeXianchangjiben'", TextView.class);
    viewTvChangeXianchangjiben = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_chuliyijian, "field 'tvChangeChuliyijian' and method 'onClick'");
    target.tvChangeChuliyijian = Utils.castView(view, R.id.tv_change_chuliyijian, "field 'tvChangeChuliyijian'", TextView.class);
    viewTvChangeChuliyijian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_anjian, "field 'tvChangeAnjian' and method 'onClick'");
    target.tvChangeAnjian = Utils.castView(view, R.id.tv_change_anjian, "field 'tvChangeAnjian'", TextView.class);
    viewTvChangeAnjian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener, so this class adds no click handling to tvChangeXianchang.
    target.tvChangeXianchang = Utils.findRequiredViewAsType(source, R.id.tv_change_xianchang, "field 'tvChangeXianchang'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordDetailsActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above catches any later call.
    this.target = null;

    // After this, the activity must not use these fields, because they are all null.
    target.tvJianchashijian = null;
    target.tvXianchangfuze = null;
    target.tvBeijianchaname = null;
    target.tvBeijianchaxingbie = null;
    target.tvBjcohone = null;
    target.tvJcgx = null;
    target.tvAddress = null;
    target.tvAnyou = null;
    target.tvKanyandidian = null;
    target.tvZjhm = null;
    target.tvJianchajsshijian = null;
    target.tvCcwz = null;
    target.tvXxm = null;
    target.tvFddb = null;
    target.tvLxdh = null;
    target.tvShmc = null;
    target.tvShzz = null;
    target.tvXukezh = null;
    target.tvJibenqk = null;
    target.tvChulyj = null;
    target.tvSzjy = null;
    target.tvCommti = null;
    target.tvChangeXianchangjiben = null;
    target.tvChangeChuliyijian = null;
    target.tvChangeAnjian = null;
    target.tvChangeXianchang = null;

    // Listeners are removed through the kept views because the activity's fields are already null
    // at this point.
    viewTvCommti.setOnClickListener(null);
    viewTvCommti = null;
    viewTvChangeAnjian.setOnClickListener(null);
    viewTvChangeAnjian = null;
    viewTvChangeXianchangjiben.setOnClickListener(null);
    viewTvChangeXianchangjiben = null;
    viewTvChangeChuliyijian.setOnClickListener(null);
    viewTvChangeChuliyijian = null;
  }
}
