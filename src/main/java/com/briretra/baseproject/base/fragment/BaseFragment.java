/*
 * Fragment base that inflates bindLayout(), binds ButterKnife views to it, then calls initView and
 * doBusiness once the view exists. A LoadManager on the host activity backs the progress dialog
 * helpers, which do nothing without one. onDestroyView unbinds and destroys that manager. The
 * EventBus helpers register or unregister only when needed, so repeated calls are harmless.
 */
package com.briretra.baseproject.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briretra.baseproject.utils.LoadManager;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * des:Fragment基类：布局、ButterKnife绑定、初始化
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private Unbinder mUnbinder;
    private LoadManager mLoadManager;

    public abstract int bindLayout();

    public abstract void initView(View view);

    public abstract void doBusiness(Context mContext);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(bindLayout(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        if (getActivity() != null) {
            // Without an activity no manager is made, and showCustomDialog and dismissDialog do
            // nothing.
            mLoadManager = new LoadManager(getActivity());
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Runs after initView, so business code can use the views set up there; mContext is the
        // context saved in onAttach.
        doBusiness(mContext);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            // Clears the bound view fields; the next onCreateView binds them again.
            mUnbinder.unbind();
            mUnbinder = null;
        }
        if (mLoadManager != null) {
            mLoadManager.onDestroy();
        }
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

    public void registerEventBus(Object subscribe) {
        // EventBus throws on a second register of the same subscriber; this check avoids that.
        if (!EventBus.getDefault().isRegistered(subscribe)) {
            EventBus.getDefault().register(subscribe);
        }
    }

    public void unregisterEventBus(Object subscribe) {
        if (EventBus.getDefault().isRegistered(subscribe)) {
            EventBus.getDefault().unregister(subscribe);
        }
    }
}
