/*
 * Binds the fragment's layout views to its fields by id and routes clicks on the close, complete
 * and title views to onViewClicked. The constructor looks up each view as required, so a missing
 * id or a wrong view type fails at bind time. It keeps the three clickable views so unbind can
 * detach their listeners. unbind nulls the target's view fields and clears those listeners, and a
 * second call throws because the target is already null.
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
import com.yalantis.ucrop.view.UCropView;

public class EditCutFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings. unbind sets it to null, and that null also marks the
   * bindings as cleared.
   */
  private EditCutFragment target;

  /**
   * Views holding click listeners, kept only so unbind can remove the listeners and drop the
   * references.
   */
  private View closeClickView;
  private View completeClickView;
  private View nameClickView;

  @UiThread
  public EditCutFragment_ViewBinding(final EditCutFragment target, View source) {
    this.target = target;

    View view;
    target.mEditCutView = Utils.findRequiredViewAsType(source, R.id.edit_image, "field 'mEditCutView'", UCropView.class);
    target.mCutFunList = Utils.findRequiredViewAsType(source, R.id.cut_fun_list, "field 'mCutFunList'", RecyclerView.class);
    target.mEditProgress = Utils.findRequiredViewAsType(source, R.id.edit_progress, "field 'mEditProgress'", CenterSeekBar.class);
    target.mProgressCount = Utils.findRequiredViewAsType(source, R.id.edit_fun_count, "field 'mProgressCount'", TextView.class);
    // findRequiredView followed by castView, rather than findRequiredViewAsType, because the raw
    // view is also needed to attach the click listener.
    view = Utils.findRequiredView(source, R.id.edit_close, "field 'mCloseView' and method 'onViewClicked'");
    target.mCloseView = Utils.castView(view, R.id.edit_close, "field 'mCloseView'", ImageView.class);
    closeClickView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before the fragment's own AntiShake
    // check sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_complete, "field 'mCompleteView' and method 'onViewClicked'");
    target.mCompleteView = Utils.castView(view, R.id.edit_complete, "field 'mCompleteView'", ImageView.class);
    completeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_name, "field 'mFunName' and method 'onViewClicked'");
    target.mFunName = Utils.castView(view, R.id.edit_name, "field 'mFunName'", TextView.class);
    nameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCutBotLayout = Utils.findRequiredViewAsType(source, R.id.cun_bot_layout, "field 'mCutBotLayout'", LinearLayout.class);
    target.mOriginalView = Utils.findRequiredViewAsType(source, R.id.edit_original_view, "field 'mOriginalView'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditCutFragment target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-cleared listener
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditCutView = null;
    target.mCutFunList = null;
    target.mEditProgress = null;
    target.mProgressCount = null;
    target.mCloseView = null;
    target.mCompleteView = null;
    target.mFunName = null;
    target.mCutBotLayout = null;
    target.mOriginalView = null;

    closeClickView.setOnClickListener(null);
    closeClickView = null;
    completeClickView.setOnClickListener(null);
    completeClickView = null;
    nameClickView.setOnClickListener(null);
    nameClickView = null;
  }
}
