// Stand-in for Gloading (com.billy.android.loading), which no registry serves: a wrapped view or
// activity gets a status line over it for loading, failure (tap to retry) and empty; success hides it.
package com.billy.android.loading;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Gloading {

    private static final Gloading DEFAULT = new Gloading();

    /**
     * Gloading draws each status with the Adapter given to initDefault; this stub needs no adapter
     * and shows fixed texts on a white view instead.
     */
    public static Gloading getDefault() {
        return DEFAULT;
    }

    /** The status shows over the activity's content. */
    public Holder wrap(Activity activity) {
        return new Holder((FrameLayout) activity.findViewById(android.R.id.content));
    }

    /** The view moves into a frame that takes its place and layout, with the status over it. */
    public Holder wrap(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        FrameLayout frame = new FrameLayout(view.getContext());
        if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(frame, index, params);
        }
        frame.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return new Holder(frame);
    }

    public static class Holder {
        private final TextView status;
        private Runnable retry;

        Holder(FrameLayout container) {
            status = new TextView(container.getContext());
            status.setGravity(Gravity.CENTER);
            status.setBackgroundColor(Color.WHITE);
            status.setTextColor(Color.DKGRAY);
            status.setClickable(true);
            status.setVisibility(View.GONE);
            container.addView(status, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        public Holder withRetry(Runnable retry) {
            this.retry = retry;
            return this;
        }

        public void showLoading() {
            show("加载中...", null);
        }

        public void showLoadSuccess() {
            status.setVisibility(View.GONE);
        }

        public void showLoadFailed() {
            show("加载失败，点击重试", retry);
        }

        public void showEmpty() {
            show("暂无数据", retry);
        }

        private void show(String text, final Runnable onTap) {
            status.setText(text);
            status.setOnClickListener(onTap == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTap.run();
                }
            });
            status.setClickable(true);
            status.setVisibility(View.VISIBLE);
        }
    }
}
