package com.briretra.baseproject.base.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet base: inflates getLayoutResId() into rootView, lets the subclass put it into the
 * dialog (setContentView, which decides the sheet's size), then runs initView and doMyWork.
 */
public abstract class BaseBottomSheetFrag extends BottomSheetDialogFragment {
    protected View rootView;
    protected Context mContext;

    public abstract int getLayoutResId();

    public abstract void initView();

    public abstract void doMyWork();

    protected abstract void setContentView(Dialog dialog);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        rootView = View.inflate(mContext, getLayoutResId(), null);
        setContentView(dialog);
        initView();
        doMyWork();
        return dialog;
    }
}
