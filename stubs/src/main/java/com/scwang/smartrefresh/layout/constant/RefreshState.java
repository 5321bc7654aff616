// Stand-in for SmartRefreshLayout's states (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.constant;

/**
 * Only three states; the library also has pull, release and finish states.
 */
public enum RefreshState {
    None, Refreshing, Loading
}
