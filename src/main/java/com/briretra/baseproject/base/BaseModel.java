package com.briretra.baseproject.base;

import android.content.Context;

import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.interfaces.progress.ProgressObserver;

import w9.e_2;
import w9.g_2;

/**
 * des:Model层
 */
public class BaseModel<T> {

    /**
     * showDialog and isCanCancel go straight to a new ProgressObserver. A fresh observer is built
     * for every call, so requests never share dialog state.
     */
    public void subscribe(Context ctx, e_2 observable, ObserverResponseListener<T> listener, g_2 lifecycle, boolean showDialog, boolean isCanCancel) {

        ProgressObserver observer = new ProgressObserver<>(ctx, listener, showDialog, isCanCancel);
        observable.f(lifecycle)//绑定生命周期
                .u(oa.a_2.a())//在io线程执行请求
                .y(oa.a_2.a())//在io线程取消订阅
                .l(y9.a_2.a())//在主线程处理结果,才能更新UI
                .a(observer);//订阅

    }

    /**
     * Runs the request with no progress dialog and no cancel option.
     */
    public void subscribeNoDialog(Context ctx, e_2 observable, ObserverResponseListener<T> listener, g_2 lifecycle){
        subscribe(ctx,observable,listener,lifecycle,false,false);
    }

    /**
     * Runs the request with a progress dialog that can be cancelled.
     */
    public void subscribeWithDialog(Context ctx, e_2 observable, ObserverResponseListener<T> listener, g_2 lifecycle){
        subscribe(ctx,observable,listener,lifecycle,true,true);
    }


}
