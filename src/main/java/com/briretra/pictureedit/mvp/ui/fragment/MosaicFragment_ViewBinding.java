/*
 * Binds the MosaicFragment layout views to the fragment's fields with ButterKnife and sends clicks
 * on five buttons to the fragment's onViewClicked. The constructor looks up and casts each view
 * and keeps each clickable view so unbind can detach its listener. unbind clears the fragment
 * fields and listeners and works once per binding.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.pictureedit.R;

import me.minetsh.imaging.widget.mosaic.DrawMosaicView;

public class MosaicFragment_ViewBinding implements Unbinder {
  private MosaicFragment target;

  /**
   * These five fields exist only so that unbind can reach the views whose listeners it must
   * remove.
   */
  private View closeViewClick;

  private View lastStepViewClick;

  private View nextViewClick;

  private View completeViewClick;

  private View mosaicChaViewClick;

  @UiThread
  public MosaicFragment_ViewBinding(final MosaicFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the quoted description, if the id
    // is missing or the view is of the wrong class.
    target.mDrawMosaicView = Utils.findRequiredViewAsType(source, R.id.edit_mosaic, "field 'mDrawMosaicView'", DrawMosaicView.class);
    target.mEditCompare = Utils.findRequiredViewAsType(source, R.id.edit_compare, "field 'mEditCompare'", ImageView.class);
    target.mMosaicBotLayout = Utils.findRequiredViewAsType(source, R.id.mosaic_bot_layout, "field 'mMosaicBotLayout'", LinearLayout.class);
    View view;
    // Each clickable view follows the same steps: find, cast into the field, remember, attach
    // listener.
    view = Utils.findRequiredView(source, R.id.edit_close, "field 'mCloseView' and method 'onViewClicked'");
    target.mCloseView = Utils.castView(view, R.id.edit_close, "field 'mCloseView'", ImageView.class);
    closeViewClick = view;
    // Every listener calls the same onViewClicked with the clicked view, so the fragment must
    // branch on its id; repeated rapid clicks are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_last_step, "field 'mLastStep' and method 'onViewClicked'");
    target.mLastStep = Utils.castView(view, R.id.edit_last_step, "field 'mLastStep'", ImageView.class);
    lastStepViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_next, "field 'mNext' and method 'onViewClicked'");
    target.mNext = Utils.castView(view, R.id.edit_next, "field 'mNext'", ImageView.class);
    nextViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_complete, "field 'mComplete' and method 'onViewClicked'");
    target.mComplete = Utils.castView(view, R.id.edit_complete, "field 'mComplete'", ImageView.class);
    completeViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_mosaic_cha, "field 'mMosaicCha' and method 'onViewClicked'");
    target.mMosaicCha = Utils.castView(view, R.id.edit_mosaic_cha, "field 'mMosaicCha'", ImageView.class);
    mosaicChaViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The effect list is bound last and has no listener here; its item clicks are set up by the
    // fragment itself.
    target.mMosaicList = Utils.findRequiredViewAsType(source, R.id.mosaic_type_list, "field 'mMosaicList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MosaicFragment target = this.target;
    // target is read and nulled first, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null, so code in the fragment must not use them.
    target.mDrawMosaicView = null;
    target.mEditCompare = null;
    target.mMosaicBotLayout = null;
    target.mCloseView = null;
    target.mLastStep = null;
    target.mNext = null;
    target.mComplete = null;
    target.mMosaicCha = null;
    target.mMosaicList = null;

    // Removing each listener drops its captured reference to the fragment before the view is
    // forgotten.
    closeViewClick.setOnClickListener(null);
    closeViewClick = null;
    lastStepViewClick.setOnClickListener(null);
    lastStepViewClick = null;
    nextViewClick.setOnClickListener(null);
    nextViewClick = null;
    completeViewClick.setOnClickListener(null);
    completeViewClick = null;
    mosaicChaViewClick.setOnClickListener(null);
    mosaicChaViewClick = null;
  }
}
