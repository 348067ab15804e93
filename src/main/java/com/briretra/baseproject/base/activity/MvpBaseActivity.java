/*
 * Activity base that creates a presenter and a view from subclass factories and attaches them
 * before BaseActivity.onCreate runs, so initDatas can already use getPresenter. The presenter is
 * detached only after the base teardown in onDestroy.
 */
package com.briretra.baseproject.base.activity;

import android.os.Bundle;

import com.briretra.baseproject.base.BasePresenter;
import com.briretra.baseproject.base.BaseView;

public abstract class MvpBaseActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity {

    private P presenter;
    private V view;

    public abstract P createPresenter();

    public abstract V createView();

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (presenter == null) {
            presenter = createPresenter();
        }

        if (view == null) {
            view = createView();
        }

        // If either factory returns null, attachView is skipped and the presenter stays
        // unattached.
        if (presenter != null && view != null) {
            presenter.attachView(view);    //绑定view
        }

        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
