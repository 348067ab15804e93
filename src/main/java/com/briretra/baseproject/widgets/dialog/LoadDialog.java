/*
 * Shows one loading dialog at a time, with a Lottie animation and an optional tip. The dialog is
 * kept in static fields so the static show and dismiss methods can reach it from anywhere. show
 * creates a fresh dialog, starts the animation and displays it, unless the activity is finishing
 * or a dialog is already showing. dismiss(Context) closes the dialog and clears both static
 * references, which are always set and cleared together.
 */
package com.briretra.baseproject.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.briretra.baseproject.R;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.widgets.MyLottieView;

public class LoadDialog extends Dialog {
    private static LoadDialog loadDialog;
    private String tipMsg;
    private boolean cancelable;
    /**
     * Static and reassigned by every constructor call, so it points at the animation of the most
     * recently built dialog.
     */
    private static MyLottieView mAnimView;

    public LoadDialog(Context context, boolean cancelable, String tip) {
        super(context);
        this.cancelable = cancelable;
        this.tipMsg = tip;
        setContentView(R.layout.dialog_loading);
        setParams();
        TextView tvTip = findViewById(R.id.tvLoad);
        mAnimView = findViewById(R.id.lottie_view);
        // A null or empty tip leaves the label with its layout visibility.
        if (!TextUtils.isEmpty(tip)) {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(tip);
        }

    }

    /**
     * Three paths clear the references. A finishing caller activity dismisses a live dialog. A
     * dialog that is not showing, or whose own context is a finishing activity, is dropped without
     * dismiss. Otherwise the dialog is dismissed and its animation cleared. Any exception also
     * drops both references.
     */
    public static void dismiss(Context context) {
        try {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                        loadDialog = null;
                        mAnimView.clearAnimation();
                        mAnimView = null;
                    }
                    return;
                }
            }
            if (loadDialog != null) {
                // A dialog that exists but isn't showing only has both references dropped.
                if (!loadDialog.isShowing()) {
                    loadDialog = null;
                    mAnimView = null;
                    return;
                }
                if (loadDialog.isShowing()) {
                    Context context1 = loadDialog.getContext();
                    if (context1 != null && context1 instanceof Activity) {
                        if (((Activity) context1).isFinishing()) {
                            loadDialog = null;
                            mAnimView = null;
                            return;
                        }
                    }
                    loadDialog.dismiss();
                    loadDialog = null;
                    mAnimView.clearAnimation();
                    mAnimView = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadDialog = null;
            mAnimView = null;
        }
    }

    private void setParams() {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        // Zero alpha on the decor background leaves only the layout's own drawing visible.
        Drawable background = getWindow().getDecorView().getBackground();
        if (background != null) {
            background.setAlpha(0);
        }
    }

    /**
     * The overloads without a flag make the dialog cancelable by the back key.
     */
    public static void show(Context context) {
        show(context, null, true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A non-cancelable dialog swallows the back key and shows its tip instead
        if (keyCode == KeyEvent.KEYCODE_BACK && !cancelable) {
            ToastUtil.s(tipMsg);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void show(Context context, String tip) {
        show(context, tip, true);
    }

    public static void show(Context context, int resID) {
        show(context, context.getResources().getString(resID), true);
    }

    public static void show(Context context, String tip, boolean cancelable) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        // A second show while one dialog is visible is ignored, even with a different tip or
        // cancelable flag.
        if (loadDialog != null && loadDialog.isShowing()) {
            return;
        }
        loadDialog = new LoadDialog(context, cancelable, tip);
        // mAnimView was just set by the constructor above, so the animation played belongs to the
        // new dialog.
        mAnimView.playAnimation();
        loadDialog.show();
    }

    /**
     * Also reached from the static dismiss, so every close is logged before the dialog goes away.
     */
    @Override
    public void dismiss() {
        LogUtil.e("========================dismiss=====================");
        super.dismiss();
    }

}
