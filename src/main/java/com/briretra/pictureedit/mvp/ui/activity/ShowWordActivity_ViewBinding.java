/*
 * Links ShowWordActivity's title, back icon and text fields to the layout by id and sends clicks
 * on the back icon, the button and the share button to onViewClicked. unbind reverses all of it.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.pictureedit.R;

public class ShowWordActivity_ViewBinding implements Unbinder {
  private ShowWordActivity target;

  /**
   * Holds the three clickable views so that unbind can remove their listeners.
   */
  private View viewClose, viewButton, viewShare;

  @UiThread
  public ShowWordActivity_ViewBinding(final ShowWordActivity target, View source) {
    this.target = target;

    View view;
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.mTopTitle, "field 'mTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mCloseView, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.mCloseView, "field 'back'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.word = Utils.findRequiredViewAsType(source, R.id.wordText, "field 'word'", TextView.class);
    // The button has no field on the activity; only its click listener is bound, so it must still
    // exist in the layout.
    view = Utils.findRequiredView(source, R.id.button, "method 'onViewClicked'");
    viewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareBt, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws if called twice. Nulls the three fields, then detaches and drops each stored click
   * listener so the views no longer refer to the activity.
   */
  @Override
  public void unbind() {
    ShowWordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTitle = null;
    target.back = null;
    target.word = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
    viewButton.setOnClickListener(null);
    viewButton = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
