/*
 * A ViewFlipper that steps through its child views every three seconds. The new view slides up
 * from below while the old one slides up and out. setViews swaps in a new set of children and
 * flips only when there are at least two.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * Ticker that shows its pages one after another, each moving up out of view after a few seconds.
 */
public class UpView extends ViewFlipper {
    private static final int INTERVAL = 3000;

    public UpView(Context context) {
        this(context, null);
    }

    public UpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // The incoming view moves on Y from one full height of its own below to its place, so it
        // rises from the bottom edge.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        // The outgoing view moves from its place to one full height above.
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        in.setDuration(500);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /** Replaces the pages; with more than one page the ticker starts moving. */
    public void setViews(List<View> views) {
        // Stopping first means a new list of one view leaves the ticker still, even if the
        // previous list was flipping.
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
