/*
 * Inflates car_message_picture_fragment and returns it as the fragment's view. It looks up no
 * child views and attaches no data or listeners; it only keeps the view in a field.
 */
package com.example.zsk.yiqingbaotest.UI.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.yiqingbao.activity.R;

public class CarPictureFragment extends Fragment{
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.car_message_picture_fragment,container,false);
        return view;
    }
}
