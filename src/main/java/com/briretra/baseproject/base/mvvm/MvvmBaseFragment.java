/*
 * Base fragment for MVVM screens that hands the saved state to the abstract initCompleted once the
 * view exists, and gives empty initView and doBusiness so subclasses need not implement them.
 */
package com.briretra.baseproject.base.mvvm;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.briretra.baseproject.base.fragment.BaseFragment;

public abstract class MvvmBaseFragment extends BaseFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only after super.onViewCreated returns; savedInstanceState is null on a fresh
        // creation.
        initCompleted(savedInstanceState);
    }

    public abstract void initCompleted(Bundle savedInstanceState);

    @Override
    public void initView(View view) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
