/*
 * Connects EditAdjustFragment's annotated fields to views found by id in the inflated layout, and
 * routes clicks on the close, name and complete views to onViewClicked. The constructor must run
 * before the fragment uses any of those fields. unbind nulls every field and detaches the three
 * click listeners, and a second unbind throws.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.baseproject.widgets.CenterSeekBar;
import com.briretra.pictureedit.R;

public class EditAdjustFragment_ViewBinding implements Unbinder {
  private EditAdjustFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View closeClickView;

  private View nameClickView;

  private View completeClickView;

  @UiThread
  public EditAdjustFragment_ViewBinding(final EditAdjustFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view is not of the expected type.
    target.mAdjustView = Utils.findRequiredViewAsType(source, R.id.adjust_view, "field 'mAdjustView'", ImageView.class);
    target.mOriginalImage = Utils.findRequiredViewAsType(source, R.id.adjust_original, "field 'mOriginalImage'", ImageView.class);
    target.mAdjustBotLayout = Utils.findRequiredViewAsType(source, R.id.adjust_bot_layout, "field 'mAdjustBotLayout'", LinearLayout.class);
    target.mBarName = Utils.findRequiredViewAsType(source, R.id.adjust_fun_name, "field 'mBarName'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.adjust_progress, "field 'mProgressBar'", CenterSeekBar.class);
    target.mBarCount = Utils.findRequiredViewAsType(source, R.id.adjust_fun_count, "field 'mBarCount'", TextView.class);
    target.mAdjustFunList = Utils.findRequiredViewAsType(source, R.id.adjust_function_list, "field 'mAdjustFunList'", RecyclerView.class);
    View view;
    // Looked up once, then stored both as the field and as the click source.
    view = Utils.findRequiredView(source, R.id.adjust_close, "field 'mCloseView' and method 'onViewClicked'");
    target.mCloseView = Utils.castView(view, R.id.adjust_close, "field 'mCloseView'", ImageView.class);
    closeClickView = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks; onViewClicked also applies
    // its own AntiShake check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.adjust_name, "field 'mAdjustName' and method 'onViewClicked'");
    target.mAdjustName = Utils.castView(view, R.id.adjust_name, "field 'mAdjustName'", TextView.class);
    nameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.adjust_complete, "field 'mCompleteView' and method 'onViewClicked'");
    target.mCompleteView = Utils.castView(view, R.id.adjust_complete, "field 'mCompleteView'", ImageView.class);
    completeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mEditCompare = Utils.findRequiredViewAsType(source, R.id.edit_compare, "field 'mEditCompare'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditAdjustFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call fails at the check above.
    this.target = null;

    target.mAdjustView = null;
    target.mOriginalImage = null;
    target.mAdjustBotLayout = null;
    target.mBarName = null;
    target.mProgressBar = null;
    target.mBarCount = null;
    target.mAdjustFunList = null;
    target.mCloseView = null;
    target.mAdjustName = null;
    target.mCompleteView = null;
    target.mEditCompare = null;

    // Removing the listeners stops these views from holding a reference to the fragment.
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    nameClickView.setOnClickListener(null);
    nameClickView = null;
    completeClickView.setOnClickListener(null);
    completeClickView = null;
  }
}
