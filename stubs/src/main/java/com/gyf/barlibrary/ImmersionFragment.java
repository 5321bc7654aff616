// Stand-in for ImmersionBar's fragment base (com.gyf.barlibrary), which no registry serves: a support
// Fragment whose subclass sets up its bar in initImmersionBar and hears onVisible/onInvisible.
package com.gyf.barlibrary;

import android.support.v4.app.Fragment;

public abstract class ImmersionFragment extends Fragment {

    public abstract void initImmersionBar();

    public void onVisible() {
    }

    public void onInvisible() {
    }
}
