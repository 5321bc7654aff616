// Stand-in for SmartRefreshLayout's layout interface (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, whereas the library's interface declares the layout's methods.
 */
public interface RefreshLayout {
}
