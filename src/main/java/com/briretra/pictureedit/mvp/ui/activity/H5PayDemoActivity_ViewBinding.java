/*
 * Generated binder that assigns the activity's mRootLayout, throwing if the id is missing or the
 * view is not a LinearLayout. unbind clears the field once; a second call throws.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.pictureedit.R;

public class H5PayDemoActivity_ViewBinding implements Unbinder {
    private H5PayDemoActivity target;

    @UiThread
    public H5PayDemoActivity_ViewBinding(H5PayDemoActivity target, View source) {
        this.target = target;

        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.h5_root_layout, "field 'mRootLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        H5PayDemoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLayout = null;
    }
}
