/*
 * Keeps the presenter's view behind a WeakReference: attachView sets it, getView reads it, and
 * detachView drops it.
 */
package com.briretra.baseproject.base;

import java.lang.ref.WeakReference;

/**
 * des:Presenter基类，弱引用持有View
 */
public class BasePresenter<V> {
    private WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public V getView() {
        // Null before attachView, after detachView, or once the view has been collected.
        return mViewRef == null ? null : mViewRef.get();
    }
}
