/*
 * Callback for a tap on a list item, receiving the tapped view and its adapter position;
 * NumberedAdapter rows report taps through it.
 */
package com.example.zsk.yiqingbaotest.UI.adapter;

import android.view.View;

public interface MyItemClickListener {
     void onItemClick(View view, int postion);
}
