/*
 * Shows and edits the signed-in user's profile. onResume copies the stored User from AppSettings
 * into the avatar, id, nickname and masked phone views. onViewClicked sends each row to the avatar
 * screen, the nickname dialog, the phone-binding dialog, the user center or the logout prompt.
 * Nickname and mobile changes go through the presenter, whose callbacks onNicknameUpdated and
 * onMobileUpdated write the result back to AppSettings and the views. An EventBus subscription,
 * registered in initDatas and removed in onDestroy, opens a camera permission prompt on event type
 * 15, and a native ad is loaded once into the ad container and released on destroy.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.baseproject.base.BaseResponse;
import com.briretra.baseproject.base.activity.MvpBaseActivity;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.ad.DiscoverData;
import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.utils.AppUtil;
import com.briretra.baseproject.utils.Base64Util;
import com.briretra.baseproject.utils.MyImageLoader;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.utils.permission.PermissionHelper;
import com.briretra.baseproject.widgets.dialog.AskDialog;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.umeng.analytics.MobclickAgent;

import ads.NativeAdManager;

import contract.UserInfoPresenter;
import contract.UserInfoView;

import app.dialog.EditDialog;
import app.dialog.MobileLoginDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

import presenter.UserInfoPresenterImpl;

import com.trello.rxlifecycle3.LifecycleTransformer;

import advert.AdManager;
import analytics.EventTracker;

/**
 * 用户信息相关的Activity
 */
public class UserInfoActivity extends MvpBaseActivity<UserInfoView, UserInfoPresenter> implements UserInfoView {

    /**
     * Both prompts are built on first use and reused afterwards; the click listener is set again
     * each time the prompt is shown.
     */
    private AskDialog logoutDialog;
    private AskDialog cameraPermissionDialog;

    /**
     * Reloaded from AppSettings on every onResume; the nickname dialog and the nickname request
     * return early when it is null.
     */
    private User user;
    private EditDialog nicknameDialog;
    /**
     * Reused for every nickname request and cleared before each one, so no keys carry over from an
     * earlier call.
     */
    private HashMap requestParams;
    private final String avatarKey = "avatar";
    private final String sexKey = "sex";
    private final String mobileKey = "mobile";
    /**
     * Read once when the activity is constructed and sent as current_version with the
     * phone-binding request.
     */
    private String appVersion = AppUtil.getAppVersionName();
    private NativeAdManager adHolder;

    @BindView(R.id.user_info_logout_layout)
    CardView mLogoutLayout;
    @BindView(R.id.user_info_avatar_view)
    ImageView mAvatarView;
    @BindView(R.id.user_info_id_text)
    TextView mIdText;
    @BindView(R.id.user_info_nickname)
    TextView mNickname;
    @BindView(R.id.user_info_phone_text)
    TextView mPhoneText;
    @BindView(R.id.user_info_avatar_layout)
    LinearLayout mAvatarLayout;
    @BindView(R.id.user_info_phone_layout)
    LinearLayout mPhoneLayout;
    @BindView(R.id.user_info_root_layout)
    LinearLayout mRootLayout;
    @BindView(R.id.top_back)
    ImageView mTopBack;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.tool_bar)
    RelativeLayout mTopBarLayout;
    @BindView(R.id.user_info_center_layout)
    LinearLayout mUserCenterLayout;
    @BindView(R.id.center_line)
    View mCenterLine;
    @BindView(R.id.user_ad_container)
    FrameLayout mAdContainer;

    /**
     * finish并返回RESULT_OK
     */
    private void finishWithResult() {
        // The result Intent carries no extras, so the caller gets only RESULT_OK, whether the user
        // logged out or just went back.
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 退出登录弹窗
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new AskDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_title_toast))
                    .setContent(getString(R.string.dialog_account_checkout))
                    .build();
        }
        // Set on every call, so the newest anonymous listener replaces the one attached the
        // previous time.
        logoutDialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickSure() {
                // Confirming clears the login flag, posts event type 14 for other subscribers,
                // signs the analytics profile off and closes with RESULT_OK; cancelling does
                // nothing.
                AppSettings.getInstance().setUserLogin(false);
                EventBus.getDefault().post(new EventMessage(14));
                MobclickAgent.onProfileSignOff();
                finishWithResult();
            }

            @Override
            public void onClickCancel() {
            }
        });
        logoutDialog.show();
    }

    @Override
    public void initDatas() {
        // Registered first so events can arrive while the screen is open; onDestroy unregisters
        // it.
        registerEventBus(this);
        mTopBarLayout.setBackgroundColor(Color.WHITE);
        mTopBack.setVisibility(View.VISIBLE);
        mTopBack.setImageResource(R.drawable.icon_back);
        mTopTitle.setText(getString(R.string.user_ifno_title_name));
        // The security-center row and its divider are visible only when security_center equals
        // "1"; any other value hides both, and with no stored discover data both keep their layout
        // defaults.
        DiscoverData discoverData = AppSettings.getInstance().getDiscoverData();
        if (discoverData != null) {
            String show = discoverData.getCancellation().getSecurity_center();
            mUserCenterLayout.setVisibility(show.equals("1") ? View.VISIBLE : View.GONE);
            mCenterLine.setVisibility(show.equals("1") ? View.VISIBLE : View.GONE);
        }
        initAd();
    }

    private void initAd() {
        // The null check makes loading happen at most once per activity instance, even if initAd
        // runs again.
        if (adHolder == null) {
            adHolder = AdManager.getInstance().loadNativeAd(this, getSupportFragmentManager(), mAdContainer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume, so changes made on another screen, such as the avatar screen, show
        // up on return. An empty mobile shows the "set" prompt; otherwise addStarPhone masks the
        // number.
        user = AppSettings.getInstance().getUser();
        if (user != null) {
            MyImageLoader.loadCircleImage(user.getAvatar(), mAvatarView);
            mIdText.setText(user.getHorizonId());
            mNickname.setText(user.getNickname());
            mPhoneText.setText(TextUtil.isEmpty(user.getMobile()) ?
                    getString(R.string.xml_user_info_set) : TextUtil.addStarPhone(user.getMobile()));
        }
    }

    @OnClick({R.id.user_info_nickname_layout, R.id.user_info_phone_layout,
            R.id.user_info_avatar_layout, R.id.user_info_logout_layout,
            R.id.top_back, R.id.user_info_center_layout})
    public void onViewClicked(View view) {
        // AntiShake.check drops a repeated tap on the same view id, so one tap cannot open two
        // dialogs or screens.
        if (AntiShake.check(view.getId())) return;
        switch (view.getId()) {
            case R.id.user_info_avatar_layout:
                AvatarActivity.Companion.start(this);
                EventTracker.track(this, "event_user_info", "个人资料_头像");
                break;
            case R.id.user_info_nickname_layout:
                showNicknameDialog();
                EventTracker.track(this, "event_user_info", "个人资料_昵称");
                break;
            case R.id.user_info_phone_layout:
                showPhoneVerifyDialog();
                EventTracker.track(this, "event_user_info", "个人资料_手机号");
                break;
            case R.id.user_info_center_layout:
                // Unlike the three rows above, opening the user center sends no tracking event.
                gotoActivity(UserCenterActivity.class);
                break;
            case R.id.user_info_logout_layout:
                showLogoutDialog();
                break;
            case R.id.top_back:
                finishWithResult();
                break;
            default:
                break;
        }
    }

    // 绑定手机
    private void requestPhoneBind(String code) {
        // The verification code is Base64-encoded under "key" and sent with the member id,
        // is_verify "1", the target and the app version. The loading dialog is shown before the
        // presenter call starts.
        HashMap map = new HashMap();
        map.put("key", Base64Util.encodeStr(code));
        map.put("member_id", user.getId());
        map.put("is_verify", "1");
        map.put("target", "a_tpbjds");
        map.put("current_version", appVersion);
        showLoadingDialog("");
        getPresenter().bindMobile(map);
    }

    private void showPhoneVerifyDialog() {
        MobileLoginDialog phoneDialog = new MobileLoginDialog(this);
        // Taps outside the dialog do not dismiss it; the code entered there is handed to
        // requestPhoneBind.
        phoneDialog.setOutsideCancelable(false);
        phoneDialog.setCompletionListener(new MobileLoginDialog.CompletionListener() {
            @Override
            public void onCompleted(String code) {
                requestPhoneBind(code);
            }
        });
        phoneDialog.showNullBackground();
    }

    /*更换昵称弹窗*/
    private void showNicknameDialog() {
        // With no stored user nothing opens. Each time the dialog is shown, its input is filled
        // with the current nickname.
        if (user == null) return;
        if (nicknameDialog == null) {
            nicknameDialog = new EditDialog.EditDialogBuilder(this)
                    .setTitle(getString(R.string.user_change_name))
                    .setHint(getString(R.string.user_change_name_hint))
                    .build();
        }
        nicknameDialog.show();
        nicknameDialog.setInputText(user.getNickname());
        nicknameDialog.setListener(new EditDialog.InputListener() {
            @Override
            public void onInputConfirmed(String text) {
                // Unchanged text sends no request. The comparison is case-sensitive, so changing
                // "Tom" to "tom" still sends an update.
                if (user == null) return;
                if (!text.equals(user.getNickname())) {
                    updateNickname(text);
                }
            }
        });
    }

    /*更换昵称*/
    private void updateNickname(String nickname) {
        if (user == null) return;
        showLoadDialog();
        if (requestParams == null) requestParams = new HashMap();
        requestParams.clear();
        requestParams.put("id", user.getId());
        requestParams.put("nickname", nickname);
        requestParams.put("target", "a_tpbjds");
        // Every nickname update also sends sex as "1".
        requestParams.put("sex", "1");
        getPresenter().updateUserInfo(requestParams);
    }

    @Override
    public void onNicknameUpdated(BaseResponse response) {
        // On success only the nickname is copied from the returned User into the cached user,
        // which is then saved and shown. On failure a fixed error toast appears.
        if (response.isResult()) {
            User resultUser = (User) response.getData();
            user.setNickname(resultUser.getNickname());
            AppSettings.getInstance().setUser(user);
            mNickname.setText(resultUser.getNickname());
        } else {
            ToastUtil.s(getString(R.string.toast_change_user_fail));
        }
    }

    @Override
    public void onMobileUpdated(BaseResponse response, String mobile) {
        if (response.isResult()) {
            // Uses a fresh copy from AppSettings, not the field, sets the new mobile, saves it and
            // shows it masked. Both branches toast the server's message.
            User user = AppSettings.getInstance().getUser();
            user.setMobile(mobile);
            AppSettings.getInstance().setUser(user);
            mPhoneText.setText(TextUtil.addStarPhone(mobile));
            ToastUtil.s(response.getMsg());
        } else {
            ToastUtil.s(response.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        // The ad is released and the EventBus subscription removed before the base class tears the
        // activity down.
        if (adHolder != null) {
            adHolder.release();
        }
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenterImpl(this);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_user_info;
    }

    @Override
    public UserInfoView createView() {
        return this;
    }

    @Override
    public void showLoadingDialog(String msg) {
        showLoadDialog();
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.s(msg);
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes with RESULT_OK, and the key event is still passed on to the base
        // implementation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Only event type 15 is handled; every other type is ignored.
        switch (event.getEventType()) {
            case 15:
                showCameraPermissionDialog();
                break;
        }
    }

    public void showCameraPermissionDialog() {
        // Built once with cancel and allow labels; choosing allow starts the camera permission
        // request.
        if (cameraPermissionDialog == null) {
            cameraPermissionDialog = new AskDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_title_toast))
                    .setContent(getString(R.string.per_use_camera))
                    .setLeftText(getString(R.string.dialog_btn_cancel))
                    .setRightText(getString(R.string.per_allow))
                    .build();
        }
        cameraPermissionDialog.show();
        cameraPermissionDialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickSure() {
                requestCameraPermission();
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    private void requestCameraPermission() {
        // When permission is granted, file mode is set to false in AppSettings before
        // onCameraGranted runs; a denial changes nothing.
        PermissionHelper.reqCamera(this, getString(R.string.app_name), new PermissionHelper.PermissionListener() {
            @Override
            public void onSuccess() {
                AppSettings.getInstance().setFileMode(false);
                onCameraGranted();
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void onCameraGranted() {
    }
}
