/*
 * Connects the activity's annotated fields and click handlers to the views of its layout, and
 * disconnects them on unbind. The one-argument constructor uses the window's decor view as the
 * root. Each required view is looked up by id and cast, and the lookup fails with the given
 * description if the view is missing or of the wrong type. Four views also get debouncing click
 * listeners, which are kept in fields so unbind can remove them. unbind clears every bound field
 * and listener and may run only once.
 */
package com.obvovel.susperson.susperson_gather_idcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;

public class SuspersonGatherIdcardActivity_ViewBinding implements Unbinder {
  private SuspersonGatherIdcardActivity target;

  /**
   * This field and the three below keep the clickable views, so unbind() can detach their
   * listeners after the target's fields are cleared.
   */
  private View viewTvBirthdata;

  private View viewTvSkip;

  private View viewBtNext;

  private View viewBtUpdate;

  @UiThread
  public SuspersonGatherIdcardActivity_ViewBinding(SuspersonGatherIdcardActivity target) {
    // Lookups are rooted in the window decor view, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuspersonGatherIdcardActivity_ViewBinding(final SuspersonGatherIdcardActivity target,
      View source) {
    this.target = target;

    View view;
    // Views without handlers are found and cast in one call; a missing id or a wrong class throws
    // with the quoted field name.
    target.ivFrondPicture = Utils.findRequiredViewAsType(source, R.id.iv_frond_picture, "field 'ivFrondPicture'", ImageView.class);
    target.vZmView = Utils.findRequiredView(source, R.id.v_zm_view, "field 'vZmView'");
    target.ivBackPicture = Utils.findRequiredViewAsType(source, R.id.iv_back_picture, "field 'ivBackPicture'", ImageView.class);
    target.vBmView = Utils.findRequiredView(source, R.id.v_bm_view, "field 'vBmView'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    target.tvXingbie = Utils.findRequiredViewAsType(source, R.id.tv_xingbie, "field 'tvXingbie'", EditText.class);
    target.tvMingzu = Utils.findRequiredViewAsType(source, R.id.tv_mingzu, "field 'tvMingzu'", EditText.class);
    target.tvIdnumber = Utils.findRequiredViewAsType(source, R.id.tv_idnumber, "field 'tvIdnumber'", EditText.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", EditText.class);
    target.tvSingdepartment = Utils.findRequiredViewAsType(source, R.id.tv_singdepartment, "field 'tvSingdepartment'", EditText.class);
    // For views with handlers, the lookup and the cast are split, so the raw view can also get a
    // listener and be remembered.
    view = Utils.findRequiredView(source, R.id.tv_birthdata, "field 'tvBirthdata' and method 'takePicturtv_message_birthdataeFroFrond'");
    target.tvBirthdata = Utils.castView(view, R.id.tv_birthdata, "field 'tvBirthdata'", TextView.class);
    viewTvBirthdata = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap opens the date dialog
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePicturtv_message_birthdataeFroFrond();
      }
    });
    target.llFront = Utils.findRequiredViewAsType(source, R.id.ll_front, "field 'llFront'", LinearLayout.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onClick'");
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    viewTvSkip = view;
    // tvSkip, btNext and btUpdate all route to the same onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_update, "field 'btUpdate' and method 'onClick'");
    target.btUpdate = Utils.castView(view, R.id.bt_update, "field 'btUpdate'", Button.class);
    viewBtUpdate = view;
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
    SuspersonGatherIdcardActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFrondPicture = null;
    target.vZmView = null;
    target.ivBackPicture = null;
    target.vBmView = null;
    target.tvName = null;
    target.tvXingbie = null;
    target.tvMingzu = null;
    target.tvIdnumber = null;
    target.tvAddress = null;
    target.tvSingdepartment = null;
    target.tvBirthdata = null;
    target.llFront = null;
    target.llBack = null;
    target.tvSkip = null;
    target.btNext = null;
    target.btUpdate = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous classes
    // that capture target.
    viewTvBirthdata.setOnClickListener(null);
    viewTvBirthdata = null;
    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewBtUpdate.setOnClickListener(null);
    viewBtUpdate = null;
  }
}
