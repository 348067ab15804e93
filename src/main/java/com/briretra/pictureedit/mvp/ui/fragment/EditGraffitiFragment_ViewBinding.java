/*
 * Connects EditGraffitiFragment's bound fields and its click handler to the inflated layout. The
 * constructor looks up each view by id, casts it to the field's type, and attaches a
 * DebouncingOnClickListener that forwards to onViewClicked on ten of the views. Those ten views
 * are also kept in this object so unbind can detach their listeners later. unbind reverses the
 * binding and may run only once per instance. source must be the root of a layout that contains
 * every id, because each lookup is required.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.pictureedit.R;
import com.briretra.pictureedit.widgets.GraffitiView;
import com.briretra.pictureedit.widgets.colorpicker.ColorPickerView;

public class EditGraffitiFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null target is how a second unbind call is detected.
   */
  private EditGraffitiFragment target;

  /**
   * Each viewSource field keeps one of the ten views that received a click listener. unbind uses
   * them to remove those listeners after the fragment's own fields have been cleared.
   */
  private View viewSource;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  private View viewSource5;

  private View viewSource6;

  private View viewSource7;

  private View viewSource8;

  private View viewSource9;

  private View viewSource10;

  @UiThread
  public EditGraffitiFragment_ViewBinding(final EditGraffitiFragment target, View source) {
    this.target = target;

    View view;
    target.mGraffitiView = Utils.findRequiredViewAsType(source, R.id.edit_graffiti, "field 'mGraffitiView'", GraffitiView.class);
    target.mColorList = Utils.findRequiredViewAsType(source, R.id.graffiti_color_list, "field 'mColorList'", RecyclerView.class);
    // Clickable views are fetched once as a plain View and then cast. The same reference fills the
    // field and receives the listener, and the description string names both the field and the
    // method for failure messages.
    view = Utils.findRequiredView(source, R.id.edit_graffiti_cha, "field 'mGraffitiCha' and method 'onViewClicked'");
    target.mGraffitiCha = Utils.castView(view, R.id.edit_graffiti_cha, "field 'mGraffitiCha'", ImageView.class);
    viewSource = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a rapid
    // double tap runs onViewClicked once. All ten listeners call the same method, which switches
    // on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_close, "field 'mCloseView' and method 'onViewClicked'");
    target.mCloseView = Utils.castView(view, R.id.edit_close, "field 'mCloseView'", ImageView.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_last_step, "field 'mLastStep' and method 'onViewClicked'");
    target.mLastStep = Utils.castView(view, R.id.edit_last_step, "field 'mLastStep'", ImageView.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_next, "field 'mNext' and method 'onViewClicked'");
    target.mNext = Utils.castView(view, R.id.edit_next, "field 'mNext'", ImageView.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_complete, "field 'mComplete' and method 'onViewClicked'");
    target.mComplete = Utils.castView(view, R.id.edit_complete, "field 'mComplete'", ImageView.class);
    viewSource5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_size_8_layout, "field 'mSizeLayout8' and method 'onViewClicked'");
    target.mSizeLayout8 = Utils.castView(view, R.id.item_size_8_layout, "field 'mSizeLayout8'", FrameLayout.class);
    viewSource6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_size_10_layout, "field 'mSizeLayout10' and method 'onViewClicked'");
    target.mSizeLayout10 = Utils.castView(view, R.id.item_size_10_layout, "field 'mSizeLayout10'", FrameLayout.class);
    viewSource7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_size_12_layout, "field 'mSizeLayout12' and method 'onViewClicked'");
    target.mSizeLayout12 = Utils.castView(view, R.id.item_size_12_layout, "field 'mSizeLayout12'", FrameLayout.class);
    viewSource8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_size_14_layout, "field 'mSizeLayout14' and method 'onViewClicked'");
    target.mSizeLayout14 = Utils.castView(view, R.id.item_size_14_layout, "field 'mSizeLayout14'", FrameLayout.class);
    viewSource9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four size indicators are declared as plain View, so no cast is needed and they get no
    // listener. Only their enclosing layouts react to clicks.
    target.mSize8 = Utils.findRequiredView(source, R.id.item_size_8, "field 'mSize8'");
    target.mSize10 = Utils.findRequiredView(source, R.id.item_size_10, "field 'mSize10'");
    target.mSize12 = Utils.findRequiredView(source, R.id.item_size_12, "field 'mSize12'");
    target.mSize14 = Utils.findRequiredView(source, R.id.item_size_14, "field 'mSize14'");
    target.mGraffitiBotLayout = Utils.findRequiredViewAsType(source, R.id.graffiti_bot_layout, "field 'mGraffitiBotLayout'", LinearLayout.class);
    target.mEditCompare = Utils.findRequiredViewAsType(source, R.id.edit_compare, "field 'mEditCompare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.edit_graffiti_line_type, "field 'mLineType' and method 'onViewClicked'");
    target.mLineType = Utils.castView(view, R.id.edit_graffiti_line_type, "field 'mLineType'", ImageView.class);
    viewSource10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mColorPickerView = Utils.findRequiredViewAsType(source, R.id.edit_color_picker, "field 'mColorPickerView'", ColorPickerView.class);
  }

  /**
   * Drops every reference from the fragment to the layout and detaches the ten click listeners, so
   * old views stop calling into the fragment. target is cleared before anything else, so any later
   * call fails the check at the top.
   */
  @Override
  public void unbind() {
    EditGraffitiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGraffitiView = null;
    target.mColorList = null;
    target.mGraffitiCha = null;
    target.mCloseView = null;
    target.mLastStep = null;
    target.mNext = null;
    target.mComplete = null;
    target.mSizeLayout8 = null;
    target.mSizeLayout10 = null;
    target.mSizeLayout12 = null;
    target.mSizeLayout14 = null;
    target.mSize8 = null;
    target.mSize10 = null;
    target.mSize12 = null;
    target.mSize14 = null;
    target.mGraffitiBotLayout = null;
    target.mEditCompare = null;
    target.mLineType = null;
    target.mColorPickerView = null;

    // Listeners are removed through the kept references, because the fragment's fields were nulled
    // just above and can no longer reach these views.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
    viewSource6.setOnClickListener(null);
    viewSource6 = null;
    viewSource7.setOnClickListener(null);
    viewSource7 = null;
    viewSource8.setOnClickListener(null);
    viewSource8 = null;
    viewSource9.setOnClickListener(null);
    viewSource9 = null;
    viewSource10.setOnClickListener(null);
    viewSource10 = null;
  }
}
