/*
 * Callback for a tap on an evidence item, receiving the tapped view and its position.
 */
package com.example.zsk.yiqingbaotest.UI.adapter;

import android.view.View;

public interface MyEvidenceClickListener {
     void onEvidenceItemClick(View view, int postion);
}
