/*
 * MVP fragment base on RxFragment. onCreateView inflates the layout, binds views, creates the
 * presenter and attaches the view from createView, sets up a LoadManager, then calls init.
 * lazyLoad runs once per view lifetime, at the first moment the fragment is both resumed and not
 * hidden, reached through either onResume or onHiddenChanged. onDestroyView resets that flag,
 * unbinds the views and detaches the presenter.
 */
package com.briretra.baseproject.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briretra.baseproject.base.BasePresenter;
import com.briretra.baseproject.base.BaseView;
import com.briretra.baseproject.utils.LoadManager;
import com.trello.rxlifecycle3.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * des:MVP懒加载Fragment基类：首次可见时调用lazyLoad
 */
public abstract class BaseLazyFragment<V extends BaseView, P extends BasePresenter<V>> extends RxFragment {
    protected Context mContext;
    private P presenter;
    private Unbinder mUnbinder;
    private LoadManager mLoadManager;
    /**
     * Set before lazyLoad runs, so neither callback can start it twice; cleared in onDestroyView.
     */
    private boolean isLoaded = false;

    protected abstract int setContentView();

    protected abstract void init();

    protected abstract void lazyLoad();

    public abstract P createPresenter();

    public abstract V createView();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setContentView(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        presenter = createPresenter();
        V v = createView();
        // The attach is skipped if either factory returns null, which leaves the presenter's
        // getView null.
        if (presenter != null && v != null) {
            presenter.attachView(v);
        }
        if (getActivity() != null) {
            mLoadManager = new LoadManager(getActivity());
        }
        // init runs before onViewCreated and before any lazyLoad, with views bound and the
        // presenter attached.
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a fragment added visible loads on its first resume; one added hidden skips this
        // and waits for onHiddenChanged(false).
        if (!isLoaded && !isHidden()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    /** A fragment added hidden and shown later (show/hide) loads when it is first shown. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isLoaded && !hidden && isResumed()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void showCustomDialog(String msg) {
        if (mLoadManager != null) {
            mLoadManager.showMsgDialogNow(msg, true);
        }
    }

    public void dismissDialog() {
        if (mLoadManager != null) {
            mLoadManager.dismissDialog();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A rebuilt view loads again on its next visible resume.
        isLoaded = false;
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (mLoadManager != null) {
            mLoadManager.onDestroy();
        }
        if (presenter != null) {
            // The presenter object is kept; the next onCreateView replaces it with a new one.
            presenter.detachView();
        }
    }
}
