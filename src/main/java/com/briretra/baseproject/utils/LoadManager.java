package com.briretra.baseproject.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.briretra.baseproject.widgets.dialog.LoadDialog;

/**
 * Shows and hides the shared LoadDialog for one activity. showLoadDialog waits a moment first, so
 * work that ends quickly never flashes the dialog; the "Now" methods show it at once.
 */
public class LoadManager {

    private static final long SHOW_DELAY = 500L;

    private Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mShowTask = new Runnable() {
        @Override
        public void run() {
            showLoadDialogNow();
        }
    };

    public LoadManager(Activity activity) {
        mActivity = activity;
    }

    /** Shows the dialog after 500 ms unless dismissDialog comes first. */
    public void showLoadDialog() {
        mHandler.removeCallbacks(mShowTask);
        mHandler.postDelayed(mShowTask, SHOW_DELAY);
    }

    public void showLoadDialogNow() {
        mHandler.removeCallbacks(mShowTask);
        if (mActivity != null) {
            LoadDialog.show(mActivity);
        }
    }

    /** Shows the dialog at once with msg under the animation. */
    public void showMsgDialogNow(String msg, boolean cancelable) {
        mHandler.removeCallbacks(mShowTask);
        if (mActivity != null) {
            LoadDialog.show(mActivity, msg, cancelable);
        }
    }

    /** Also cancels a delayed show still waiting. */
    public void dismissDialog() {
        mHandler.removeCallbacks(mShowTask);
        if (mActivity != null) {
            LoadDialog.dismiss(mActivity);
        }
    }

    /** Dismisses the dialog and lets go of the activity; later calls do nothing. */
    public void onDestroy() {
        dismissDialog();
        mActivity = null;
    }
}
