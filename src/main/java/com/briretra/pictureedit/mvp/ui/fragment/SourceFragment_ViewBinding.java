/*
 * Binds SourceFragment's list and load-status views from its layout in the constructor, and clears
 * them in unbind. unbind may run only once, because it nulls the stored target and throws
 * IllegalStateException on a second call.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.baseproject.widgets.LoadStatusLayout;
import com.briretra.pictureedit.R;

public class SourceFragment_ViewBinding implements Unbinder {
  private SourceFragment target;

  @UiThread
  public SourceFragment_ViewBinding(SourceFragment target, View source) {
    this.target = target;

    // Either id missing from source, or bound to a different view class, makes construction throw.
    target.mSourceList = Utils.findRequiredViewAsType(source, R.id.source_list, "field 'mSourceList'", RecyclerView.class);
    target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
  }

  @Override
  public void unbind() {
    SourceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSourceList = null;
    target.mLoadStatusLayout = null;
  }
}
