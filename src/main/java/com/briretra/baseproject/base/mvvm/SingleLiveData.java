/*
 * A MutableLiveData that hands each set value out at most once. setValue raises a shared pending
 * flag, and every observer wrapper atomically clears it before forwarding, so an observer added
 * later, or re-attached after a configuration change, does not get the old value again.
 */
package com.briretra.baseproject.base.mvvm;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveData<T> extends MutableLiveData<T> {
    private final AtomicBoolean mPending = new AtomicBoolean(false);

    public SingleLiveData() {
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Deliver each value only once, to the first observer that sees it
        super.observe(owner, o -> {
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(o);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T t) {
        mPending.set(true);
        super.setValue(t);
    }

    @MainThread
    public final void call() {
        // Signals an event with no payload; the single observer that gets it receives null.
        setValue(null);
    }
}
