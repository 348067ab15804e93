package com.briretra.baseproject.network.exp;

import id.c_2;

import rx.a_2;

public class HttpResponseFunc<T> implements c_2 {
    @Override
    public Object call(Object o) {
        // Casts without checking, so an argument that is not a Throwable throws
        // ClassCastException.
        return call((Throwable) o);
    }

    public a_2 call(Throwable throwable) {
        return a_2.b(ExceptionEngine.handleException(throwable));
    }
}
