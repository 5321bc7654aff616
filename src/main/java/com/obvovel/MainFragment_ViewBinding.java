/*
 * Wires a MainFragment to its inflated layout. The constructor looks up eighteen views by id and
 * stores them in the fragment's fields. It gives seven of them click listeners that all call the
 * fragment's single onClick method. Those seven views are also kept here, because unbind needs
 * them to detach their listeners after the fragment's fields have been cleared. Binding must
 * happen before the fragment uses its views, and unbind can succeed only once per binding.
 */
package com.obvovel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.chart.Utils.UpView;
import com.lanvitor.yiqingbao.activity.eqbui.utils.MyGridView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, and its null check is what makes a second unbind fail.
   */
  private MainFragment target;

  /**
   * Each of these holds a view that received a click listener. unbind can then reset that listener
   * even though the fragment's own field for the view is already null.
   */
  private View ivyinView;
  private View textViewSerachView;
  private View btnZxingView;
  private View layoutZxingView;
  private View mainWorkView;
  private View mainTongjiView;
  private View upview1View;

  /**
   * This must run on the UI thread, and source is the root view that is searched. findRequiredView
   * throws when an id is absent, with a message built from the description string naming the field
   * and method. castView does the same when the view is not of the expected class.
   */
  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view, so the view can be cast into the fragment field
    // and also remembered for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.ivyin, "field 'ivyin' and method 'onClick'");
    target.ivyin = Utils.castView(view, R.id.ivyin, "field 'ivyin'", TextView.class);
    ivyinView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap reaches onClick once. The clicked view is passed through so
    // onClick can tell the seven sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views without click handling are found and type-checked in one call and are not stored here,
    // because unbind has no listener to clear on them.
    target.tvNanyang = Utils.findRequiredViewAsType(source, R.id.tv_nanyang2, "field 'tvNanyang'", TextView.class);
    target.tvLuohe = Utils.findRequiredViewAsType(source, R.id.tv_luohe, "field 'tvLuohe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textView_serach, "field 'textViewSerach' and method 'onClick'");
    target.textViewSerach = Utils.castView(view, R.id.textView_serach, "field 'textViewSerach'", TextView.class);
    textViewSerachView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zxing, "field 'btnZxing' and method 'onClick'");
    target.btnZxing = Utils.castView(view, R.id.btn_zxing, "field 'btnZxing'", Button.class);
    btnZxingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_zxing, "field 'layoutZxing' and method 'onClick'");
    target.layoutZxing = Utils.castView(view, R.id.layout_zxing, "field 'layoutZxing'", LinearLayout.class);
    layoutZxingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_work, "field 'mainWork' and method 'onClick'");
    target.mainWork = Utils.castView(view, R.id.main_work, "field 'mainWork'", LinearLayout.class);
    mainWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_tongji, "field 'mainTongji' and method 'onClick'");
    target.mainTongji = Utils.castView(view, R.id.main_tongji, "field 'mainTongji'", LinearLayout.class);
    mainTongjiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Both grids are checked against MyGridView, so their layout entries must be that class or
    // binding throws.
    target.gridViewChachu = Utils.findRequiredViewAsType(source, R.id.gridView_chachu, "field 'gridViewChachu'", MyGridView.class);
    target.gridViewChaxun = Utils.findRequiredViewAsType(source, R.id.gridView_chaxun, "field 'gridViewChaxun'", MyGridView.class);
    target.tbtv = Utils.findRequiredViewAsType(source, R.id.tbtv, "field 'tbtv'", TextView.class);
    target.ivFragmentText = Utils.findRequiredViewAsType(source, R.id.iv_fragment_text, "field 'ivFragmentText'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upview1, "field 'upview1' and method 'onClick'");
    target.upview1 = Utils.castView(view, R.id.upview1, "field 'upview1'", UpView.class);
    upview1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.layoutUpview1 = Utils.findRequiredViewAsType(source, R.id.layout_upview1, "field 'layoutUpview1'", LinearLayout.class);
    target.myListViewToutiao = Utils.findRequiredViewAsType(source, R.id.myListView_toutiao, "field 'myListViewToutiao'", RecyclerView.class);
    target.layoutMyListViewToutiao = Utils.findRequiredViewAsType(source, R.id.layout_myListView_toutiao, "field 'layoutMyListViewToutiao'", LinearLayout.class);
    target.textViewShuzi1 = Utils.findRequiredViewAsType(source, R.id.textView_shuzi1, "field 'textViewShuzi1'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  /**
   * Subclasses that override unbind must call this implementation, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second call finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references into the view tree, so the fragment does
    // not keep a discarded layout reachable.
    target.ivyin = null;
    target.tvNanyang = null;
    target.tvLuohe = null;
    target.textViewSerach = null;
    target.btnZxing = null;
    target.layoutZxing = null;
    target.mainWork = null;
    target.mainTongji = null;
    target.gridViewChachu = null;
    target.gridViewChaxun = null;
    target.tbtv = null;
    target.ivFragmentText = null;
    target.upview1 = null;
    target.layoutUpview1 = null;
    target.myListViewToutiao = null;
    target.layoutMyListViewToutiao = null;
    target.textViewShuzi1 = null;
    target.refreshLayout = null;

    // The listeners are detached last. Each anonymous listener captured target, so removing it
    // stops a lingering view from reaching the fragment.
    ivyinView.setOnClickListener(null);
    ivyinView = null;
    textViewSerachView.setOnClickListener(null);
    textViewSerachView = null;
    btnZxingView.setOnClickListener(null);
    btnZxingView = null;
    layoutZxingView.setOnClickListener(null);
    layoutZxingView = null;
    mainWorkView.setOnClickListener(null);
    mainWorkView = null;
    mainTongjiView.setOnClickListener(null);
    mainTongjiView = null;
    upview1View.setOnClickListener(null);
    upview1View = null;
  }
}
