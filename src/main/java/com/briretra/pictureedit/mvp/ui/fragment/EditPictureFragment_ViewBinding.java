/*
 * Binds EditPictureFragment's layout views to its fields and routes clicks on the close, complete
 * and name views to onViewClicked through ButterKnife's debounced listener. The constructor must
 * run on the UI thread with the inflated layout as source. unbind nulls every bound field,
 * detaches the three listeners and may be called only once.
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

import com.briretra.baseproject.widgets.imagetouch.ImageViewTouch;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.widgets.StickerView2;

public class EditPictureFragment_ViewBinding implements Unbinder {
  private EditPictureFragment target;

  /**
   * Held apart from the fragment's fields so unbind can detach each listener after those fields
   * are nulled. The two fields below do the same for the complete and name views.
   */
  private View viewEditClose;

  private View viewEditComplete;

  private View viewEditName;

  @UiThread
  public EditPictureFragment_ViewBinding(final EditPictureFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw an IllegalStateException naming the quoted field,
    // instead of leaving the field null.
    target.mStickersView = Utils.findRequiredViewAsType(source, R.id.stickers_view, "field 'mStickersView'", ImageViewTouch.class);
    target.mStickersBotLayout = Utils.findRequiredViewAsType(source, R.id.stickers_bot_layout, "field 'mStickersBotLayout'", LinearLayout.class);
    target.mTitleList = Utils.findRequiredViewAsType(source, R.id.stickers_title_list, "field 'mTitleList'", RecyclerView.class);
    target.mStickersFunList = Utils.findRequiredViewAsType(source, R.id.stickers_function_list, "field 'mStickersFunList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.edit_close, "field 'mCloseView' and method 'onViewClicked'");
    target.mCloseView = Utils.castView(view, R.id.edit_close, "field 'mCloseView'", ImageView.class);
    viewEditClose = view;
    // The anonymous listener captures target and forwards the clicked view, so the single
    // onViewClicked handler can tell the three views apart by id.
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
    target.mStickerTool = Utils.findRequiredViewAsType(source, R.id.stickers_tool, "field 'mStickerTool'", StickerView2.class);
    target.mReplaceView = Utils.findRequiredViewAsType(source, R.id.stickers_nor_view, "field 'mReplaceView'", ImageView.class);
    // mEditName is bound for clicks like the close and complete views, and its clicks reach the
    // same onViewClicked.
    view = Utils.findRequiredView(source, R.id.edit_name, "field 'mEditName' and method 'onViewClicked'");
    target.mEditName = Utils.castView(view, R.id.edit_name, "field 'mEditName'", TextView.class);
    viewEditName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clearing this.target before anything else makes a second call throw instead of touching views
   * whose fields are already null.
   */
  @Override
  public void unbind() {
    EditPictureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStickersView = null;
    target.mStickersBotLayout = null;
    target.mTitleList = null;
    target.mStickersFunList = null;
    target.mCloseView = null;
    target.mCompleteView = null;
    target.mStickerTool = null;
    target.mReplaceView = null;
    target.mEditName = null;

    // Removing the listeners drops the references that run from the views back to the fragment
    // through the captured target.
    viewEditClose.setOnClickListener(null);
    viewEditClose = null;
    viewEditComplete.setOnClickListener(null);
    viewEditComplete = null;
    viewEditName.setOnClickListener(null);
    viewEditName = null;
  }
}
