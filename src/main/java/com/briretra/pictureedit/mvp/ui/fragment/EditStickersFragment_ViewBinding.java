/*
 * Binds the sticker fragment's view fields to views in its inflated layout and routes taps on the
 * close and complete buttons to onViewClicked. Each lookup throws if a required id is missing or
 * has the wrong type, and the error message names the field. unbind undoes all of this once.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.baseproject.widgets.imagetouch.ImageViewTouch;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.widgets.StickerView;

public class EditStickersFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value means the bindings have already been cleared.
     */
    private EditStickersFragment target;

    /**
     * The two clickable views are kept so that unbind can detach their listeners.
     */
    private View closeView;
    private View completeView;

    @UiThread
    public EditStickersFragment_ViewBinding(EditStickersFragment target, View source) {
        this.target = target;

        target.mStickersView = Utils.findRequiredViewAsType(source, R.id.stickers_view, "field 'mStickersView'", ImageViewTouch.class);
        target.mStickersBotLayout = Utils.findRequiredViewAsType(source, R.id.stickers_bot_layout, "field 'mStickersBotLayout'", LinearLayout.class);
        target.mTitleList = Utils.findRequiredViewAsType(source, R.id.stickers_title_list, "field 'mTitleList'", RecyclerView.class);
        target.mStickersFunList = Utils.findRequiredViewAsType(source, R.id.stickers_function_list, "field 'mStickersFunList'", RecyclerView.class);

        View view;

        view = Utils.findRequiredView(source, R.id.edit_close, "field 'mCloseView' and method 'onViewClicked'");
        target.mCloseView = Utils.castView(view, R.id.edit_close, "field 'mCloseView'", ImageView.class);
        closeView = view;
        // Butterknife's debouncing listener ignores a click that arrives before the previous one
        // has been handled; the fragment applies its own AntiShake check on top of it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.edit_complete, "field 'mCompleteView' and method 'onViewClicked'");
        target.mCompleteView = Utils.castView(view, R.id.edit_complete, "field 'mCompleteView'", ImageView.class);
        completeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.mStickerTool = Utils.findRequiredViewAsType(source, R.id.stickers_tool, "field 'mStickerTool'", StickerView.class);
        target.mReplaceView = Utils.findRequiredViewAsType(source, R.id.stickers_nor_view, "field 'mReplaceView'", ImageView.class);
    }

    @Override
    public void unbind() {
        EditStickersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStickersView = null;
        target.mStickersBotLayout = null;
        target.mTitleList = null;
        target.mStickersFunList = null;
        target.mCloseView = null;
        target.mCompleteView = null;
        target.mStickerTool = null;
        target.mReplaceView = null;

        closeView.setOnClickListener(null);
        closeView = null;
        completeView.setOnClickListener(null);
        completeView = null;
    }
}
