/*
 * Binds the unregister screen's views by id into the activity's fields and routes clicks on the
 * back icon, the agreement row and the submit button to onViewClicked. unbind undoes all of it,
 * and a second call fails.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.baseproject.widgets.LoadStatusLayout;
import com.briretra.pictureedit.R;

public class UnregisterActivity_ViewBinding implements Unbinder {
  private UnregisterActivity target;

  /**
   * The three clickable views are kept here so that unbind can detach their listeners.
   */
  private View viewTopLeft;

  private View viewDealLayout;

  private View viewSubmit;

  /**
   * Each lookup fails if its id is missing or the view has the wrong type, so the layout must
   * contain every id below.
   */
  @UiThread
  public UnregisterActivity_ViewBinding(final UnregisterActivity target, View source) {
    this.target = target;

    View view;
    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.mTopBarLayout, "field 'mTopBarLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mBackView, "field 'mTopLeftView' and method 'onViewClicked'");
    target.mTopLeftView = Utils.castView(view, R.id.mBackView, "field 'mTopLeftView'", ImageView.class);
    viewTopLeft = view;
    // The debouncing listener drops rapid repeat clicks before onViewClicked runs, in addition to
    // the AntiShake check inside that method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTopTitleText = Utils.findRequiredViewAsType(source, R.id.mTopTitleText, "field 'mTopTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.unregister_deal_layout, "field 'mDealLayout' and method 'onViewClicked'");
    target.mDealLayout = Utils.castView(view, R.id.unregister_deal_layout, "field 'mDealLayout'", LinearLayout.class);
    viewDealLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mDealView = Utils.findRequiredViewAsType(source, R.id.unregister_deal_view, "field 'mDealView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.unregister_submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.unregister_submit, "field 'mSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mDelTime = Utils.findRequiredViewAsType(source, R.id.unregister_del_time, "field 'mDelTime'", TextView.class);
    target.mTopToastLayout = Utils.findRequiredViewAsType(source, R.id.top_toast_layout, "field 'mTopToastLayout'", LinearLayout.class);
    target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
  }

  @Override
  public void unbind() {
    UnregisterActivity target = this.target;
    // The target is nulled right after this check, so a second unbind is detected and rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBarLayout = null;
    target.mTopLeftView = null;
    target.mTopTitleText = null;
    target.mDealLayout = null;
    target.mDealView = null;
    target.mSubmit = null;
    target.mDelTime = null;
    target.mTopToastLayout = null;
    target.mLoadStatusLayout = null;

    // Removing the listeners stops these views from keeping references to the activity after
    // unbinding.
    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;
    viewDealLayout.setOnClickListener(null);
    viewDealLayout = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
