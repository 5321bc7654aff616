// Stand-in for SmartRefreshLayout's classic header (com.scwang.smartrefresh), which no registry serves:
// a line of text above the list, shown while the layout refreshes.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Only fixed text; the library's header also draws an arrow.
 */
public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("正在刷新...");
        setVisibility(GONE);
    }
}
