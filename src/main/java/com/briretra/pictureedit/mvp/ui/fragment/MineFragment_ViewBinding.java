/*
 * Binds the views of the MineFragment layout to the fragment's fields and sends their clicks to
 * the fragment's single onViewClicked handler, using ButterKnife helpers. The constructor looks up
 * each required view in the source hierarchy and casts it to the field's type. For clickable
 * views, it also keeps the view in a private field and attaches a debouncing listener. unbind
 * undoes this. It clears every fragment field and removes each stored listener, and it works only
 * once per binding, after the constructor has run.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.pictureedit.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * These seven View fields hold the clickable views only so that unbind can remove their
   * listeners later; the fragment never sees them.
   */
  private View userInfoLayoutView;

  private View qqGroupLayoutView;

  private View aboutUsLayoutView;

  private View contactUsLayoutView;

  private View avatarView;

  private View vipLayoutView;

  private View logoUsView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException, with the quoted description in the message,
    // when the id is missing, so the layout must contain every id bound here; mTopView stays a
    // plain View because no cast is requested.
    target.mTopView = Utils.findRequiredView(source, R.id.mine_top_view, "field 'mTopView'");
    View view;
    // The local view is reused for each clickable view: it is found once, cast into the fragment
    // field, remembered for unbind, then given a listener.
    view = Utils.findRequiredView(source, R.id.mine_info_layout, "field 'mUserInfoLayout' and method 'onViewClicked'");
    target.mUserInfoLayout = Utils.castView(view, R.id.mine_info_layout, "field 'mUserInfoLayout'", LinearLayout.class);
    userInfoLayoutView = view;
    // Every listener calls the same target.onViewClicked, so the fragment must tell the views
    // apart by id; the debouncing base class drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_qq_group, "field 'mQQGroupLayout' and method 'onViewClicked'");
    target.mQQGroupLayout = Utils.castView(view, R.id.mine_qq_group, "field 'mQQGroupLayout'", LinearLayout.class);
    qqGroupLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_about_us, "field 'mAboutUsLayout' and method 'onViewClicked'");
    target.mAboutUsLayout = Utils.castView(view, R.id.mine_about_us, "field 'mAboutUsLayout'", LinearLayout.class);
    aboutUsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_contact_us, "field 'mContactUsLayout' and method 'onViewClicked'");
    target.mContactUsLayout = Utils.castView(view, R.id.mine_contact_us, "field 'mContactUsLayout'", LinearLayout.class);
    contactUsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_avatar, "field 'mMineAvatar' and method 'onViewClicked'");
    target.mMineAvatar = Utils.castView(view, R.id.mine_avatar, "field 'mMineAvatar'", ImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get no listener; findRequiredViewAsType does the lookup and the cast in one call
    // and fails if the view is not of the requested class.
    target.mMineNickname = Utils.findRequiredViewAsType(source, R.id.mine_nickname, "field 'mMineNickname'", TextView.class);
    target.mLoginToast = Utils.findRequiredViewAsType(source, R.id.mine_nickname_toast, "field 'mLoginToast'", TextView.class);
    target.mQQNumTv = Utils.findRequiredViewAsType(source, R.id.mine_qq_num, "field 'mQQNumTv'", TextView.class);
    target.mTopRedPoint = Utils.findRequiredViewAsType(source, R.id.top_red_point, "field 'mTopRedPoint'", ImageView.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.mine_ad_container, "field 'mAdContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.mine_vip_layout, "field 'mMineVipLayout' and method 'onViewClicked'");
    target.mMineVipLayout = Utils.castView(view, R.id.mine_vip_layout, "field 'mMineVipLayout'", RelativeLayout.class);
    vipLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mVipBg = Utils.findRequiredViewAsType(source, R.id.mine_vip_bg, "field 'mVipBg'", ImageView.class);
    target.mVipToast = Utils.findRequiredViewAsType(source, R.id.mine_vip_toast, "field 'mVipToast'", TextView.class);
    target.mVipPay = Utils.findRequiredViewAsType(source, R.id.mine_vip_pay, "field 'mVipPay'", TextView.class);
    target.mVipLogoTop = Utils.findRequiredViewAsType(source, R.id.mine_vip_logo_avatar, "field 'mVipLogoTop'", ImageView.class);
    // mine_logo_us is bound only for its click, so there is no fragment field for it, and unbind
    // removes only its listener.
    view = Utils.findRequiredView(source, R.id.mine_logo_us, "method 'onViewClicked'");
    logoUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied and the field nulled first, so a second unbind call hits the null check and
    // throws instead of running twice.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these drops the fragment's references to the old view hierarchy; after this, code in
    // the fragment sees null in each of these fields.
    target.mTopView = null;
    target.mUserInfoLayout = null;
    target.mQQGroupLayout = null;
    target.mAboutUsLayout = null;
    target.mContactUsLayout = null;
    target.mMineAvatar = null;
    target.mMineNickname = null;
    target.mLoginToast = null;
    target.mQQNumTv = null;
    target.mTopRedPoint = null;
    target.mAdContainer = null;
    target.mMineVipLayout = null;
    target.mVipBg = null;
    target.mVipToast = null;
    target.mVipPay = null;
    target.mVipLogoTop = null;

    // Each listener captures target, so its listener is removed before the view is dropped;
    // otherwise the views would keep the fragment reachable.
    userInfoLayoutView.setOnClickListener(null);
    userInfoLayoutView = null;
    qqGroupLayoutView.setOnClickListener(null);
    qqGroupLayoutView = null;
    aboutUsLayoutView.setOnClickListener(null);
    aboutUsLayoutView = null;
    contactUsLayoutView.setOnClickListener(null);
    contactUsLayoutView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    vipLayoutView.setOnClickListener(null);
    vipLayoutView = null;
    logoUsView.setOnClickListener(null);
    logoUsView = null;
  }
}
