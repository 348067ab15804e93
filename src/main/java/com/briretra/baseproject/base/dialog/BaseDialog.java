/*
 * Wraps an untitled android Dialog whose content view a subclass supplies. initDialog must run
 * before any show call, because every show path returns quietly while the dialog is null. The
 * cancel flag is kept in a field, so it can be set before or after initDialog. toNull and release
 * dismiss the dialog, then drop both the dialog and the activity.
 */
package com.briretra.baseproject.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * des:对话框基类：子类给出内容View，显示与关闭时回调
 */
public abstract class BaseDialog {
    protected Activity mContext;
    private Dialog mDialog;
    /**
     * Governs both touching outside and the back key; initDialog copies it onto each new dialog.
     */
    private boolean outsideCancelable = true;

    public abstract View getContentViewCus(Activity activity);

    public abstract void onShowListener();

    public abstract void onDissMissListener();

    public void initDialog(Activity activity) {
        mContext = activity;
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The subclass builds its view here, with mContext already set.
        mDialog.setContentView(getContentViewCus(activity));
        mDialog.setCanceledOnTouchOutside(outsideCancelable);
        mDialog.setCancelable(outsideCancelable);
        mDialog.setOnShowListener(dialog -> onShowListener());
        mDialog.setOnDismissListener(dialog -> onDissMissListener());
    }

    public void setOutsideCancelable(boolean cancelable) {
        outsideCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancelable);
            mDialog.setCancelable(cancelable);
        }
    }

    /**
     * 半透明背景显示
     */
    public void showWithBg() {
        show();
    }

    /**
     * 透明窗口背景显示，内容View自带背景
     */
    public void showNullBackground() {
        if (mDialog != null && mDialog.getWindow() != null) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        show();
    }

    public void show() {
        // Skipped for a finishing activity, whose window can no longer host the dialog.
        if (mDialog == null || mContext == null || mContext.isFinishing()) {
            return;
        }
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            // Full width and content height; show(int) overrides the width afterwards.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 指定宽度（px）显示
     */
    public void show(int width) {
        show();
        Window window = mDialog == null ? null : mDialog.getWindow();
        if (window != null) {
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 释放对Activity的引用
     */
    public void toNull() {
        // Dismisses first, so the window is gone before the references are dropped; initDialog is
        // needed again before the next show.
        dismiss();
        mDialog = null;
        mContext = null;
    }

    /**
     * 关闭并释放
     */
    public void release() {
        toNull();
    }
}
