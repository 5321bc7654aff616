/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
