/*
 * Connects the fragment's layout views to its fields and routes taps on the close, complete and
 * ratio views to onViewClicked through debouncing click listeners. The constructor looks up and
 * casts each required view by id, and unbind clears those fields and listeners. Unbind may run
 * only once, because a second call finds target null and throws.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.pictureedit.R;

public class SplitImageFragment_ViewBinding implements Unbinder {
    private SplitImageFragment target;

    /**
     * Views that carry click listeners, kept so unbind can detach them.
     */
    private View closeClickView;
    private View completeClickView;
    private View scaleLayoutClickView;

    @UiThread
    public SplitImageFragment_ViewBinding(SplitImageFragment target, View source) {
        this.target = target;

        // The required-view lookups fail with the quoted field description if the id is absent
        // from the inflated layout.
        target.mSplitFunList = Utils.findRequiredViewAsType(source, R.id.split_fun_list, "field 'mSplitFunList'", RecyclerView.class);
        View closeView = Utils.findRequiredView(source, R.id.edit_close, "field 'mCloseView' and method 'onViewClicked'");
        target.mCloseView = Utils.castView(closeView, R.id.edit_close, "field 'mCloseView'", ImageView.class);
        closeClickView = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View completeView = Utils.findRequiredView(source, R.id.edit_complete, "field 'mCompleteView' and method 'onViewClicked'");
        target.mCompleteView = Utils.castView(completeView, R.id.edit_complete, "field 'mCompleteView'", ImageView.class);
        completeClickView = completeView;
        completeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mScaleTv = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mScaleTv'", TextView.class);
        View scaleLayoutView = Utils.findRequiredView(source, R.id.edit_scale_layout, "field 'mScaleLayout' and method 'onViewClicked'");
        target.mScaleLayout = Utils.castView(scaleLayoutView, R.id.edit_scale_layout, "field 'mScaleLayout'", LinearLayout.class);
        scaleLayoutClickView = scaleLayoutView;
        scaleLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SplitImageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSplitFunList = null;
        target.mCloseView = null;
        target.mCompleteView = null;
        target.mScaleTv = null;
        target.mScaleLayout = null;

        // Removing the listeners drops the anonymous classes' references to the fragment, so these
        // views no longer keep it reachable.
        closeClickView.setOnClickListener(null);
        closeClickView = null;
        completeClickView.setOnClickListener(null);
        completeClickView = null;
        scaleLayoutClickView.setOnClickListener(null);
        scaleLayoutClickView = null;
    }
}
