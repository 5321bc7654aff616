/*
 * A TabsActivity with four pages about one case. titles supplies the tab names, and page builds a
 * new fragment whenever the pager asks for a position.
 */
package com.example.zsk.yiqingbaotest.UI.activity;

import android.support.v4.app.Fragment;

import com.example.zsk.yiqingbaotest.UI.fragment.LawCaseBaseFragment;
import com.example.zsk.yiqingbaotest.UI.fragment.LawCaseEvidenceFragment;
import com.example.zsk.yiqingbaotest.UI.fragment.LawCasePictureFragment_All;
import com.example.zsk.yiqingbaotest.UI.fragment.LawCaseSuspectFragment;

/**
 * 法制案件：基本信息、涉案人员与车辆、证据、照片
 */
public class LawCaseMessageActivity extends TabsActivity {

    @Override
    String[] titles() {
        return new String[]{"基本信息", "涉案人员", "证据", "照片"};
    }

    @Override
    Fragment page(int position) {
        // Cases follow the order of titles; the pager only asks for 0 to 3, so default serves 照片
        // and catches any higher position.
        switch (position) {
            case 0:
                return new LawCaseBaseFragment();
            case 1:
                return new LawCaseSuspectFragment();
            case 2:
                return new LawCaseEvidenceFragment();
            default:
                return new LawCasePictureFragment_All();
        }
    }
}
