/*
 * RxJava Observer that shows a LoadDialog on subscribe when asked to and forwards each item to the
 * listener. On error or completion it closes the dialog; errors reach the listener after
 * ExceptionHandle converts them.
 */
package com.briretra.baseproject.interfaces.progress;

import android.content.Context;

import com.briretra.baseproject.network.exp.ExceptionHandle;
import com.briretra.baseproject.widgets.dialog.LoadDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * des:请求观察者：结果交给监听，按需显示加载框
 */
public class ProgressObserver<T> implements Observer<T> {
    private final ObserverResponseListener<T> listener;
    private final Context context;
    private final boolean showDialog;
    private final boolean isCancelable;

    public ProgressObserver(Context context, ObserverResponseListener<T> listener, boolean showDialog, boolean isCancelable) {
        this.context = context;
        this.listener = listener;
        this.showDialog = showDialog;
        this.isCancelable = isCancelable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showDialog) {
            LoadDialog.show(context, null, isCancelable);
        }
    }

    @Override
    public void onNext(T t) {
        // Leaves the dialog up; only onError or onComplete closes it.
        listener.onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // Closed before the callback, so the dialog is gone whatever the listener does next.
        dismiss();
        listener.onError(ExceptionHandle.handleException(e));
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        if (showDialog) {
            LoadDialog.dismiss(context);
        }
    }
}
