/*
 * Shows a suspect's basic-info layout and opens AddotherContactType when the add-contact row is
 * tapped; initData must look up that row before initListener attaches the click handler to it.
 */
package com.example.zsk.yiqingbaotest.UI.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.zsk.yiqingbaotest.UI.activity.AddotherContactType;
import com.lanvitor.yiqingbao.activity.R;

public class SuspectBaseFragment extends Fragment {
    private View view;
    private LinearLayout addContact;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.suspect_base_fragment, container, false);
        initData();
        initListener();
        return view;
    }

    private void initListener() {
        addContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened with startActivity, so nothing comes back to this fragment.
                Intent intent = new Intent(getActivity(), AddotherContactType.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        addContact=(LinearLayout)view.findViewById(R.id.add_way_contact);
    }
}
