// Stand-in for SmartRefreshLayout 1.x (not served; the served 2.x builds need the old support library): the footer view a refresh layout shows while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
