/*
 * Plays a dialog's entry animation: the view slides down from 300 px above its place while fading
 * in, both running for the given duration.
 */
package com.lanvitor.yiqingbao.activity.eqbui.pop;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 对话框出现时的动画
 */
public enum Effectstype {
    Slidetop;

    public void start(View view, long duration) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "translationY", -300, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1));
        set.setDuration(duration);
        set.start();
    }
}
