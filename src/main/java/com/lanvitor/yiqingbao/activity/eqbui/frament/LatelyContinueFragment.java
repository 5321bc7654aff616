/*
 * Inflates fragment_lately as a static page with no data or listeners and keeps its root in the
 * view field.
 */
package com.lanvitor.yiqingbao.activity.eqbui.frament;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.yiqingbao.activity.R;

public class LatelyContinueFragment extends Fragment {
    View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view to container itself.
        view = inflater.inflate(R.layout.fragment_lately, container, false);


        return  view;
    }
}
