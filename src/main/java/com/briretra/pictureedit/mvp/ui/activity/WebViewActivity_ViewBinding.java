/*
 * Binds WebViewActivity's view fields from a source view and wires the three clickable views to
 * onViewClicked; unbind clears the fields and removes those listeners. ButterKnife's
 * findRequiredView throws if an id is missing from the layout, so every field here must exist in
 * the layout.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.pictureedit.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a second unbind then throws IllegalStateException.
   */
  private WebViewActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewTopLeft;

  private View viewClose;

  private View viewWebBack;

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // The description string is what ButterKnife reports if the view is missing or of the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.mTopLeftView, "field 'mTopLeftView' and method 'onViewClicked'");
    target.mTopLeftView = Utils.castView(view, R.id.mTopLeftView, "field 'mTopLeftView'", ImageView.class);
    viewTopLeft = view;
    // The debouncing listener ignores a click that comes right after another, so one quick double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.course_pb, "field 'mProgressBar'", ProgressBar.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.course_loading_view, "field 'mLoadingView'");
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.course_webview, "field 'mWebview'", WebView.class);
    target.mWifiView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mWifiView'", ImageView.class);
    target.mWifiToast = Utils.findRequiredViewAsType(source, R.id.error_Tv, "field 'mWifiToast'", TextView.class);
    target.mErrorOther = Utils.findRequiredViewAsType(source, R.id.error_other, "field 'mErrorOther'", TextView.class);
    target.mTopTitleText = Utils.findRequiredViewAsType(source, R.id.mTopTitleText, "field 'mTopTitleText'", TextView.class);
    // The field mTopLeftClose is bound from the mCloseView id, which onViewClicked treats as
    // close.
    view = Utils.findRequiredView(source, R.id.mCloseView, "field 'mTopLeftClose' and method 'onViewClicked'");
    target.mTopLeftClose = Utils.castView(view, R.id.mCloseView, "field 'mTopLeftClose'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_back, "field 'mWebBack' and method 'onViewClicked'");
    target.mWebBack = Utils.castView(view, R.id.web_back, "field 'mWebBack'", ImageView.class);
    viewWebBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.mTopLayout, "field 'mTopLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before nulling the field, so the clearing below still has the
    // activity.
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopLeftView = null;
    target.mProgressBar = null;
    target.mLoadingView = null;
    target.mWebview = null;
    target.mWifiView = null;
    target.mWifiToast = null;
    target.mErrorOther = null;
    target.mTopTitleText = null;
    target.mTopLeftClose = null;
    target.mWebBack = null;
    target.mTopLayout = null;

    // Removing the listeners drops their references to the activity.
    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewWebBack.setOnClickListener(null);
    viewWebBack = null;
  }
}
