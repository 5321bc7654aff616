/*
 * Shows the highlighted entry's y value in the tvContent text of the layout passed in.
 */
package com.lanvitor.yiqingbao.activity.eqbui.chart.Utils;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.lanvitor.yiqingbao.activity.R;

/**
 * Marker that shows the value of the selected bar.
 */
public class MPChartMarkerView extends MarkerView {
    private TextView tvContent;

    public MPChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float y = e.getY();
        // Whole numbers drop the decimal part: 12.0 shows as "12", while 12.5 stays "12.5".
        tvContent.setText(y == (int) y ? String.valueOf((int) y) : String.valueOf(y));
        // The super call lets MarkerView measure and lay itself out again with the new text.
        super.refreshContent(e, highlight);
    }
}
