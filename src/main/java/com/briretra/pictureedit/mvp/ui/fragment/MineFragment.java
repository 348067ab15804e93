/*
 * Shows either the logged-in user's avatar, nickname and id or a log-in prompt, the VIP card
 * state, the QQ number from the cached server config and a native ad. It also routes row clicks to
 * the matching screens or dialogs. initView applies the red dot, the user info and the config.
 * refreshUserInfo and showServerConfig are public and return early while their views are absent.
 * The native ad manager is created at most once per view and released in onDestroyView.
 */
package com.briretra.pictureedit.mvp.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretra.baseproject.base.fragment.BaseFragment;
import com.briretra.baseproject.bean.ad.DiscoverData;
import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.activity.LoginActivity;
import com.briretra.pictureedit.mvp.ui.activity.MyLogoActivity;
import com.briretra.pictureedit.mvp.ui.activity.UserInfoActivity;
import com.briretra.pictureedit.mvp.ui.activity.VipRechargeActivity;
import com.briretra.pictureedit.mvp.ui.activity.WebViewActivity;

import ads.NativeAdManager;
import advert.AdManager;
import app.dialog.ContactDialog;

/**
 * 我的：头像、昵称、会员卡、QQ群、关于我们、联系我们、我的logo
 */
public class MineFragment extends BaseFragment {
    /**
     * refreshUserInfo and showServerConfig read a null mMineNickname or mQQNumTv as the view not
     * being created yet.
     */
    View mTopView;
    LinearLayout mUserInfoLayout;
    LinearLayout mQQGroupLayout;
    LinearLayout mAboutUsLayout;
    LinearLayout mContactUsLayout;
    ImageView mMineAvatar;
    TextView mMineNickname;
    TextView mLoginToast;
    TextView mQQNumTv;
    ImageView mTopRedPoint;
    FrameLayout mAdContainer;
    RelativeLayout mMineVipLayout;
    ImageView mVipBg;
    TextView mVipToast;
    TextView mVipPay;
    ImageView mVipLogoTop;

    /**
     * Records a red-dot request that arrives before the view exists, so initView can show it
     * later.
     */
    private boolean showRedPoint = false;
    /**
     * Non-null means an ad has already been requested for the current view. It is reset in
     * onDestroyView so a new view loads its own ad.
     */
    private NativeAdManager adManager;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {
        // Applies a showRedPoint() call that came in before the views existed.
        mTopRedPoint.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
        refreshUserInfo();
        showServerConfig();
    }

    /**
     * QQ number and the native ad slot from the server's config. Until the config has arrived nothing
     * is loaded; MainActivity calls this again once it and the ad orders are in.
     */
    public void showServerConfig() {
        DiscoverData discoverData = AppSettings.getInstance().getDiscoverData();
        // Returns while the view is not created or the config is not cached yet; no ad is
        // requested in that case.
        if (mQQNumTv == null || discoverData == null) {
            return;
        }
        // The QQ block is optional in the config; without it the number text is left unchanged.
        if (discoverData.getQq() != null) {
            mQQNumTv.setText(discoverData.getQq().getQq_number());
        }
        // Keeps repeated calls from requesting a second ad into the same container.
        if (adManager == null) {
            adManager = AdManager.getInstance().loadNativeAd(requireActivity(), getChildFragmentManager(), mAdContainer);
        }
    }

    @Override
    public void onDestroyView() {
        // The ad is released before the view goes. Clearing the field lets the next view request a
        // fresh ad.
        if (adManager != null) {
            adManager.release();
            adManager = null;
        }
        super.onDestroyView();
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * 有新版本时显示红点
     */
    public void showRedPoint() {
        // The flag is set even without a view, so initView shows the dot later.
        showRedPoint = true;
        if (mTopRedPoint != null) {
            mTopRedPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按本地保存的用户刷新头像、昵称与会员信息
     */
    public void refreshUserInfo() {
        // A null mMineNickname means the view is not created yet; initView calls this again once
        // it is.
        if (mMineNickname == null) {
            return;
        }
        boolean login = AppSettings.getInstance().isUserLogin();
        User user = AppSettings.getInstance().getUser();
        boolean vip = AppSettings.getInstance().isVip();
        // Both the login flag and a stored user are needed. If either is missing, the log-in
        // prompt and the default avatar are shown.
        if (login && user != null) {
            mMineNickname.setText(user.getNickname());
            mLoginToast.setText(getString(R.string.mine_user_id, user.getId()));
            MyImageLoader.loadCircleImage(user.getAvatar(), mMineAvatar);
        } else {
            mMineNickname.setText(R.string.mine_login_now);
            mLoginToast.setText(R.string.mine_login_toast);
            mMineAvatar.setImageResource(R.drawable.icon_main_avatar);
        }
        // The VIP badge and card texts follow isVip() alone, whether or not the user is logged in.
        mVipLogoTop.setVisibility(vip ? View.VISIBLE : View.GONE);
        mVipToast.setText(vip ? R.string.mine_vip_open : R.string.mine_vip_toast);
        mVipPay.setText(vip ? R.string.mine_vip_renew : R.string.mine_vip_pay);
    }

    public void onViewClicked(View view) {
        // When AntiShake.check returns true for this view id, the click is dropped.
        if (AntiShake.check(view.getId())) {
            return;
        }
        int id = view.getId();
        // The header row and the avatar open the profile when logged in, and the login screen
        // otherwise.
        if (id == R.id.mine_info_layout || id == R.id.mine_avatar) {
            if (AppSettings.getInstance().isUserLogin()) {
                startActivity(new android.content.Intent(mContext, UserInfoActivity.class));
            } else {
                startActivity(new android.content.Intent(mContext, LoginActivity.class));
            }
        } else if (id == R.id.mine_vip_layout) {
            VipRechargeActivity.start(mContext);
        } else if (id == R.id.mine_qq_group) {
            // The QQ group row and the contact-us row both open the same ContactDialog.
            ContactDialog.showDialog(mContext);
        } else if (id == R.id.mine_about_us) {
            // About us opens the privacy URL from AppSettings in the web view, titled with the
            // about-us string.
            WebViewActivity.startWithUrlAndContent(mContext, AppSettings.getInstance().getPrivacyUrl(mContext), getString(R.string.mine_about_us));
        } else if (id == R.id.mine_contact_us) {
            ContactDialog.showDialog(mContext);
        } else if (id == R.id.mine_logo_us) {
            startActivity(new android.content.Intent(mContext, MyLogoActivity.class));
        }
    }
}
