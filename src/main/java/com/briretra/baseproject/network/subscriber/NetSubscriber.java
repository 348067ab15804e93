/*
 * Leaves only onSuccess abstract and gives the finish, login-expired and error callbacks empty
 * bodies, so a subclass need implement just the success case.
 */
package com.briretra.baseproject.network.subscriber;

public abstract class NetSubscriber<T> extends BaseSubscriber<T> {

    @Override
    public abstract void onSuccess(T t);

    @Override
    public void onFinish(int code, String message, Object obj) {

    }

    @Override
    public void onLoginExpired(int code, String message, Object obj) {

    }

    @Override
    public void onError(int code, String message, Object obj) {

    }
}
