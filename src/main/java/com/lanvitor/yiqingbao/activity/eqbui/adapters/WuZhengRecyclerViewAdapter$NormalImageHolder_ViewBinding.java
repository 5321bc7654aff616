/*
 * Connects a WuZhengRecyclerViewAdapter.NormalImageHolder to its row view. The constructor fills
 * the holder's image and caption fields from the ids picture and tv_picture, and ButterKnife
 * throws if either view is missing or of another type. unbind clears both fields and the target,
 * and a second call throws IllegalStateException.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import com.lanvitor.yiqingbao.activity.R;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;


public class WuZhengRecyclerViewAdapter$NormalImageHolder_ViewBinding implements Unbinder {
  private WuZhengRecyclerViewAdapter.NormalImageHolder target;

  @UiThread
  public WuZhengRecyclerViewAdapter$NormalImageHolder_ViewBinding(
      WuZhengRecyclerViewAdapter.NormalImageHolder target, View source) {
    this.target = target;

    target.mPicture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'mPicture'", ImageView.class);
    target.tvpicture = Utils.findRequiredViewAsType(source, R.id.tv_picture, "field 'tvpicture'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WuZhengRecyclerViewAdapter.NormalImageHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPicture = null;
    target.tvpicture = null;
  }
}
