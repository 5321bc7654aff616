/*
 * A TabsActivity with four vehicle pages. titles supplies the tab names, and page builds a new
 * fragment whenever the pager asks for a position.
 */
package com.example.zsk.yiqingbaotest.UI.activity;

import android.support.v4.app.Fragment;

import com.example.zsk.yiqingbaotest.UI.fragment.CarBaseFragment;
import com.example.zsk.yiqingbaotest.UI.fragment.CarBreakRuleFragment;
import com.example.zsk.yiqingbaotest.UI.fragment.CarLegalFragment;
import com.example.zsk.yiqingbaotest.UI.fragment.CarPictureFragment;

/**
 * 车辆信息：基本信息、违章记录、涉案记录、照片
 */
public class CarMessageActivity extends TabsActivity {

    @Override
    String[] titles() {
        return new String[]{"基本信息", "违章记录", "涉案记录", "照片"};
    }

    @Override
    Fragment page(int position) {
        // Cases follow the order of titles; the pager only asks for 0 to 3, so default serves 照片
        // and catches any higher position.
        switch (position) {
            case 0:
                return new CarBaseFragment();
            case 1:
                return new CarBreakRuleFragment();
            case 2:
                return new CarLegalFragment();
            default:
                return new CarPictureFragment();
        }
    }
}
