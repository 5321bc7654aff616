/*
 * A TabsActivity with five pages about a suspect. titles supplies the tab names and page supplies
 * a new fragment for each position.
 */
package com.example.zsk.yiqingbaotest.UI.activity;

import android.support.v4.app.Fragment;

import com.example.zsk.yiqingbaotest.UI.fragment.SuspectAttachmentFragment;
import com.example.zsk.yiqingbaotest.UI.fragment.SuspectBaseFragment;
import com.example.zsk.yiqingbaotest.UI.fragment.SuspectRelationFragment;
import com.example.zsk.yiqingbaotest.UI.fragment.SuspectToolFragment;
import com.example.zsk.yiqingbaotest.UI.fragment.SuspectTransgressFragment;

/**
 * 添加涉案人员：基本信息、关系人、交通工具、违法记录、附件
 */
public class AddSuspectInfoActivity extends TabsActivity {

    @Override
    String[] titles() {
        return new String[]{"基本信息", "关系人", "交通工具", "违法记录", "附件"};
    }

    @Override
    Fragment page(int position) {
        // Positions follow the order of titles. The pager asks only for 0 to 4, so default serves
        // the last title, 附件, and also catches any higher position.
        switch (position) {
            case 0:
                return new SuspectBaseFragment();
            case 1:
                return new SuspectRelationFragment();
            case 2:
                return new SuspectToolFragment();
            case 3:
                return new SuspectTransgressFragment();
            default:
                return new SuspectAttachmentFragment();
        }
    }
}
