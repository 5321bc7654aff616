/*
 * Inflates the fragment_continue_all layout and returns it as the fragment's view, keeping a
 * reference in a field; there is no other logic or state.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.yiqingbao.activity.R;

public class AllContinueFragment extends Fragment {
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // manager.
        view = inflater.inflate(R.layout.fragment_continue_all, container, false);
        return view;
    }
}
