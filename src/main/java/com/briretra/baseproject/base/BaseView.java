package com.briretra.baseproject.base;

import io.reactivex.ObservableTransformer;

/**
 * 主要用于绑定生命周期
 */
public interface BaseView {

    <T> ObservableTransformer<T, T> bindLifecycle();

    /**
     * bindLifecycle supplies the ObservableTransformer that BaseModel.subscribe binds each request to.
     */
    void showLoadingDialog(String msg);

    void hideLoadingDialog();

}
