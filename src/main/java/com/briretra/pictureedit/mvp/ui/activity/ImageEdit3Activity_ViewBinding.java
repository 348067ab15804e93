/*
 * Finds each view by id inside the given source view, checks its type, and stores it in the
 * matching field of the activity when the binding is constructed. The back view is also kept in a
 * field of its own, so unbind can later remove its listener. Call unbind once, when the views are
 * no longer needed: it drops the activity reference and nulls every bound field, and a second call
 * throws.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.baseproject.widgets.ReboundHorizontalScrollView;
import com.briretra.baseproject.widgets.photoview.PhotoView;
import com.briretra.pictureedit.R;

/**
 * Binds nine fields of ImageEdit3Activity. Only the back view gets a click listener, routed to
 * onViewClicked; the complete view is bound as a field only.
 */
public class ImageEdit3Activity_ViewBinding implements Unbinder {
    private ImageEdit3Activity target;

    private View backView;

    @UiThread
    public ImageEdit3Activity_ViewBinding(final ImageEdit3Activity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout rather than returning
        // null; the description string names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.edit_back, "field 'mBackView' and method 'onViewClicked'");
        target.mBackView = Utils.castView(view, R.id.edit_back, "field 'mBackView'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener ignores a click that arrives while the previous one is still
        // being handled, so a quick double tap on back reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType does the lookup and the type check in one call; a view of another
        // class fails here with the field name in the message.
        target.mCompleteView = Utils.findRequiredViewAsType(source, R.id.edit_complete, "field 'mCompleteView'", ImageView.class);
        target.mOriginalImage = Utils.findRequiredViewAsType(source, R.id.edit_image_original, "field 'mOriginalImage'", ImageView.class);
        target.mEditCompare = Utils.findRequiredViewAsType(source, R.id.edit_compare, "field 'mEditCompare'", ImageView.class);
        target.mFastMatting = Utils.findRequiredViewAsType(source, R.id.edit_fast_matting, "field 'mFastMatting'", TextView.class);
        target.mEditMainView = Utils.findRequiredViewAsType(source, R.id.edit_main_view, "field 'mEditMainView'", PhotoView.class);
        target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.edit_container_layout, "field 'mFragmentContainer'", FrameLayout.class);
        target.mMainFunList = Utils.findRequiredViewAsType(source, R.id.edit_function_list, "field 'mMainFunList'", RecyclerView.class);
        target.mMainBotLayout = Utils.findRequiredViewAsType(source, R.id.edit_main_layout, "field 'mMainBotLayout'", ReboundHorizontalScrollView.class);
    }

    @Override
    public void unbind() {
        ImageEdit3Activity target = this.target;
        // The null check makes a second unbind fail at once instead of working on an activity this
        // binding has already let go of.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackView = null;
        target.mCompleteView = null;
        target.mOriginalImage = null;
        target.mEditCompare = null;
        target.mFastMatting = null;
        target.mEditMainView = null;
        target.mFragmentContainer = null;
        target.mMainFunList = null;
        target.mMainBotLayout = null;

        // The listener is detached so the view no longer references the activity through the
        // anonymous listener class.
        backView.setOnClickListener(null);
        backView = null;
    }
}
