/*
 * Wires the file manager activity to its layout: each required view is looked up by id in the
 * source view, cast and stored in the activity's field. The seven clickable views also get a
 * debouncing listener that forwards to onViewClicked, and their references are kept here. unbind
 * later nulls every field and detaches those listeners, and it can run once.
 */
package com.briretra.pictureedit.mvp.ui.activity;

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

import com.briretra.pictureedit.R;
import com.briretra.pictureedit.widgets.filepicker.widget.EmptyRecyclerView;

public class FileManagerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FileManagerActivity target;

  /**
   * These seven fields keep the clickable views so unbind can remove their listeners after the
   * activity's own fields are nulled.
   */
  private View viewFileMore;

  private View viewBack;

  private View viewTopLeft;

  private View viewRight;

  private View viewFileCreate;

  private View viewFileHandle;

  private View viewTopRight;

  /**
   * findRequiredView fails with an exception naming the field and method in the message when an id
   * is absent from the layout, so a missing view surfaces here, at bind time.
   */
  @UiThread
  public FileManagerActivity_ViewBinding(final FileManagerActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views follow one pattern: find, cast into the activity field, remember the view,
    // then attach a listener.
    view = Utils.findRequiredView(source, R.id.mbackView, "field 'mBackView' and method 'onViewClicked'");
    target.mBackView = Utils.castView(view, R.id.mbackView, "field 'mBackView'", ImageView.class);
    viewBack = view;
    // ButterKnife's debouncing listener ignores a click that comes too soon after another one;
    // onViewClicked then applies its own AntiShake check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.mTopTitle, "field 'mTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mRightView, "field 'mRightView' and method 'onViewClicked'");
    target.mRightView = Utils.castView(view, R.id.mRightView, "field 'mRightView'", ImageView.class);
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTopLeftTv, "field 'mTopLeftTv' and method 'onViewClicked'");
    target.mTopLeftTv = Utils.castView(view, R.id.mTopLeftTv, "field 'mTopLeftTv'", TextView.class);
    viewTopLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTopRightTv, "field 'mTopRightTv' and method 'onViewClicked'");
    target.mTopRightTv = Utils.castView(view, R.id.mTopRightTv, "field 'mTopRightTv'", TextView.class);
    viewTopRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler use findRequiredViewAsType, which finds and casts in one call
    // and keeps no reference here.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'mRecyclerView'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    view = Utils.findRequiredView(source, R.id.file_more_layout, "field 'mFileMoreLayout' and method 'onViewClicked'");
    target.mFileMoreLayout = Utils.castView(view, R.id.file_more_layout, "field 'mFileMoreLayout'", LinearLayout.class);
    viewFileMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_create, "field 'mCreateDir' and method 'onViewClicked'");
    target.mCreateDir = Utils.castView(view, R.id.file_create, "field 'mCreateDir'", TextView.class);
    viewFileCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_handle, "field 'mFileHandle' and method 'onViewClicked'");
    target.mFileHandle = Utils.castView(view, R.id.file_handle, "field 'mFileHandle'", TextView.class);
    viewFileHandle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFileLine = Utils.findRequiredViewAsType(source, R.id.file_line, "field 'mFileLine'", ImageView.class);
    target.mFileBotList = Utils.findRequiredViewAsType(source, R.id.file_bot_list, "field 'mFileBotList'", RecyclerView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.file_root_layout, "field 'mRootLayout'", RelativeLayout.class);
    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", RelativeLayout.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.file_ad_container, "field 'mAdContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FileManagerActivity target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbinding.
    target.mBackView = null;
    target.mTopTitle = null;
    target.mRightView = null;
    target.mTopLeftTv = null;
    target.mTopRightTv = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mFileMoreLayout = null;
    target.mCreateDir = null;
    target.mFileHandle = null;
    target.mFileLine = null;
    target.mFileBotList = null;
    target.mRootLayout = null;
    target.mTopBarLayout = null;
    target.mAdContainer = null;

    // Listeners are removed through the kept references, because the activity fields were nulled
    // just above.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;
    viewTopRight.setOnClickListener(null);
    viewTopRight = null;
    viewFileMore.setOnClickListener(null);
    viewFileMore = null;
    viewFileCreate.setOnClickListener(null);
    viewFileCreate = null;
    viewFileHandle.setOnClickListener(null);
    viewFileHandle = null;
  }
}
