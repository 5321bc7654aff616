/*
 * Exposes the eqbui MarginDecoration under this package, passing the context straight to its
 * constructor.
 */
package com.example.zsk.yiqingbaotest.UI.adapter;

import android.content.Context;

/**
 * The 4dp margin around every item (eqbui.adapters.MarginDecoration).
 */
public class MarginDecoration extends com.lanvitor.yiqingbao.activity.eqbui.adapters.MarginDecoration {

    public MarginDecoration(Context context) {
        super(context);
    }
}
