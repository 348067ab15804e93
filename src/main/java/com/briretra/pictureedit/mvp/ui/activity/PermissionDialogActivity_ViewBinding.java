/*
 * Links PermissionDialogActivity's annotated fields to the views of its layout by id. It routes
 * clicks on the location row, the ignore button and the close icon to onViewClicked through
 * DebouncingOnClickListener. unbind later clears those fields and listeners.
 */
package com.briretra.pictureedit.mvp.ui.activity;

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

public class PermissionDialogActivity_ViewBinding implements Unbinder {
  private PermissionDialogActivity target;

  /**
   * Kept so that unbind can detach the click listeners from the same views.
   */
  private View viewLocationLayout, viewLocationIgnore, viewClose;

  /**
   * Each lookup is required, and its description string names the field or method in the error
   * raised when the id is missing from the layout.
   */
  @UiThread
  public PermissionDialogActivity_ViewBinding(final PermissionDialogActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.permission_title, "field 'mTitle'", TextView.class);
    target.mImportantTv = Utils.findRequiredViewAsType(source, R.id.permission_important, "field 'mImportantTv'", TextView.class);
    target.mUnimportantTv = Utils.findRequiredViewAsType(source, R.id.permission_unimportant, "field 'mUnimportantTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.permission_location_layout, "field 'mLocationLayout' and method 'onViewClicked'");
    target.mLocationLayout = Utils.castView(view, R.id.permission_location_layout, "field 'mLocationLayout'", LinearLayout.class);
    viewLocationLayout = view;
    // DebouncingOnClickListener filters rapid repeat clicks before onViewClicked applies its own
    // AntiShake check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLocationReq = Utils.findRequiredViewAsType(source, R.id.permission_location_req, "field 'mLocationReq'", TextView.class);
    view = Utils.findRequiredView(source, R.id.permission_location_ignore, "field 'mLocationIgnore' and method 'onViewClicked'");
    target.mLocationIgnore = Utils.castView(view, R.id.permission_location_ignore, "field 'mLocationIgnore'", TextView.class);
    viewLocationIgnore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.permission_close, "field 'mCloseView' and method 'onViewClicked'");
    target.mCloseView = Utils.castView(view, R.id.permission_close, "field 'mCloseView'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mImportantList = Utils.findRequiredViewAsType(source, R.id.permission_important_list, "field 'mImportantList'", RecyclerView.class);
  }

  /**
   * A second call throws because target is already null. Nulling the fields and removing the
   * listeners stops the activity's views from keeping the listeners alive.
   */
  @Override
  public void unbind() {
    PermissionDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mImportantTv = null;
    target.mUnimportantTv = null;
    target.mLocationLayout = null;
    target.mLocationReq = null;
    target.mLocationIgnore = null;
    target.mCloseView = null;
    target.mImportantList = null;

    viewLocationLayout.setOnClickListener(null);
    viewLocationLayout = null;
    viewLocationIgnore.setOnClickListener(null);
    viewLocationIgnore = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
