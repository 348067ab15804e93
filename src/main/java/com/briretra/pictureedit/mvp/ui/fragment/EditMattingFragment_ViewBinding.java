/*
 * Binds the views of EditMattingFragment's layout to the fragment's fields and wires five of them
 * to its onViewClicked handler, following ButterKnife's Unbinder contract. The constructor looks
 * up each view under source by id and casts it where a specific type is needed. It also keeps the
 * five clickable views in its own fields. Later, unbind nulls the fragment's fields and detaches
 * those listeners. The constructor must run on the UI thread with the inflated layout as source,
 * and unbind may be called only once.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.baseproject.widgets.CenterSeekBar;
import com.briretra.baseproject.widgets.imagetouch.ImageViewTouch;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.widgets.CutoutView;
import com.briretra.pictureedit.widgets.StickerView;

public class EditMattingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value here means the bindings have already been cleared.
   */
  private EditMattingFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still detach the click listener after it
   * has nulled target's fields. The other four view fields below serve the same purpose.
   */
  private View viewEditClose;

  private View viewEditComplete;

  private View viewEditLastStep;

  private View viewEditNext;

  private View viewEditFastMatting;

  @UiThread
  public EditMattingFragment_ViewBinding(final EditMattingFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each clickable view: it is found as a plain View, cast into the
    // fragment's typed field, then given the listener.
    View view;
    // Utils.findRequiredViewAsType throws an IllegalStateException that carries the quoted field
    // description when the id is absent under source. A layout that drops any of these ids
    // therefore fails here instead of leaving a null field.
    target.mMattingView = Utils.findRequiredViewAsType(source, R.id.matting_view, "field 'mMattingView'", CutoutView.class);
    target.mMattingBotLayout = Utils.findRequiredViewAsType(source, R.id.matting_bot_layout, "field 'mMattingBotLayout'", LinearLayout.class);
    target.mTopList = Utils.findRequiredViewAsType(source, R.id.matting_top_list, "field 'mTopList'", RecyclerView.class);
    target.mTopLine = Utils.findRequiredView(source, R.id.matting_top_line, "field 'mTopLine'");
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.matting_progress_layout, "field 'mProgressLayout'", RelativeLayout.class);
    target.mProgressName = Utils.findRequiredViewAsType(source, R.id.matting_fun_name, "field 'mProgressName'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.matting_progress, "field 'mProgressBar'", CenterSeekBar.class);
    target.mProgressCount = Utils.findRequiredViewAsType(source, R.id.matting_fun_count, "field 'mProgressCount'", TextView.class);
    target.mMattingFunList = Utils.findRequiredViewAsType(source, R.id.matting_fun_list, "field 'mMattingFunList'", RecyclerView.class);
    // The description names both the field and the method, because this one view backs a field and
    // a click binding.
    view = Utils.findRequiredView(source, R.id.edit_close, "field 'mCloseView' and method 'onViewClicked'");
    target.mCloseView = Utils.castView(view, R.id.edit_close, "field 'mCloseView'", ImageView.class);
    viewEditClose = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. The anonymous
    // listener captures target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five clickable views forward to the same onViewClicked and pass the clicked view, so
        // the handler receives v to tell them apart.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_complete, "field 'mCompleteView' and method 'onViewClicked'");
    target.mCompleteView = Utils.castView(view, R.id.edit_complete, "field 'mCompleteView'", ImageView.class);
    viewEditComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_last_step, "field 'mLastStep' and method 'onViewClicked'");
    target.mLastStep = Utils.castView(view, R.id.edit_last_step, "field 'mLastStep'", ImageView.class);
    viewEditLastStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_next, "field 'mNext' and method 'onViewClicked'");
    target.mNext = Utils.castView(view, R.id.edit_next, "field 'mNext'", ImageView.class);
    viewEditNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_fast_matting, "field 'mFastMatting' and method 'onViewClicked'");
    target.mFastMatting = Utils.castView(view, R.id.edit_fast_matting, "field 'mFastMatting'", TextView.class);
    viewEditFastMatting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mStickersLayout = Utils.findRequiredViewAsType(source, R.id.stickers_layout, "field 'mStickersLayout'", FrameLayout.class);
    target.mStickersView = Utils.findRequiredViewAsType(source, R.id.stickers_view, "field 'mStickersView'", ImageViewTouch.class);
    target.mStickerTool = Utils.findRequiredViewAsType(source, R.id.stickers_tool, "field 'mStickerTool'", StickerView.class);
    target.mLocalMattingLayout = Utils.findRequiredViewAsType(source, R.id.local_matting_layout, "field 'mLocalMattingLayout'", RelativeLayout.class);
    target.mMattingBgList = Utils.findRequiredViewAsType(source, R.id.matting_bg_list, "field 'mMattingBgList'", RecyclerView.class);
    target.mCompleteLayout = Utils.findRequiredViewAsType(source, R.id.matting_complete_layout, "field 'mCompleteLayout'", LinearLayout.class);
    target.mFrontView = Utils.findRequiredViewAsType(source, R.id.matting_front_view, "field 'mFrontView'", ImageView.class);
  }

  /**
   * Reading target into a local and clearing this.target before anything else makes a second call
   * fail with IllegalStateException rather than touching the views again.
   */
  @Override
  public void unbind() {
    EditMattingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be released while the fragment
    // instance itself may live on.
    target.mMattingView = null;
    target.mMattingBotLayout = null;
    target.mTopList = null;
    target.mTopLine = null;
    target.mProgressLayout = null;
    target.mProgressName = null;
    target.mProgressBar = null;
    target.mProgressCount = null;
    target.mMattingFunList = null;
    target.mCloseView = null;
    target.mCompleteView = null;
    target.mLastStep = null;
    target.mNext = null;
    target.mFastMatting = null;
    target.mStickersLayout = null;
    target.mStickersView = null;
    target.mStickerTool = null;
    target.mLocalMattingLayout = null;
    target.mMattingBgList = null;
    target.mCompleteLayout = null;
    target.mFrontView = null;

    // Removing each listener drops the reference that runs from the view back to the fragment
    // through the captured target. Each view field is nulled right after, so this block can run
    // only once, which the check at the top ensures.
    viewEditClose.setOnClickListener(null);
    viewEditClose = null;
    viewEditComplete.setOnClickListener(null);
    viewEditComplete = null;
    viewEditLastStep.setOnClickListener(null);
    viewEditLastStep = null;
    viewEditNext.setOnClickListener(null);
    viewEditNext = null;
    viewEditFastMatting.setOnClickListener(null);
    viewEditFastMatting = null;
  }
}
