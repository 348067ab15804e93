// Stand-in for SmartRefreshLayout 1.x (not served; the served 2.x builds need the old support library): makes the header every layout uses by default.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
