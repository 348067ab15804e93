/*
 * RxJava Func1 that replaces an incoming Throwable with an Observable that only emits the error
 * handleException builds from it.
 */
package com.briretra.baseproject.network.exp;

import rx.functions.Func1;

import rx.Observable;

public class HttpResponseFunc<T> implements Func1 {
    @Override
    public Object call(Object o) {
        return call((Throwable) o);
    }

    public Observable call(Throwable throwable) {
        return Observable.error(ExceptionHandle.handleException(throwable));
    }
}
