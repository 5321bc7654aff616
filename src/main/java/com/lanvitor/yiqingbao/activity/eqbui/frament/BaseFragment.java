/*
 * Runs loadData only when the fragment is both visible and has a view: at onActivityCreated if the
 * pager has already marked it visible, and in setUserVisibleHint each time it turns visible
 * afterwards. loadData can run many times, so subclasses must tolerate repeats.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A fragment that loads its data when the user sees it: once its view is made while it is
 * visible, and again each time it becomes visible with its view in place.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void loadData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view check skips hints that arrive before the view exists. onActivityCreated covers
        // that case instead.
        if (isVisibleToUser && getView() != null) {
            loadData();
        }
    }
}
