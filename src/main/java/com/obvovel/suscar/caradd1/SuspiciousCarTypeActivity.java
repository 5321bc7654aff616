/*
 * Reuses the person-type picker with the car type list and the result key "typeid".
 */
package com.obvovel.suscar.caradd1;

import android.os.Bundle;

import com.lanvitor.yiqingbao.activity.R;
import com.obvovel.susperson.susperson_add_person.SuspersonTypeActivity;

/**
 * 选择可疑车辆类别：选中后返回 "typeid" 和 "type"。
 */
public class SuspiciousCarTypeActivity extends SuspersonTypeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are set before super.onCreate so they are in place when the parent's
        // onCreate runs.
        types = R.array.suscar_types;
        idKey = "typeid";
        super.onCreate(savedInstanceState);
    }
}
