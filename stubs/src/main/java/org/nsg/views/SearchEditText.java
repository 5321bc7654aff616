// Stand-in for the org.nsg contact-sort widgets, which no registry serves: the search field.
package org.nsg.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SearchEditText extends EditText {
    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
