/*
 * Connects UserInfoActivity's annotated fields and click handler to the views under a given root.
 * The constructor finds each required view by id, checks it against the field's type and stores it
 * in the activity. The six clickable ids each get a DebouncingOnClickListener that forwards to
 * onViewClicked. Each clickable view is also kept in its own field, so unbind can later remove the
 * listener from the same instance. unbind nulls the activity's view fields and detaches the
 * listeners, and it can succeed only once.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.pictureedit.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its being null is how a second unbind is detected.
   */
  private UserInfoActivity target;

  /**
   * Held only so unbind can clear the click listener on this exact view.
   */
  private View view2131297631;

  private View view2131297627;

  private View view2131297633;

  private View view2131297634;

  private View view2131296960;

  private View view2131297629;

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.user_info_logout_layout, "field 'mLogoutLayout' and method 'onViewClicked'");
    // castView checks the view against CardView, so a layout using another widget type under this
    // id fails here at binding time.
    target.mLogoutLayout = Utils.castView(view, R.id.user_info_logout_layout, "field 'mLogoutLayout'", CardView.class);
    view2131297631 = view;
    // The debouncing listener drops rapid repeat clicks, on top of the AntiShake check inside
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.user_info_avatar_view, "field 'mAvatarView'", ImageView.class);
    target.mIdText = Utils.findRequiredViewAsType(source, R.id.user_info_id_text, "field 'mIdText'", TextView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.user_info_nickname, "field 'mNickname'", TextView.class);
    target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.user_info_phone_text, "field 'mPhoneText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_avatar_layout, "field 'mAvatarLayout' and method 'onViewClicked'");
    target.mAvatarLayout = Utils.castView(view, R.id.user_info_avatar_layout, "field 'mAvatarLayout'", LinearLayout.class);
    view2131297627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_phone_layout, "field 'mPhoneLayout' and method 'onViewClicked'");
    target.mPhoneLayout = Utils.castView(view, R.id.user_info_phone_layout, "field 'mPhoneLayout'", LinearLayout.class);
    view2131297633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.user_info_root_layout, "field 'mRootLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.top_back, "field 'mTopBack' and method 'onViewClicked'");
    target.mTopBack = Utils.castView(view, R.id.top_back, "field 'mTopBack'", ImageView.class);
    view2131296960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mTopBarLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.user_info_center_layout, "field 'mUserCenterLayout' and method 'onViewClicked'");
    target.mUserCenterLayout = Utils.castView(view, R.id.user_info_center_layout, "field 'mUserCenterLayout'", LinearLayout.class);
    view2131297629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View, since the activity only changes its visibility.
    target.mCenterLine = Utils.findRequiredView(source, R.id.center_line, "field 'mCenterLine'");
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.user_ad_container, "field 'mAdContainer'", FrameLayout.class);
    // The nickname row has a click handler but no activity field, so this binding is the only
    // place it is held.
    view = Utils.findRequiredView(source, R.id.user_info_nickname_layout, "method 'onViewClicked'");
    view2131297634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second call throws IllegalStateException, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind fails fast at the check above.
    this.target = null;

    target.mLogoutLayout = null;
    target.mAvatarView = null;
    target.mIdText = null;
    target.mNickname = null;
    target.mPhoneText = null;
    target.mAvatarLayout = null;
    target.mPhoneLayout = null;
    target.mRootLayout = null;
    target.mTopBack = null;
    target.mTopTitle = null;
    target.mTopBarLayout = null;
    target.mUserCenterLayout = null;
    target.mCenterLine = null;
    target.mAdContainer = null;

    // Removing the listeners means the views no longer hold anonymous listeners that refer to the
    // activity.
    view2131297631.setOnClickListener(null);
    view2131297631 = null;
    view2131297627.setOnClickListener(null);
    view2131297627 = null;
    view2131297633.setOnClickListener(null);
    view2131297633 = null;
    view2131296960.setOnClickListener(null);
    view2131296960 = null;
    view2131297629.setOnClickListener(null);
    view2131297629 = null;
    view2131297634.setOnClickListener(null);
    view2131297634 = null;
  }
}
