/*
 * Connects HomeFragment to its layout: the constructor finds each required view in the source by
 * id, casts it and stores it in the fragment's field. The four entry tiles also get a click
 * listener that forwards to onViewClicked. Those four views are kept in fields so unbind can
 * remove their listeners, and unbind nulls every field it set on the fragment.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.pictureedit.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, where null marks the bindings as cleared.
   */
  private HomeFragment target;

  private View editLayoutView;

  private View spotLayoutView;

  private View listLayoutView;

  private View watermarkLayoutView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws with the description string if the id is missing or the view has the wrong type,
    // naming the field and method involved.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'mBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.home_edit_layout, "field 'mPicEditLayout' and method 'onViewClicked'");
    target.mPicEditLayout = Utils.castView(view, R.id.home_edit_layout, "field 'mPicEditLayout'", LinearLayout.class);
    editLayoutView = view;
    // The debouncing listener filters rapid repeat clicks before they reach onViewClicked, which
    // also applies its own AntiShake check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_spot_layout, "field 'mPicSpotLayout' and method 'onViewClicked'");
    target.mPicSpotLayout = Utils.castView(view, R.id.home_spot_layout, "field 'mPicSpotLayout'", LinearLayout.class);
    spotLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_list_layout, "field 'mPicListLayout' and method 'onViewClicked'");
    target.mPicListLayout = Utils.castView(view, R.id.home_list_layout, "field 'mPicListLayout'", LinearLayout.class);
    listLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMenuViewPager = Utils.findRequiredViewAsType(source, R.id.home_menu_layout, "field 'mMenuViewPager'", ViewPager.class);
    target.mPointLayout = Utils.findRequiredViewAsType(source, R.id.home_menu_point, "field 'mPointLayout'", LinearLayout.class);
    target.mAiWatermark = Utils.findRequiredViewAsType(source, R.id.home_ai_watermark, "field 'mAiWatermark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.home_ai_watermark_layout, "field 'mAiWatermarkLayout' and method 'onViewClicked'");
    target.mAiWatermarkLayout = Utils.castView(view, R.id.home_ai_watermark_layout, "field 'mAiWatermarkLayout'", LinearLayout.class);
    watermarkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mPicEditLayout = null;
    target.mPicSpotLayout = null;
    target.mPicListLayout = null;
    target.mMenuViewPager = null;
    target.mPointLayout = null;
    target.mAiWatermark = null;
    target.mAiWatermarkLayout = null;

    // Removing the listeners stops these views from keeping a reference to the fragment after
    // unbinding.
    editLayoutView.setOnClickListener(null);
    editLayoutView = null;
    spotLayoutView.setOnClickListener(null);
    spotLayoutView = null;
    listLayoutView.setOnClickListener(null);
    listLayoutView = null;
    watermarkLayoutView.setOnClickListener(null);
    watermarkLayoutView = null;
  }
}
