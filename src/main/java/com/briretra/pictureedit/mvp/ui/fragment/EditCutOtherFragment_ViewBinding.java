/*
 * Binds EditCutOtherFragment's views ButterKnife style. The constructor finds each required view
 * in the source layout, assigns it to the fragment's field, and wires the close, complete and name
 * views to onViewClicked through DebouncingOnClickListener. unbind undoes this by nulling the
 * fragment's fields and removing the three click listeners. It works once only: the cleared target
 * makes a second call throw IllegalStateException.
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

import me.minetsh.imaging.view.IMGView;

public class EditCutOtherFragment_ViewBinding implements Unbinder {
  /**
   * Bound fragment, held until unbind. Null marks the bindings as cleared.
   */
  private EditCutOtherFragment target;

  /**
   * The three clickable views are kept so that unbind can detach their listeners.
   */
  private View viewClose;

  private View viewComplete;

  private View viewName;

  @UiThread
  public EditCutOtherFragment_ViewBinding(final EditCutOtherFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes the lookup throw, naming the field given in the
    // description string.
    target.mEditCutView = Utils.findRequiredViewAsType(source, R.id.edit_image, "field 'mEditCutView'", IMGView.class);
    target.mCutFunList = Utils.findRequiredViewAsType(source, R.id.cut_fun_list, "field 'mCutFunList'", RecyclerView.class);
    target.mEditProgress = Utils.findRequiredViewAsType(source, R.id.edit_progress, "field 'mEditProgress'", CenterSeekBar.class);
    target.mProgressCount = Utils.findRequiredViewAsType(source, R.id.edit_fun_count, "field 'mProgressCount'", TextView.class);
    // view holds each clickable view in turn: it is fetched, cast into its field, remembered, then
    // given a listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.edit_close, "field 'mCloseView' and method 'onViewClicked'");
    target.mCloseView = Utils.castView(view, R.id.edit_close, "field 'mCloseView'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_complete, "field 'mCompleteView' and method 'onViewClicked'");
    target.mCompleteView = Utils.castView(view, R.id.edit_complete, "field 'mCompleteView'", ImageView.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_name, "field 'mFunName' and method 'onViewClicked'");
    target.mFunName = Utils.castView(view, R.id.edit_name, "field 'mFunName'", TextView.class);
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCutBotLayout = Utils.findRequiredViewAsType(source, R.id.cun_bot_layout, "field 'mCutBotLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EditCutOtherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so a repeated call fails at the check above.
    this.target = null;

    target.mEditCutView = null;
    target.mCutFunList = null;
    target.mEditProgress = null;
    target.mProgressCount = null;
    target.mCloseView = null;
    target.mCompleteView = null;
    target.mFunName = null;
    target.mCutBotLayout = null;

    // Removing the listeners drops the anonymous classes that still refer to the fragment.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewComplete.setOnClickListener(null);
    viewComplete = null;
    viewName.setOnClickListener(null);
    viewName = null;
  }
}
