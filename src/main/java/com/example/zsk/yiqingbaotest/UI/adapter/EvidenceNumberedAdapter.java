/*
 * Specialises NumberedAdapter for evidence photos by turning its item-click callback into a
 * MyEvidenceClickListener call.
 */
package com.example.zsk.yiqingbaotest.UI.adapter;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.List;

/**
 * The evidence photo grid: a NumberedAdapter whose taps go to a MyEvidenceClickListener.
 */
public class EvidenceNumberedAdapter extends NumberedAdapter {

    /**
     * Adds nothing; it only lets callers name the base listener type through this class.
     */
    public interface PictureTypeSelectListener extends NumberedAdapter.pictureTypeSelectListener {
    }

    public EvidenceNumberedAdapter(List<HashMap<String, String>> data, Context context) {
        super(data, context);
    }

    public void setEvidenceClickListener(final MyEvidenceClickListener listener) {
        // The tapped view and position pass through unchanged; listener is captured here, so it
        // must not be null when a tap comes.
        setOnItemClickListener(new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                listener.onEvidenceItemClick(view, postion);
            }
        });
    }
}
