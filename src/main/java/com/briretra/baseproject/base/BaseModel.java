/*
 * Runs an RxJava request through the caller's lifecycle transformer. The work is done on io
 * threads, and results are delivered on the Android main thread to a ProgressObserver built from
 * the listener and the dialog flags.
 */
package com.briretra.baseproject.base;

import android.content.Context;

import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.interfaces.progress.ProgressObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * des:Model层
 */
public class BaseModel<T> {

    public void subscribe(Context ctx, Observable observable, ObserverResponseListener<T> listener, ObservableTransformer lifecycle, boolean showDialog, boolean isCanCancel) {

        // showDialog and isCanCancel go straight to ProgressObserver. The lifecycle transformer is
        // applied to the source before the schedulers are set.
        ProgressObserver observer = new ProgressObserver<>(ctx, listener, showDialog, isCanCancel);
        observable.compose(lifecycle)//绑定生命周期
                .subscribeOn(Schedulers.io())//在io线程执行请求
                .unsubscribeOn(Schedulers.io())//在io线程取消订阅
                .observeOn(AndroidSchedulers.mainThread())//在主线程处理结果,才能更新UI
                .subscribe(observer);//订阅

    }

    /**
     * The two shortcuts pass false,false and true,true; mixed flags need a direct call to
     * subscribe.
     */
    public void subscribeNoDialog(Context ctx, Observable observable, ObserverResponseListener<T> listener, ObservableTransformer lifecycle){
        subscribe(ctx,observable,listener,lifecycle,false,false);
    }

    public void subscribeWithDialog(Context ctx, Observable observable, ObserverResponseListener<T> listener, ObservableTransformer lifecycle){
        subscribe(ctx,observable,listener,lifecycle,true,true);
    }


}
