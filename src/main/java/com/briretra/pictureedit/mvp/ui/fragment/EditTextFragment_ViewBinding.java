/*
 * Binds an EditTextFragment to its layout with ButterKnife. The constructor finds the image view,
 * bottom toolbar, typeface list, style panel and three buttons by id and assigns them to the
 * fragment's fields. The close, complete and text-style buttons each get a debounced listener that
 * forwards the click to onViewClicked, and those buttons are kept here so unbind can remove the
 * listeners. A second unbind throws.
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
import com.briretra.pictureedit.widgets.FontStyleLayout;

import me.minetsh.imaging.view.IMGView;

public class EditTextFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; checked there to reject a repeat call.
   */
  private EditTextFragment target;

  /**
   * Kept only to detach the listener in unbind, because the fragment field pointing at the same
   * view is nulled earlier in that method.
   */
  private View viewEditClose;

  private View viewEditComplete;

  private View viewTextStyle;

  @UiThread
  public EditTextFragment_ViewBinding(final EditTextFragment target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw IllegalStateException naming the quoted field when the id is
    // missing from source or the view's class does not match.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'mTextView'", IMGView.class);
    target.mTextBotLayout = Utils.findRequiredViewAsType(source, R.id.text_bot_layout, "field 'mTextBotLayout'", LinearLayout.class);
    target.mContentList = Utils.findRequiredViewAsType(source, R.id.text_function_list, "field 'mContentList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edit_close, "field 'mCloseView' and method 'onViewClicked'");
    target.mCloseView = Utils.castView(view, R.id.edit_close, "field 'mCloseView'", ImageView.class);
    viewEditClose = view;
    // Debouncing ignores a second click that arrives before clicks are re-enabled on the main
    // thread, so a double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    view = Utils.findRequiredView(source, R.id.text_style, "field 'mTextStyleOpen' and method 'onViewClicked'");
    target.mTextStyleOpen = Utils.castView(view, R.id.text_style, "field 'mTextStyleOpen'", ImageView.class);
    viewTextStyle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFontStyleLayout = Utils.findRequiredViewAsType(source, R.id.edit_font_style_layout, "field 'mFontStyleLayout'", FontStyleLayout.class);
  }

  @Override
  public void unbind() {
    EditTextFragment target = this.target;
    // target is cleared before anything else, so only the first call proceeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mTextBotLayout = null;
    target.mContentList = null;
    target.mCloseView = null;
    target.mCompleteView = null;
    target.mTextStyleOpen = null;
    target.mFontStyleLayout = null;

    // Detaching each listener releases the anonymous class's captured reference to the fragment.
    viewEditClose.setOnClickListener(null);
    viewEditClose = null;
    viewEditComplete.setOnClickListener(null);
    viewEditComplete = null;
    viewTextStyle.setOnClickListener(null);
    viewTextStyle = null;
  }
}
