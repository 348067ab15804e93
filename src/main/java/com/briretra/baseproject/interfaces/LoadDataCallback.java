/*
 * Callback for a data load: a start notice, then either an untyped result object or a failure
 * message.
 */
package com.briretra.baseproject.interfaces;

public  interface LoadDataCallback {

    public  void onStart();
    public void onComplete(Object result);
    public void onFail(String msg);
}
