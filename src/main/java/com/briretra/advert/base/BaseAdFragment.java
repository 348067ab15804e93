/*
 * Adds to the lifecycle base an optional close callback, which subclasses invoke when the user
 * dismisses an ad, and a view-lookup cache that is emptied when the view is destroyed.
 */
package com.briretra.advert.base;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseAdFragment extends LibBaseFragment {
    private AdCloseListener listener;
    public final AdCloseListener getListener() {
        return listener;
    }
    public final void setListener(AdCloseListener listener) { Intrinsics.checkNotNullParameter(listener,"listener");
        this.listener = listener;
    }

    public interface AdCloseListener {
        void onAdClose();
    }

    public BaseAdFragment() { super(); }

    /**
     * Subclasses that declare a field of the same name hide this one; the virtual clear call in
     * onDestroyView then reaches their override instead.
     */
    public Map _$_findViewCache = new LinkedHashMap();

    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

}
