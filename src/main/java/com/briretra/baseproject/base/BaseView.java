package com.briretra.baseproject.base;

import w9.g_2;

/**
 * 主要用于绑定生命周期
 */
public interface BaseView {

    <T> g_2 bindLifecycle();

    /**
     * bindLifecycle supplies the g_2 that BaseModel.subscribe binds each request to.
     */
    void showLoadingDialog(String msg);

    void hideLoadingDialog();

}
