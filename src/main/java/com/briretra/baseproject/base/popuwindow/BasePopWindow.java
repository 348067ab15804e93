/*
 * Wraps an Android PopupWindow whose content, animation and background dimming come from the
 * subclass through IBasePopView. initPopWindow must be called first: it stores the activity and,
 * on the first call only, builds the PopupWindow and configures it in init. The show methods then
 * dim the activity, display the popup and reveal an optional mask view. Dismissal restores full
 * opacity, hides the mask and notifies the listener. toNull drops every reference, after which
 * initPopWindow is needed again before showing.
 */
package com.briretra.baseproject.base.popuwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.briretra.baseproject.utils.DisplayUtil;

public abstract class BasePopWindow implements IBasePopView {

    public Activity mContext;
    private View mContentView;

    private View mMaskView;
    private PopupWindow mPopupWindow;
    private float mNormalAlpha = 0.5f;
    private OnDismissListener mOnDismissListener;
    private int width=0;// 根据设置的宽度来显示，宽度为0时宽度为match_parent

    /**
     * Runs once per PopupWindow, right after it is created, so getContentViewCus sees mContext
     * already set. Width is read only here, so a width passed to a later initPopWindow call has no
     * effect once the window exists.
     */
    private void init() {
        mContentView = getContentViewCus(mContext);
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setWidth(width==0?ViewGroup.LayoutParams.MATCH_PARENT:width);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets the soft keyboard open for fields inside the popup, with the window resized around
        // it.
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setFocusable(true);
        // A non-null background on a focusable popup lets outside touches close it; transparent
        // keeps the content's own look.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming from the show methods however the popup was closed, before
                // the mask is hidden and the listener runs.
                DisplayUtil.backgroundAlpha(mContext, 1f);
                if (mMaskView != null) {
                    mMaskView.setVisibility(View.GONE);
                }
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismissListener();
                }
            }
        });
    }


    /**
     * 显示在父控件的下方
     */
    public void showAsDropDownCus(View parentView) {
        // Zero means no custom animation, leaving the window's current animation style in place.
        if (getAnimStyleCus() != 0) {
            mPopupWindow.setAnimationStyle(getAnimStyleCus());
        }
        // Alpha outside (0, 1] falls back to mNormalAlpha: 0 or 1.5 gives 0.5, while 0.3 is used
        // as is and 1 means no dimming.
        if (getShowAlphaCus() > 1f || getShowAlphaCus() <= 0f) {
            DisplayUtil.backgroundAlpha(mContext, mNormalAlpha);
        } else {
            DisplayUtil.backgroundAlpha(mContext, getShowAlphaCus());
        }
        if (parentView != null) {
            mPopupWindow.showAsDropDown(parentView);
        }
        if (mMaskView != null) {
            mMaskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示在指定位置
     */
    public void showAtLocationCus(View parentView, int gravity, int x, int y) {
        if (getAnimStyleCus() != 0) {
            mPopupWindow.setAnimationStyle(getAnimStyleCus());
        }
        if (getShowAlphaCus() > 1f || getShowAlphaCus() <= 0f) {
            DisplayUtil.backgroundAlpha(mContext, mNormalAlpha);
        } else {
            DisplayUtil.backgroundAlpha(mContext, getShowAlphaCus());
        }
        if (parentView != null) {
            mPopupWindow.showAtLocation(parentView, gravity, x, y);
        }
        if (mMaskView != null) {
            mMaskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示在底部
     */
    public void showBottom(View parentView) {
        // Gravity.BOTTOM with zero offsets places the popup flush with the bottom of the anchor's
        // window.
        showAtLocationCus(parentView, Gravity.BOTTOM, 0, 0);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * 关闭
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

    }

    public boolean isShow() {
        if (mPopupWindow != null) {
            return mPopupWindow.isShowing();
        }
        return false;
    }

    /**
     * Releases the activity, window, views and listener; afterwards isShow returns false, getWidth
     * returns 0 and dismiss does nothing.
     */
    public void toNull() {
        if (mContext != null || mPopupWindow != null || mContentView != null || mMaskView != null || mOnDismissListener != null) {
            mContext = null;
            mPopupWindow = null;
            mContentView = null;
            mMaskView = null;
            mOnDismissListener = null;
        }
    }


    /**
     * A null activity returns with no change. Later calls only replace the stored activity; the
     * existing window and content view are kept.
     */
    public void initPopWindow(Activity mContext) {
        if (mContext == null) return;
        this.mContext = mContext;
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow();
            init();
        }
    }

    /**
     * The mask view is stored even when the window already exists, so it can be attached or
     * swapped later.
     */
    public void initPopWindow(Activity mContext, View maskView) {
        if (mContext == null) return;
        this.mContext = mContext;
        this.mMaskView = maskView;
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow();
            init();
        }
    }

    /**
     * width is handed to setWidth as is; 0 selects MATCH_PARENT.
     */
    public void initPopWindow(Activity mContext, int width) {
        if (mContext == null) return;
        this.mContext = mContext;
        this.width=width;
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow();
            init();
        }
    }

    /**
     * Returns the value given to setWidth, so MATCH_PARENT (-1) rather than a measured size when
     * width was 0; returns 0 before initialization or after toNull.
     */
    public int getWidth() {
        if (mPopupWindow != null) {
            return mPopupWindow.getWidth();
        }
        return 0;
    }

    public void setOnDismissListener(OnDismissListener mOnDismissListener) {
        this.mOnDismissListener = mOnDismissListener;
    }

    /**
     * Called from the popup's dismiss handler after the background and mask are restored.
     */
    public interface OnDismissListener {
       void onDismissListener();
    }
}
