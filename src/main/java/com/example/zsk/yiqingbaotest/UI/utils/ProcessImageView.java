/*
 * A plain ImageView subclass; only the context-and-attributes constructor is defined, which is the
 * one XML inflation calls.
 */
package com.example.zsk.yiqingbaotest.UI.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view over a picture tile that stands for its upload.
 */
public class ProcessImageView extends ImageView {

    public ProcessImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
