/*
 * Binds the views of a watermark-removal screen into a RemoveWaterMarkFragment and routes its
 * clicks back to that fragment. The constructor looks up each required view by id, stores it in
 * the fragment's fields, and gives sixteen clickable views a debouncing listener that forwards to
 * the fragment's single onViewClicked handler. The clickable views are also kept in this object's
 * own fields so that unbind can detach their listeners later. unbind may run only once after
 * construction: it nulls every fragment field, clears each listener and drops the target, and a
 * second call throws.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.baseproject.widgets.CenterSeekBar;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.widgets.DrawOnImageView;

/**
 * Holds only the target and the clickable views; views without a listener live only in the
 * fragment's fields, because unbind just has to null them.
 */
public class RemoveWaterMarkFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, so a null here means the bindings are already
   * cleared.
   */
  private RemoveWaterMarkFragment target;

  /**
   * Each of these sixteen fields keeps the exact View that received a listener, so unbind can
   * remove that listener even after the fragment's own fields are nulled.
   */
  private View aiClearView;
  private View removeWatermarkView;
  private View removeTextView;
  private View paintButton;
  private View rectButton;
  private View ovalButton;
  private View aiRetryView;
  private View lastStepView;
  private View nextStepView;
  private View closeView;
  private View completeView;
  private View startView;
  private View loadingCancelView;
  private View imageCompareView;
  private View removeSingleView;
  private View removeAllView;

  @UiThread
  public RemoveWaterMarkFragment_ViewBinding(final RemoveWaterMarkFragment target, View source) {
    this.target = target;

    // Scratch variable that is reused: each clickable view is found once, cast into the fragment
    // field, saved here and given its listener before the next lookup overwrites it.
    View view;
    // Views with no click handling are looked up and cast in one step.
    target.mRwBotLayout = Utils.findRequiredViewAsType(source, R.id.rw_bot_layout, "field 'mRwBotLayout'", LinearLayout.class);
    target.mDrawOnImageView = Utils.findRequiredViewAsType(source, R.id.edit_rw, "field 'mDrawOnImageView'", DrawOnImageView.class);
    // The description string is used only in the exception message when the id is not found.
    view = Utils.findRequiredView(source, R.id.rw_ai_clear, "field 'mAiClear' and method 'onViewClicked'");
    target.mAiClear = Utils.castView(view, R.id.rw_ai_clear, "field 'mAiClear'", TextView.class);
    // Saved before the listener is attached; unbind relies on this field to detach it.
    aiClearView = view;
    // The debouncing listener ignores a click that follows too soon after a previous one, so a
    // fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All clickable views funnel into this one method, which receives the clicked view so the
        // fragment can tell the buttons apart; a new button also needs handling there.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rw_remove_watermark, "field 'mRemoveWatermark' and method 'onViewClicked'");
    target.mRemoveWatermark = Utils.castView(view, R.id.rw_remove_watermark, "field 'mRemoveWatermark'", TextView.class);
    removeWatermarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rw_remove_text, "field 'mRemoveText' and method 'onViewClicked'");
    target.mRemoveText = Utils.castView(view, R.id.rw_remove_text, "field 'mRemoveText'", TextView.class);
    removeTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These two layouts have no click handler; only their references are bound.
    target.mClearLayout = Utils.findRequiredViewAsType(source, R.id.rw_clear_layout, "field 'mClearLayout'", LinearLayout.class);
    target.mRemoveLayout = Utils.findRequiredViewAsType(source, R.id.rw_remove_layout, "field 'mRemoveLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rw_paint, "field 'mPaint' and method 'onViewClicked'");
    target.mPaint = Utils.castView(view, R.id.rw_paint, "field 'mPaint'", LinearLayout.class);
    paintButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The icon and label inside the paint button get their own fields, so the fragment can change
    // them apart from the clickable container; rect and oval below follow the same three-view
    // pattern.
    target.mPaintView = Utils.findRequiredViewAsType(source, R.id.rw_paint_view, "field 'mPaintView'", ImageView.class);
    target.mPaintText = Utils.findRequiredViewAsType(source, R.id.rw_paint_text, "field 'mPaintText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rw_rect, "field 'mRect' and method 'onViewClicked'");
    target.mRect = Utils.castView(view, R.id.rw_rect, "field 'mRect'", LinearLayout.class);
    rectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRectView = Utils.findRequiredViewAsType(source, R.id.rw_rect_view, "field 'mRectView'", ImageView.class);
    target.mRectText = Utils.findRequiredViewAsType(source, R.id.rw_rect_text, "field 'mRectText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rw_oval, "field 'mOval' and method 'onViewClicked'");
    target.mOval = Utils.castView(view, R.id.rw_oval, "field 'mOval'", LinearLayout.class);
    ovalButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mOvalView = Utils.findRequiredViewAsType(source, R.id.rw_oval_view, "field 'mOvalView'", ImageView.class);
    target.mOvalText = Utils.findRequiredViewAsType(source, R.id.rw_oval_text, "field 'mOvalText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rw_ai_retry, "field 'mAiRetry' and method 'onViewClicked'");
    target.mAiRetry = Utils.castView(view, R.id.rw_ai_retry, "field 'mAiRetry'", LinearLayout.class);
    aiRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mLineProgressLayout = Utils.findRequiredViewAsType(source, R.id.rw_progress_layout, "field 'mLineProgressLayout'", RelativeLayout.class);
    // Bound as the project's CenterSeekBar class; a layout view of any other class makes this
    // lookup throw.
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.rw_progress, "field 'mSeekBar'", CenterSeekBar.class);
    target.mSeekBarText = Utils.findRequiredViewAsType(source, R.id.rw_fun_count, "field 'mSeekBarText'", TextView.class);
    // From here the ids use the edit_ prefix instead of rw_, but binding works the same way.
    view = Utils.findRequiredView(source, R.id.edit_last_step, "field 'mLastStep' and method 'onViewClicked'");
    target.mLastStep = Utils.castView(view, R.id.edit_last_step, "field 'mLastStep'", ImageView.class);
    lastStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_next, "field 'mNextStep' and method 'onViewClicked'");
    target.mNextStep = Utils.castView(view, R.id.edit_next, "field 'mNextStep'", ImageView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_close, "field 'mCloseView' and method 'onViewClicked'");
    target.mCloseView = Utils.castView(view, R.id.edit_close, "field 'mCloseView'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_complete, "field 'mCompleteView' and method 'onViewClicked'");
    target.mCompleteView = Utils.castView(view, R.id.edit_complete, "field 'mCompleteView'", ImageView.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rw_start, "field 'mRemoveWaterStart' and method 'onViewClicked'");
    target.mRemoveWaterStart = Utils.castView(view, R.id.rw_start, "field 'mRemoveWaterStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The loading layout, its image and its progress label are plain fields; only the cancel
    // button inside it is clickable.
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.rw_loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.rw_loading_view, "field 'mLoadingView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rw_cancel, "field 'mLoadingCancel' and method 'onViewClicked'");
    target.mLoadingCancel = Utils.castView(view, R.id.rw_cancel, "field 'mLoadingCancel'", TextView.class);
    loadingCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.rw_loading_progress, "field 'mLoadingProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_compare, "field 'mImageCompare' and method 'onViewClicked'");
    target.mImageCompare = Utils.castView(view, R.id.edit_compare, "field 'mImageCompare'", ImageView.class);
    imageCompareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The last two clickable views follow the same pattern; a new clickable view needs a field
    // above, this block and matching lines in unbind.
    view = Utils.findRequiredView(source, R.id.rw_remove_single, "field 'mRwSingle' and method 'onViewClicked'");
    target.mRwSingle = Utils.castView(view, R.id.rw_remove_single, "field 'mRwSingle'", TextView.class);
    removeSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rw_remove_all, "field 'mRwAll' and method 'onViewClicked'");
    target.mRwAll = Utils.castView(view, R.id.rw_remove_all, "field 'mRwAll'", TextView.class);
    removeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Call once, when the fragment no longer uses these views.
   */
  @Override
  public void unbind() {
    RemoveWaterMarkFragment target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first but kept in a local, so the assignments below still reach the
    // fragment.
    this.target = null;

    // Nulling all thirty-two view fields stops the fragment from keeping its view hierarchy
    // reachable after the views are gone.
    target.mRwBotLayout = null;
    target.mDrawOnImageView = null;
    target.mAiClear = null;
    target.mRemoveWatermark = null;
    target.mRemoveText = null;
    target.mClearLayout = null;
    target.mRemoveLayout = null;
    target.mPaint = null;
    target.mPaintView = null;
    target.mPaintText = null;
    target.mRect = null;
    target.mRectView = null;
    target.mRectText = null;
    target.mOval = null;
    target.mOvalView = null;
    target.mOvalText = null;
    target.mAiRetry = null;
    target.mLineProgressLayout = null;
    target.mSeekBar = null;
    target.mSeekBarText = null;
    target.mLastStep = null;
    target.mNextStep = null;
    target.mCloseView = null;
    target.mCompleteView = null;
    target.mRemoveWaterStart = null;
    target.mLoadingLayout = null;
    target.mLoadingView = null;
    target.mLoadingCancel = null;
    target.mLoadingProgress = null;
    target.mImageCompare = null;
    target.mRwSingle = null;
    target.mRwAll = null;

    // Each listener is removed before its reference is dropped: the anonymous listener captured
    // the target, so leaving it on the view would keep the fragment reachable from that view.
    aiClearView.setOnClickListener(null);
    aiClearView = null;
    removeWatermarkView.setOnClickListener(null);
    removeWatermarkView = null;
    removeTextView.setOnClickListener(null);
    removeTextView = null;
    paintButton.setOnClickListener(null);
    paintButton = null;
    rectButton.setOnClickListener(null);
    rectButton = null;
    ovalButton.setOnClickListener(null);
    ovalButton = null;
    aiRetryView.setOnClickListener(null);
    aiRetryView = null;
    lastStepView.setOnClickListener(null);
    lastStepView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    completeView.setOnClickListener(null);
    completeView = null;
    startView.setOnClickListener(null);
    startView = null;
    loadingCancelView.setOnClickListener(null);
    loadingCancelView = null;
    imageCompareView.setOnClickListener(null);
    imageCompareView = null;
    removeSingleView.setOnClickListener(null);
    removeSingleView = null;
    removeAllView.setOnClickListener(null);
    removeAllView = null;
  }
}
