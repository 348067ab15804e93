/*
 * Looks up the back button, title, list, loading-status layout and choose button in an inflated
 * layout, stores them in VideoChooseActivity's fields, and sends clicks on the back and choose
 * buttons to the activity's onViewClicked. The constructor does all binding at once, and unbind
 * undoes it exactly once: it clears the fields and detaches both listeners, and a second call
 * throws.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.baseproject.widgets.LoadStatusLayout;
import com.briretra.pictureedit.R;

public class VideoChooseActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is what marks the binding as
   * already released.
   */
  private VideoChooseActivity target;

  /**
   * Separate copy of the back-button view, because unbind nulls target.mTopBack before it detaches
   * the listener and reaches the view through this field instead.
   */
  private View viewTopBack;

  private View viewChooseVideo;

  @UiThread
  public VideoChooseActivity_ViewBinding(final VideoChooseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_back, "field 'mTopBack' and method 'onViewClicked'");
    target.mTopBack = Utils.castView(view, R.id.top_back, "field 'mTopBack'", ImageView.class);
    viewTopBack = view;
    // Both listeners call the same onViewClicked with the tapped view, so the activity has to tell
    // the back and choose buttons apart itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.video_loading, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
    view = Utils.findRequiredView(source, R.id.video_choose, "field 'mChooseVideo' and method 'onViewClicked'");
    target.mChooseVideo = Utils.castView(view, R.id.video_choose, "field 'mChooseVideo'", TextView.class);
    viewChooseVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VideoChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so any later unbind call fails at the null check
    // instead of running twice.
    this.target = null;

    target.mTopBack = null;
    target.mTopTitle = null;
    target.mRecyclerView = null;
    target.mLoadStatusLayout = null;
    target.mChooseVideo = null;

    viewTopBack.setOnClickListener(null);
    viewTopBack = null;
    viewChooseVideo.setOnClickListener(null);
    viewChooseVideo = null;
  }
}
