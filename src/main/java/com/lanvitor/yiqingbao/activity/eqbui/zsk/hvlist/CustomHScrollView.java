/*
 * Horizontal scroll view that passes every scroll change to the listeners added to it, so other
 * views can follow its offset; listeners are told first, and only then does the base class handle
 * the change.
 */
package com.lanvitor.yiqingbao.activity.eqbui.zsk.hvlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表头的横向滚动视图：滚动时通知各行一起滚动
 */
public class CustomHScrollView extends HorizontalScrollView {
    private final List<OnScrollChangedListener> mListeners = new ArrayList<>();

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // A copy is iterated, so a listener added during a callback does not break the loop.
        for (OnScrollChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        mListeners.add(listener);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
