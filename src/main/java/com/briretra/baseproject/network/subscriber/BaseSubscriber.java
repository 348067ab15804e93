package com.briretra.baseproject.network.subscriber;

import com.briretra.baseproject.network.constants.RespCode;
import com.briretra.baseproject.network.constants.RespErrorAction;
import com.briretra.baseproject.network.exp.ApiException;
import com.briretra.baseproject.network.exp.ExceptionHandle;

import rx.Subscriber;

/**
 * RxJava 1 subscriber for requests whose errors pass through HttpResponseFunc: a value goes to
 * onSuccess; an error is turned into code and message and goes to onLoginExpired (expired or bad
 * login) or onError; onFinish follows either way.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    public abstract void onSuccess(T t);

    public abstract void onFinish(int code, String message, Object obj);

    public abstract void onLoginExpired(int code, String message, Object obj);

    public abstract void onError(int code, String message, Object obj);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
        onFinish(RespCode.CODE_SUCCESS, RespErrorAction.getMsgByCode(RespCode.CODE_SUCCESS), null);
    }

    @Override
    public void onError(Throwable e) {
        int code;
        String message;
        Object obj = null;
        if (e instanceof ApiException) {
            code = ((ApiException) e).getCode();
            message = ((ApiException) e).msg;
            obj = ((ApiException) e).getObject();
        } else if (e instanceof ExceptionHandle.ResponeThrowable) {
            code = ((ExceptionHandle.ResponeThrowable) e).code;
            message = ((ExceptionHandle.ResponeThrowable) e).message;
        } else {
            code = RespCode.CODE_UNKNOWN;
            message = RespErrorAction.getMsgByCode(code);
        }
        if (code == RespCode.CODE_TOKEN_EXPIRED || code == RespCode.CODE_LOGIN_ERROR) {
            onLoginExpired(code, message, obj);
        } else {
            onError(code, message, obj);
        }
        onFinish(code, message, obj);
    }
}
