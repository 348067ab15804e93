/*
 * Runs a login screen with two paths: phone number plus SMS code, or QQ/WeChat authorization
 * through ShareSDK. For the phone path, requestSmsCode asks SMSSDK for a code and
 * verifyCodeAndLogin submits it. The registered SmsEventHandler reports back through the
 * onGetCode* methods and onLoginParamsNeeded. For the platform path, loginWithPlatform authorizes
 * the account and onComplete collects the profile. Both paths fill the shared params map and call
 * the presenter's login; the user comes back through onUserReceived to onLoginSucceed. loginType
 * is set before each attempt and decides how onLoginSucceed records the sign-in.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.SMSSDK;

import com.gyf.immersionbar.ImmersionBar;
import com.briretra.baseproject.base.activity.MvpBaseActivity;
import com.briretra.baseproject.bean.EventMessage;
import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.utils.Base64Util;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.nodoubleclick.AntiShake;
import com.briretra.baseproject.widgets.CountDownTimerUtils;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;

import config.AppVersionInfo;

import analytics.EventTracker;
import helper.LoginCallback;
import helper.SmsEventHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import contract.LoginPresenterContract;
import contract.LoginViewContract;

import app.editor.LoginPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.ObservableTransformer;

public final class LoginActivity extends MvpBaseActivity<LoginViewContract, LoginPresenterContract> implements LoginViewContract, View.OnClickListener, PlatformActionListener, LoginCallback {
    /**
     * Views found by findCachedView, keyed by their layout id, which autoboxes to Integer; entries
     * are never removed.
     */
    public Map viewCache = new LinkedHashMap();
    /**
     * One map reused by both login paths; each builder clears it first, so keys like nickname from
     * a platform login never reach a phone login request.
     */
    private HashMap params;
    // Account that logs in without SMS verification
    private final String testAccount = "19900000000";
    /**
     * True once the phone field holds at least 11 characters; only length is checked here, and the
     * code watcher requires it to enable the login button.
     */
    private boolean phoneValid;
    private String phone;
    private final String countryCode = "86";
    private final String mobileType = "mobile";
    /**
     * Holds mobileType or a ShareSDK platform name, and onLoginSucceed reads it to choose the
     * analytics sign-in call and whether to save the phone.
     */
    private String loginType = mobileType;
    private SmsEventHandler smsHandler;
    /**
     * Toggled by the agreement checkbox or its label; verifyCodeAndLogin and loginWithPlatform
     * refuse to proceed while it is false.
     */
    private boolean agreed;
    /**
     * Only cleared in onDestroy; no posts to it appear here.
     */
    private Handler handler;
    private boolean ready = true;
    private boolean logging;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    public LoginPresenterContract createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public LoginViewContract createView() {
        return this;
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    public void showLoadingDialog(String s) {
        showCustomDialog(s);
    }

    @Override
    public ObservableTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.s(toast);
    }

    @Override
    public void initDatas() {
        // Bound to the main looper, so anything posted to it would run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        params = new HashMap();
        isOpenBar = false;
        initImmersionBar();
        // Needed for onMessageEvent to receive EventMessage posts; onDestroy unregisters it.
        registerEventBus(this);
        // Runs before bindListeners, so restoring the saved phone text fires no watcher; that is
        // why fillSavedPhone sets phoneValid and the code button color itself.
        fillSavedPhone();
        bindListeners();
    }

    /**
     * Restores the last phone number saved by a successful phone login, mirroring the phone
     * watcher's state, then registers the SMS event handler.
     */
    private final void fillSavedPhone() {
        String loginPhone = AppSettings.getInstance().getLoginPhone();
        LogUtil.e("获取手机号码：" + loginPhone);
        int length = loginPhone.length();
        ((ImageView) findCachedView(R.id.mPhoneClearView)).setVisibility(length > 0 ? View.VISIBLE : View.GONE);
        ((EditText) findCachedView(R.id.mPhoneEdit)).setText(loginPhone);
        // Same 11-character threshold as the phone watcher; for example, a saved 11-digit number
        // marks the phone valid and places the cursor after its last digit.
        if (length >= 11) {
            phoneValid = true;
            ((TextView) findCachedView(R.id.mGetCode)).setTextColor(ContextCompat.getColor(this, R.color.color_font_1783FF));
            ((EditText) findCachedView(R.id.mPhoneEdit)).setSelection(length);
        }
        // Policy consent is submitted to MobSDK before the SMSSDK handler is registered on the
        // next line.
        MobSDK.submitPolicyGrantResult(true, null);
        // The instance is kept in smsHandler so onDestroy can unregister the same object.
        SMSSDK.registerEventHandler(smsHandler = new SmsEventHandler(this));
    }

    private final void bindListeners() {
        ((ImageView) findCachedView(R.id.mBackView)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.mLoginBtn)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.mGetCode)).setOnClickListener(this);
        ((ImageView) findCachedView(R.id.mDealView)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.mDealText)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.mDealService)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.mDealPrivacy)).setOnClickListener(this);
        ((ImageView) findCachedView(R.id.mPhoneClearView)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.mLoginQQ)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.mLoginWX)).setOnClickListener(this);
        ((EditText) findCachedView(R.id.mPhoneEdit)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Shows the clear icon for any non-empty text and recolors the get-code button by
            // length; for example, 10 characters leaves it grey and 11 turns it blue.
            public void afterTextChanged(Editable s) {
                String shouPhone = s.toString();
                LoginActivity.this.findCachedView(R.id.mPhoneClearView).setVisibility(shouPhone.length() > 0 ? View.VISIBLE : View.GONE);
                if (shouPhone.length() >= 11) {
                    LoginActivity.this.phoneValid = true;
                    ((TextView) LoginActivity.this.findCachedView(R.id.mGetCode)).setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_font_1783FF));
                    // The test account gets the code filled in; phoneValid is already true, so the
                    // code watcher enables the login button at once.
                    if (shouPhone.equals(LoginActivity.this.testAccount)) {
                        ((EditText) LoginActivity.this.findCachedView(R.id.mCodeEdit)).setText("1234");
                        return;
                    }
                    return;
                }
                // Below 11 characters the phone counts as invalid again and the get-code button
                // returns to the grey color.
                LoginActivity.this.phoneValid = false;
                ((TextView) LoginActivity.this.findCachedView(R.id.mGetCode)).setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_font_B8BABF));
            }
        });
        ((EditText) findCachedView(R.id.mCodeEdit)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String sendCode = s.toString();
                // Enabled only with at least 4 code characters and a valid phone; for example,
                // "123" keeps it disabled whatever the phone is.
                LoginActivity.this.findCachedView(R.id.mLoginBtn).setEnabled(sendCode.length() >= 4 && LoginActivity.this.phoneValid);
                // The text color follows the enabled state just computed, white when enabled and
                // light grey otherwise.
                if (LoginActivity.this.findCachedView(R.id.mLoginBtn).isEnabled()) {
                    ((TextView) LoginActivity.this.findCachedView(R.id.mLoginBtn)).setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_white));
                } else {
                    ((TextView) LoginActivity.this.findCachedView(R.id.mLoginBtn)).setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.color_line_ccc));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // When AntiShake.check returns true for this view id, the click is dropped before any
        // branch runs.
        if (AntiShake.check(view != null ? Integer.valueOf(view.getId()): null)) {
            return;
        }
        // Null only when view is null; each branch tests it before unboxing, so a null view
        // matches nothing.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf.intValue() == R.id.mBackView) {
            finish();
            EventTracker.track(this, "event_login", "登录_返回");
        } else if (valueOf != null && valueOf.intValue() == R.id.mGetCode) {
            requestSmsCode();
        } else if (valueOf != null && valueOf.intValue() == R.id.mLoginBtn) {
            phone = ((EditText) findCachedView(R.id.mPhoneEdit)).getText().toString().trim();
            // The test account skips SMS verification and builds the login request directly, with
            // loginType forced to mobile so onLoginSucceed treats it as a phone login.
            if (phone.equals(testAccount)) {
                loginType = mobileType;
                submitLoginParams();
            } else {
                verifyCodeAndLogin();
            }
            EventTracker.track(this, "event_login", "登录_登录");
        } else if ((valueOf != null && valueOf.intValue() == R.id.mDealView) || (valueOf != null && valueOf.intValue() == R.id.mDealText)) {
            // Flips the agreement flag and swaps the checkbox image to match.
            agreed = !agreed;
            ((ImageView) findCachedView(R.id.mDealView)).setImageResource(agreed ? R.drawable.icon_login_deal_sel : R.drawable.icon_pay_nor);
        } else if (valueOf != null && valueOf.intValue() == R.id.mDealService) {
            WebViewActivity.startWithUrl(this, AppSettings.getInstance().getTermsUrl(this));
        } else if (valueOf != null && valueOf.intValue() == R.id.mDealPrivacy) {
            WebViewActivity.startWithUrl(this, AppSettings.getInstance().getPrivacyUrl(this));
        } else if (valueOf != null && valueOf.intValue() == R.id.mLoginQQ) {
            // The platform name becomes loginType inside loginWithPlatform, and so the provider
            // name passed to onProfileSignIn.
            String NAME = QQ.NAME;
            loginWithPlatform(NAME);
            EventTracker.track(this, "event_login", "登录_QQ");
        } else if (valueOf != null && valueOf.intValue() == R.id.mLoginWX) {
            String NAME2 = Wechat.NAME;
            loginWithPlatform(NAME2);
            EventTracker.track(this, "event_login", "登录_微信");
        } else if (valueOf != null && valueOf.intValue() == R.id.mPhoneClearView) {
            ((EditText) findCachedView(R.id.mPhoneEdit)).setText("");
            // Also clears the stored phone, so the next fillSavedPhone starts empty.
            AppSettings.getInstance().setLoginPhone("");
        }
    }

    /**
     * Validates the phone before asking SMSSDK for a code with the fixed country code; the loading
     * dialog shown here is dismissed by one of the onGetCode* callbacks.
     */
    private final void requestSmsCode() {
        phone = ((EditText) findCachedView(R.id.mPhoneEdit)).getText().toString().trim();
        if (TextUtil.isEmpty(phone)) {
            ToastUtil.s(getString(R.string.login_need_mobile));
        } else if (!TextUtil.isMobileNumber(phone)) {
            ToastUtil.s(getString(R.string.login_mobile_error));
        } else {
            showLoadDialog();
            SMSSDK.getVerificationCode(countryCode, phone);
            EventTracker.track(this, "event_login", "登录_获取验证码");
        }
    }

    /**
     * Checks run in order: agreement, empty phone, phone format, empty code. The first failure
     * shows a toast and stops; otherwise the code is submitted and the result arrives
     * asynchronously through smsHandler.
     */
    private final void verifyCodeAndLogin() {
        phone = ((EditText) findCachedView(R.id.mPhoneEdit)).getText().toString().trim();
        if (!agreed) {
            ToastUtil.s(getString(R.string.login_need_deal));
        } else if (TextUtil.isEmpty(phone)) {
            ToastUtil.s(getString(R.string.login_need_mobile));
        } else if (!TextUtil.isMobileNumber(phone)) {
            ToastUtil.s(getString(R.string.login_mobile_error));
        } else {
            String obj = ((EditText) findCachedView(R.id.mCodeEdit)).getText().toString().trim();
            if (TextUtil.isEmpty(obj)) {
                ToastUtil.s(getString(R.string.login_need_code));
                return;
            }
            // Reset here so an earlier platform attempt cannot leave loginType holding a platform
            // name for a phone login.
            loginType = mobileType;
            showLoadDialog();
            SMSSDK.submitVerificationCode(countryCode, phone, obj);
        }
    }

    /**
     * Starts third-party login for the given ShareSDK platform name once the agreement is
     * accepted; the outcome returns through onComplete, onError or onCancel.
     */
    private final void loginWithPlatform(String tag) {
        if (!agreed) {
            ToastUtil.s(getString(R.string.login_need_deal));
            return;
        }
        // Set before the asynchronous authorization and kept even if it fails, until the next
        // attempt overwrites it.
        loginType = tag;
        if (logging) {
            ToastUtil.s(getString(R.string.toast_is_logining));
        } else {
            showLoadDialog();
        }
        final Platform platform = ShareSDK.getPlatform(tag);
        // The client check's answer is passed with the captured platform and this activity to
        // onClientValidChecked.
        platform.isClientValid(isOk -> onClientValidChecked(platform, this, isOk));
    }

    /**
     * Static, so the activity is passed in explicitly. A true result removes any cached
     * authorization, registers the activity as listener and requests the user; a false result
     * closes the dialog and shows the not-installed toast.
     */
    private static void onClientValidChecked(Platform platform, LoginActivity activity, Boolean isOk) {
        if (isOk.booleanValue()) {
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            platform.setPlatformActionListener(activity);
            platform.SSOSetting(false);
            // The user request's result comes back to this activity's onComplete, onError or
            // onCancel, set as listener two lines above.
            platform.showUser(null);
            return;
        }
        activity.dismissDialog();
        ToastUtil.s(activity.getString(R.string.toast_login_fail_noinstall));
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        LogUtil.e("onComplete===" + platform);
        // Only action code 8 builds a login request; other completed actions are ignored.
        if (i == 8) {
            PlatformDb platDB = platform.getDb();
            params.clear();
            // Marks a third-party login ("1" versus "0" in submitLoginParams); the key is the
            // platform user id, not an encoded phone.
            params.put("isOpenId", "1");
            String userId = platDB.getUserId();
            params.put("key", userId);
            String userName = platDB.getUserName();
            params.put("nickname", userName);
            String userIcon = platDB.getUserIcon();
            params.put("avatar", userIcon);
            // Gender "f" maps to sex "0"; any other value, including null, maps to "1".
            if (platDB.getUserGender() == null || !platDB.getUserGender().equals("f")) {
                params.put("sex", "1");
            } else {
                params.put("sex", "0");
            }
            params.put("current_version", AppVersionInfo.INSTANCE.getVersionName());
            params.put("target", "a_tpbjds");
            LoginPresenterContract loginPresenterContract = getPresenter();
            loginPresenterContract.login(params);
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable th) {
        // Closes the loading dialog, then logs the platform, error message and action code before
        // showing a failure toast prefixed with the platform name.
        dismissDialog();
        String name = platform.getName();
        LogUtil.e("onError返回类型：" + ((Object) name) + "\n返回错误：" + ((Object) th.getMessage()) + "\ni====" + i);
        StringBuilder sb = new StringBuilder();
        sb.append(platform.getName());
        sb.append(getString(R.string.toast_login_error));
        ToastUtil.s(sb.toString());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        dismissDialog();
        String name = platform.getName();
        LogUtil.e("onCancel返回类型：" + ((Object) name) + "\ni====" + i);
        ToastUtil.s(getString(R.string.toast_cancel_login));
    }

    /**
     * Builds a phone-login request; phone must already hold the trimmed input, set by onClick or
     * verifyCodeAndLogin, and is sent Base64-encoded as the key.
     */
    private final void submitLoginParams() {
        params.clear();
        params.put("isOpenId", "0");
        String encodeStr = Base64Util.encodeStr(phone);
        params.put("key", encodeStr);
        params.put("target", "a_tpbjds");
        params.put("current_version", AppVersionInfo.INSTANCE.getVersionName());
        LoginPresenterContract loginPresenterContract = getPresenter();
        loginPresenterContract.login(params);
    }

    @Override
    public void onUserReceived(User userInfo) {
        onLoginSucceed(userInfo);
    }

    // The SMS code has been verified, so the login request can be sent
    @Override
    public void onLoginParamsNeeded() {
        submitLoginParams();
    }

    /**
     * A null user shows an error toast and leaves the screen open; otherwise it saves the user and
     * login flag, records the sign-in, broadcasts and finishes.
     */
    private final void onLoginSucceed(User userInfo) {
        if (userInfo == null) {
            ToastUtil.s(getString(R.string.login_error));
            return;
        }
        LogUtil.e("userInfo===" + userInfo);
        ToastUtil.s(getString(R.string.login_suc));
        AppSettings.getInstance().setUser(userInfo);
        AppSettings.getInstance().setUserLogin(true);
        // Phone logins save the mobile number returned by the server for the next prefill;
        // platform logins pass loginType as the provider name instead.
        if (loginType.equals(mobileType)) {
            MobclickAgent.onProfileSignIn(userInfo.getId());
            AppSettings.getInstance().setLoginPhone(userInfo.getMobile());
        } else {
            MobclickAgent.onProfileSignIn(loginType, userInfo.getId());
        }
        // Posted before finish so subscribers learn of the login while this screen closes.
        EventBus.getDefault().post(new EventMessage(3));
        finish();
    }

    @Override
    public void onGetCodeSuccess() {
        dismissDialog();
        ToastUtil.s(getString(R.string.login_get_code_suc));
        // Starts a 60-second countdown on the get-code button, ticking every second.
        new CountDownTimerUtils(this, (TextView) findCachedView(R.id.mGetCode), 60000L, 1000L).start();
        if (((EditText) findCachedView(R.id.mCodeEdit)) != null) {
            ((EditText) findCachedView(R.id.mCodeEdit)).requestFocus();
        }
    }

    @Override
    public void onGetCodeFailed(String msg) {
        dismissDialog();
        ToastUtil.s(getString(R.string.login_get_code_fail));
        LogUtil.e(msg);
    }

    @Override
    public void onGetCodeError(String errorMsg) {
        dismissDialog();
        // Uses the long toast, unlike the short one used for onGetCodeFailed.
        ToastUtil.showLong(getString(R.string.login_get_code_error));
    }

    /**
     * Runs on the main thread; event type 1 starts QQ login, type 2 WeChat, other types are
     * ignored. The agreement check in loginWithPlatform still applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(EventMessage message) {
        int eventType = message.getEventType();
        if (eventType == 1) {
            String NAME = QQ.NAME;
            loginWithPlatform(NAME);
        } else if (eventType == 2) {
            String NAME2 = Wechat.NAME;
            loginWithPlatform(NAME2);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus(this);
        // Unregisters the instance created in fillSavedPhone, after the event bus is released.
        SMSSDK.unregisterEventHandler(smsHandler);
        Handler handler = this.handler;
        if (handler != null) {
            // A null token removes all pending callbacks and messages on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private final void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.color_white).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).init();
    }

    /**
     * Returns the cached view or looks it up once with findViewById. Only non-null results are
     * stored, so an id missing from the layout is searched again on every call and returns null.
     */
    public View findCachedView(int resId) {
        Map viewCache = this.viewCache;
        View view = (View) viewCache.get(resId);
        if (view == null) {
            View view2 = findViewById(resId);
            View cacheView = view2;
            if (view2 != null) {
                Map viewCache2 = viewCache;
                viewCache2.put(resId, cacheView);
            } else {
                cacheView = null;
            }
            view = cacheView;
        }
        return view;
    }
}
