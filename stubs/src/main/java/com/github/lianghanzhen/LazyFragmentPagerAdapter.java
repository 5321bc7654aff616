// Stand-in for LazyViewPager's adapter (com.github.lianghanzhen), which no registry serves: the app only
// marks its lazily loaded fragments with Laziable.
package com.github.lianghanzhen;

public class LazyFragmentPagerAdapter {

    /** Marks a fragment that is created only when its page is shown. */
    public interface Laziable {
    }
}
