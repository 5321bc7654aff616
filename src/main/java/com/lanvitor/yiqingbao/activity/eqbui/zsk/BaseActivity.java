package com.lanvitor.yiqingbao.activity.eqbui.zsk;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the screens of this package that set their own layout (PreviewActivity).
 */
public class BaseActivity extends AppCompatActivity {
}
