/* Stand-in for MPAndroidChart (not served): only the members the app calls. */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/** What a chart shows over a highlighted value. */
public interface IMarker {
    void refreshContent(Entry e, Highlight highlight);
}
