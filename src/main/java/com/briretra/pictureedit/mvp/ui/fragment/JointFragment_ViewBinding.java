/*
 * Butter Knife binding for JointFragment. The constructor finds joint_view in the inflated layout
 * and assigns it, failing if the view is absent or of another type. unbind clears the field and
 * can succeed only once.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.pictureedit.R;
import com.briretra.pictureedit.widgets.PosterPuzzleView;

public class JointFragment_ViewBinding implements Unbinder {
    private JointFragment target;

    @UiThread
    public JointFragment_ViewBinding(JointFragment target, View source) {
        this.target = target;

        target.mJointView = Utils.findRequiredViewAsType(source, R.id.joint_view, "field 'mJointView'", PosterPuzzleView.class);
    }

    @Override
    public void unbind() {
        JointFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, mJointView is null, and JointFragment's methods check for that before using
        // it.
        target.mJointView = null;
    }
}
