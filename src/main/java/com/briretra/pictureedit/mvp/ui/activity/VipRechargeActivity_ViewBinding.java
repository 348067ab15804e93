/*
 * Finds each view of the VIP recharge screen in an inflated layout, assigns it to the matching
 * field of VipRechargeActivity, and routes taps on ten of them to one onViewClicked method. The
 * constructor binds everything in one pass. unbind reverses it once, nulling all forty target
 * fields and then detaching the ten listeners through private copies of those views. A second
 * unbind call throws, because the target reference is cleared first and acts as the released flag.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.baseproject.widgets.ReboundHorizontalScrollView;
import com.briretra.baseproject.widgets.ReboundScrollView;
import com.briretra.pictureedit.R;

public class VipRechargeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on this.
   */
  private VipRechargeActivity target;

  /**
   * The ten private View fields each mirror a clickable target field, so unbind can still reach
   * those views after the target's own fields are nulled.
   */
  private View viewTopLeft;

  private View viewTopVipLayout;

  private View viewSubmitPay;

  private View viewRecordInternal;

  private View viewVipRule;

  private View viewMonthDealLayout;

  private View viewMonthDealVip;

  private View viewMonthDealRule;

  private View viewAppPrivacy;

  private View viewVipQuestionLayout;

  /**
   * Each lookup throws at once if the id is absent or the view has the wrong type, so a failure
   * partway through leaves the fields assigned so far set on the target.
   */
  @UiThread
  public VipRechargeActivity_ViewBinding(final VipRechargeActivity target, View source) {
    this.target = target;

    View view;
    // For clickable views the lookup and the cast are separate calls, because the uncast view is
    // also kept for detaching the listener and used to attach it.
    view = Utils.findRequiredView(source, R.id.top_left_view, "field 'mTopLeftView' and method 'onViewClicked'");
    target.mTopLeftView = Utils.castView(view, R.id.top_left_view, "field 'mTopLeftView'", ImageView.class);
    viewTopLeft = view;
    // Every listener in this constructor forwards to the same onViewClicked with the tapped view,
    // so that method must branch on the view to act correctly for each of the ten sources.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views that take no clicks use the combined find-and-cast call and get no private copy, since
    // unbind only needs to null their fields.
    target.mTopTitleText = Utils.findRequiredViewAsType(source, R.id.top_title_text, "field 'mTopTitleText'", TextView.class);
    target.mTopSer = Utils.findRequiredViewAsType(source, R.id.top_right_text_thr, "field 'mTopSer'", TextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.vip_content_layout, "field 'mContentLayout'", LinearLayout.class);
    target.mPrivilegeList = Utils.findRequiredViewAsType(source, R.id.privilege_list, "field 'mPrivilegeList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_vip_layout, "field 'mTopVipLayout' and method 'onViewClicked'");
    target.mTopVipLayout = Utils.castView(view, R.id.top_vip_layout, "field 'mTopVipLayout'", LinearLayout.class);
    viewTopVipLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mVipSerView = Utils.findRequiredViewAsType(source, R.id.top_vip_server, "field 'mVipSerView'", ImageView.class);
    target.mVipSunList = Utils.findRequiredViewAsType(source, R.id.vip_pay_list, "field 'mVipSunList'", RecyclerView.class);
    target.mVipPayInfo = Utils.findRequiredViewAsType(source, R.id.vip_pay_info, "field 'mVipPayInfo'", TextView.class);
    target.mVipDiscount = Utils.findRequiredViewAsType(source, R.id.vip_discount, "field 'mVipDiscount'", TextView.class);
    target.mVipPayTypeList = Utils.findRequiredViewAsType(source, R.id.vip_pay_type_list, "field 'mVipPayTypeList'", RecyclerView.class);
    target.mPrivilegeText = Utils.findRequiredViewAsType(source, R.id.vip_privilege, "field 'mPrivilegeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.vip_submit_pay, "field 'mSubmitPay' and method 'onViewClicked'");
    target.mSubmitPay = Utils.castView(view, R.id.vip_submit_pay, "field 'mSubmitPay'", TextView.class);
    viewSubmitPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mVipPayLayout = Utils.findRequiredViewAsType(source, R.id.vip_pay_layout, "field 'mVipPayLayout'", LinearLayout.class);
    target.mVipExpire = Utils.findRequiredViewAsType(source, R.id.vip_expire, "field 'mVipExpire'", TextView.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.vip_avatar, "field 'mAvatarView'", ImageView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.vip_name, "field 'mUserName'", TextView.class);
    target.mTopLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopLayout'", RelativeLayout.class);
    // Bound as a plain View with no type check, so any view at this id is accepted; the same holds
    // for the three pay lines below.
    target.mTopLine = Utils.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
    target.mReboundScrollView = Utils.findRequiredViewAsType(source, R.id.vip_content_root_layout, "field 'mReboundScrollView'", ReboundScrollView.class);
    target.mJackTips = Utils.findRequiredViewAsType(source, R.id.jack_tips, "field 'mJackTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.record_support_internal, "field 'mRecordInternal' and method 'onViewClicked'");
    target.mRecordInternal = Utils.castView(view, R.id.record_support_internal, "field 'mRecordInternal'", TextView.class);
    viewRecordInternal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mDiscountType = Utils.findRequiredViewAsType(source, R.id.vip_discount_type, "field 'mDiscountType'", TextView.class);
    target.mAgreementZfb = Utils.findRequiredViewAsType(source, R.id.pay_agreement, "field 'mAgreementZfb'", TextView.class);
    target.mContinuityLayout = Utils.findRequiredViewAsType(source, R.id.pay_type_continuity_layout, "field 'mContinuityLayout'", ConstraintLayout.class);
    target.mPayRuleLayout = Utils.findRequiredViewAsType(source, R.id.vip_pay_month_rule_layout, "field 'mPayRuleLayout'", LinearLayout.class);
    target.mPayLine = Utils.findRequiredView(source, R.id.vip_pay_line, "field 'mPayLine'");
    target.mPayLineWhite = Utils.findRequiredView(source, R.id.vip_pay_line_white, "field 'mPayLineWhite'");
    target.mPayLineWhiteTop = Utils.findRequiredView(source, R.id.vip_pay_line_white_top, "field 'mPayLineWhiteTop'");
    target.mPayIconZfb = Utils.findRequiredViewAsType(source, R.id.pay_icon, "field 'mPayIconZfb'", ImageView.class);
    target.mPayZfbName = Utils.findRequiredViewAsType(source, R.id.pay_type_name, "field 'mPayZfbName'", TextView.class);
    target.mPayScrollLayou = Utils.findRequiredViewAsType(source, R.id.vip_pay_scroll_layout, "field 'mPayScrollLayou'", ReboundHorizontalScrollView.class);
    // mVipRule is cast to ImageView while most clickable views here are TextView or LinearLayout;
    // changing the layout's view type for this id makes construction throw.
    view = Utils.findRequiredView(source, R.id.vip_pay_rule, "field 'mVipRule' and method 'onViewClicked'");
    target.mVipRule = Utils.castView(view, R.id.vip_pay_rule, "field 'mVipRule'", ImageView.class);
    viewVipRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mPayMonthToast = Utils.findRequiredViewAsType(source, R.id.vip_pay_month_rule_toast, "field 'mPayMonthToast'", TextView.class);
    target.mMonthDealView = Utils.findRequiredViewAsType(source, R.id.month_deal_view, "field 'mMonthDealView'", ImageView.class);
    // A layout and the three month-deal views after it each get their own listener, so a tap on
    // any of them reaches onViewClicked with that specific view.
    view = Utils.findRequiredView(source, R.id.month_deal_layout, "field 'mMonthDealLayout' and method 'onViewClicked'");
    target.mMonthDealLayout = Utils.castView(view, R.id.month_deal_layout, "field 'mMonthDealLayout'", LinearLayout.class);
    viewMonthDealLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_deal_vip, "field 'mMonthDealVip' and method 'onViewClicked'");
    target.mMonthDealVip = Utils.castView(view, R.id.month_deal_vip, "field 'mMonthDealVip'", TextView.class);
    viewMonthDealVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_deal_rule, "field 'mMonthDealRule' and method 'onViewClicked'");
    target.mMonthDealRule = Utils.castView(view, R.id.month_deal_rule, "field 'mMonthDealRule'", TextView.class);
    viewMonthDealRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.month_deal_privacy, "field 'mAppPrivacy' and method 'onViewClicked'");
    target.mAppPrivacy = Utils.castView(view, R.id.month_deal_privacy, "field 'mAppPrivacy'", TextView.class);
    viewAppPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Last clickable binding; any new clickable view needs the same three steps here and a
    // matching detach in unbind.
    view = Utils.findRequiredView(source, R.id.vip_question_layout, "field 'mVipQuestionLayout' and method 'onViewClicked'");
    target.mVipQuestionLayout = Utils.castView(view, R.id.vip_question_layout, "field 'mVipQuestionLayout'", LinearLayout.class);
    viewVipQuestionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VipRechargeActivity target = this.target;
    // Reading into a local and checking for null makes a second unbind fail fast instead of
    // nulling an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in binding order; each field set in the constructor must also be cleared
    // here, or the activity keeps holding that view after unbind.
    target.mTopLeftView = null;
    target.mTopTitleText = null;
    target.mTopSer = null;
    target.mContentLayout = null;
    target.mPrivilegeList = null;
    target.mTopVipLayout = null;
    target.mVipSerView = null;
    target.mVipSunList = null;
    target.mVipPayInfo = null;
    target.mVipDiscount = null;
    target.mVipPayTypeList = null;
    target.mPrivilegeText = null;
    target.mSubmitPay = null;
    target.mVipPayLayout = null;
    target.mVipExpire = null;
    target.mAvatarView = null;
    target.mUserName = null;
    target.mTopLayout = null;
    target.mTopLine = null;
    target.mReboundScrollView = null;
    target.mJackTips = null;
    target.mRecordInternal = null;
    target.mDiscountType = null;
    target.mAgreementZfb = null;
    target.mContinuityLayout = null;
    target.mPayRuleLayout = null;
    target.mPayLine = null;
    target.mPayLineWhite = null;
    target.mPayLineWhiteTop = null;
    target.mPayIconZfb = null;
    target.mPayZfbName = null;
    target.mPayScrollLayou = null;
    target.mVipRule = null;
    target.mPayMonthToast = null;
    target.mMonthDealView = null;
    target.mMonthDealLayout = null;
    target.mMonthDealVip = null;
    target.mMonthDealRule = null;
    target.mAppPrivacy = null;
    target.mVipQuestionLayout = null;

    // Listeners are detached through the private copies because target.mTopLeftView and the other
    // clickable fields are already null at this point; each copy is then dropped so this binding
    // stops holding the view.
    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;
    viewTopVipLayout.setOnClickListener(null);
    viewTopVipLayout = null;
    viewSubmitPay.setOnClickListener(null);
    viewSubmitPay = null;
    viewRecordInternal.setOnClickListener(null);
    viewRecordInternal = null;
    viewVipRule.setOnClickListener(null);
    viewVipRule = null;
    viewMonthDealLayout.setOnClickListener(null);
    viewMonthDealLayout = null;
    viewMonthDealVip.setOnClickListener(null);
    viewMonthDealVip = null;
    viewMonthDealRule.setOnClickListener(null);
    viewMonthDealRule = null;
    viewAppPrivacy.setOnClickListener(null);
    viewAppPrivacy = null;
    viewVipQuestionLayout.setOnClickListener(null);
    viewVipQuestionLayout = null;
  }
}
