package com.briretra.baseproject.interfaces.progress;

import com.briretra.baseproject.network.exp.ExceptionHandle;

public interface ObserverResponseListener<T> {
    /**
     * 响应 请求结果
     *
     * @param t
     */
    void onNext(T t);

    /**
     * 响应异常 请求异常
     *
     * @param e
     */
    void onError(ExceptionHandle.ResponeThrowable e);
}
