/*
 * Holds one timeline row: a text view and a TimeLineMarker whose begin and end lines are cleared
 * according to the view type given at creation. Types 16, 4 and 8 pass null for both lines, for
 * the begin line only, and for the end line only. Any other type leaves both lines as the layout
 * set them.
 */
package com.lanvitor.yiqingbao.activity.eqbui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.yiqingbao.activity.R;
import com.lanvitor.yiqingbao.activity.eqbui.widget.TimeLineMarker;

public class TimeLineViewHolder extends RecyclerView.ViewHolder {

    private TextView mName;

    public TimeLineViewHolder(View itemView, int viewType) {
        super(itemView);
        mName = (TextView) itemView.findViewById(R.id.item_time_line_txt);
        TimeLineMarker timeMarker = (TimeLineMarker) itemView.findViewById(R.id.item_time_line_mark);

        if (viewType == 16) {      // marker only
            timeMarker.setBeginLine(null);
            timeMarker.setEndLine(null);
        } else if (viewType == 4) {  // marker begin
            timeMarker.setBeginLine(null);
        } else if (viewType == 8) {  // marker end
            timeMarker.setEndLine(null);
        }
    }
}
