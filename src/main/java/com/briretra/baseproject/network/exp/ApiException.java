/*
 * Checked exception that carries a numeric code, a message looked up from that code through
 * RespErrorAction, and an optional extra object. toString prints cause, code and message on
 * separate lines.
 */
package com.briretra.baseproject.network.exp;

import com.briretra.baseproject.network.constants.RespErrorAction;

public class ApiException extends Exception {
    private final int code;
    public String msg;
    private Object object;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        msg = RespErrorAction.getMsgByCode(code);
    }

    public int getCode() {
        return code;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toString() {
        return "\nCause：\n" + getCause() + "\ncode:" + code + "\nmsg:" + msg;
    }

    /**
     * Same as the two-argument constructor, but also keeps a payload that getObject returns.
     */
    public ApiException(Throwable throwable, int code, Object object) {
        super(throwable);
        this.code = code;
        msg = RespErrorAction.getMsgByCode(code);
        this.object = object;
    }
}
