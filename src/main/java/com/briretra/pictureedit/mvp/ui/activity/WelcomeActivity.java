/*
 * Splash screen that decides when to leave for MainActivity. initDatas requests user info and arms
 * a 5-second fallback message. It then either fetches the channel ad config (on first run or with
 * no stored ad order) or loads a splash ad straight away; onAdConfigLoaded loads the ad only when
 * the launch flag is "1". Ad callbacks, the countdown view, onAdTimeout and the handler message
 * all lead into gotoMainIfReady, which uses canJump with onPause/onResume as a two-step gate so
 * the jump completes only while the activity is in the foreground. Clicks and failures cancel
 * pending handler messages before any rescheduling.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.briretra.baseproject.base.activity.MvpBaseActivity;
import com.briretra.baseproject.bean.ad.AdControl;
import com.briretra.baseproject.bean.ad.DiscoverData;
import com.briretra.baseproject.bean.user.User;
import com.briretra.baseproject.utils.AppUtil;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.widgets.CsjCountdownView;

import ads.AdHandle;

import advert.AdManager;

import config.AppVersionInfo;

import callback.SplashAdCallback;

import contract.HomeBasePresenter;
import contract.HomeView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

import app.editor.HomePresenter2;

import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.ObservableTransformer;

/**
 * 启动界面
 */
public final class WelcomeActivity extends MvpBaseActivity<HomeView, HomeBasePresenter> implements HomeView, CancelAdapt {

    /**
     * Gate for gotoMainIfReady: while false, the next call only sets it; while true, the next call
     * navigates. onPause clears it and onResume sets it, so a jump requested while paused is
     * completed on resume.
     */
    private boolean canJump;
    private boolean initialized;
    /**
     * Captured when the instance is created; onSplashError measures the minimum display time from
     * this moment.
     */
    private long startTime = System.currentTimeMillis();
    private AdHandle splashAd;
    public Map viewCache = new LinkedHashMap();

    /**
     * Delay of the fallback message 0 armed in startSplashFlow; onSplashFailed waits this plus
     * 2000 ms, i.e. 7000 ms.
     */
    private final long timeoutDelay = 5000L;
    private final int minDelay = 2000;

    /**
     * Message 0 is the only one acted on and leads to gotoMainIfReady; returning false passes the
     * message on to the Handler's own handleMessage, which this anonymous Handler leaves empty.
     */
    private final Handler handler = new Handler(msg -> {
        if (msg.what == 0) gotoMainIfReady();
        return false;
    });

    /**
     * Every exit path ends here (timeout, ad dismissal, ad error, countdown, config without ads).
     * Example: a dismissal arriving while paused finds canJump false and only sets it, then
     * onResume sees it true and calls back here to finish the jump.
     */
    private void gotoMainIfReady() {
        if (canJump) {
            gotoActivity(MainActivity.class);
            finish();
        } else {
            canJump = true;
        }
    }

    private void showAppLogo() {
        // Only the build whose app_name equals this string swaps in the alternate logo; other
        // builds keep the layout's image.
        if (getString(R.string.app_name).equals("图片编辑大师")) {
            ((ImageView) findViewCached(R.id.mAppLogo)).setImageResource(R.drawable.app_logo_yyb);
        }
    }

    /**
     * Sends channel, target and current version to the presenter; the discover data comes back
     * through onAdConfigLoaded, which decides whether an ad is loaded.
     */
    private void requestChannelConfig() {
        String channel = AppSettings.getInstance().getChannel(this);
        HashMap hashMap = new HashMap();
        hashMap.put("channel", channel);
        hashMap.put("target", "a_tpbjds");
        hashMap.put("current_version", AppVersionInfo.INSTANCE.getVersionName());
        getPresenter().loadDiscover(hashMap);
    }

    private void loadSplashAd() {
        Log.i("AD_DEMO", "请求广告开始");
        // The load is posted to the container's message queue so it runs after the current setup
        // pass, once the container view is attached.
        final WelcomeActivity currentActivity = this;
        ((FrameLayout) findViewCached(R.id.mContainer)).post(() -> {
            AdManager adManager = AdManager.Companion.getInstance();
            FrameLayout container = (FrameLayout) findViewCached(R.id.mContainer);

            // The returned handle is kept so onDestroy can release the ad.
            splashAd = adManager.loadSplash(currentActivity, container, "0", new SplashAdCallback() {
                @Override
                public void updateSkipView() {
                    if (((TextView) findViewCached(R.id.mReferrals)) != null) {
                        ((TextView) findViewCached(R.id.mReferrals)).setVisibility(AppSettings.getInstance().isAdRecommend() ? 0 : 8);
                    }
                }

                @Override
                public void onADClicked() {
                    // A click removes the pending fallback so the app does not jump to
                    // MainActivity while the user is in the ad's target; navigation then waits for
                    // onADDismissed.
                    cancelPendingMessages();
                }

                @Override
                public void onADDismissed() {
                    gotoMainIfReady();
                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADTick(long l) {

                }

                @Override
                public void onSplashNone() {

                }

                @Override
                public void onSplashFailed(String adType) {
                    cancelPendingMessages();
                    // Replaces any earlier fallback with a single 7000 ms one (timeoutDelay +
                    // 2000), after which message 0 calls gotoMainIfReady.
                    handler.sendEmptyMessageDelayed(0, timeoutDelay + 2000);
                }

                @Override
                public void onSplashError(int errorCode) {
                    cancelPendingMessages();
                    // 保证启动页至少停留 minDelay 毫秒
                    long elapsed = System.currentTimeMillis() - startTime;
                    // Keeps the splash visible for at least minDelay ms: with 500 ms elapsed the
                    // delay is 1500; with 2600 ms elapsed it is 0.
                    long delay = elapsed > minDelay ? 0 : minDelay - elapsed;
                    handler.postDelayed(() -> gotoMainIfReady(), delay);
                }

                @Override
                public void onSplashShown(boolean addSkipButton, CSJSplashAd splashAd) {
                    showSplashAd(addSkipButton, splashAd);
                }
            });
        });
    }

    private void showSplashAd(boolean addSkipButton, CSJSplashAd splashAd) {
        // Only when addSkipButton is true is the SDK's skip button hidden and replaced by a
        // CsjCountdownView; otherwise this method leaves the ad as it is.
        if (addSkipButton) {
            splashAd.hideSkipButton();

            CsjCountdownView countdownView = new CsjCountdownView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = 8388661;
            // Both margins are 20dp converted to pixels for the screen density.
            params.topMargin = DisplayUtil.dip2px(this, 20f);
            params.rightMargin = DisplayUtil.dip2px(this, 20f);
            countdownView.setLayoutParams(params);

            // Tapping the countdown and letting it run out behave the same: startClickEye on the
            // ad, then the jump.
            countdownView.setOnClickListener(v -> {
                splashAd.startClickEye();
                gotoMainIfReady();
            });

            countdownView.setCountdownListener(new CsjCountdownView.CountdownListener() {
                @Override
                public void onStart() {
                    
                }

                @Override
                public void onCountdownFinished() {
                    splashAd.startClickEye();
                    gotoMainIfReady();
                }

                @Override
                public void onPause() {
                }
            });

            ((FrameLayout) findViewCached(R.id.mContainer)).post(() -> {
                ((FrameLayout) findViewCached(R.id.mContainer)).addView(countdownView);
                countdownView.startCountdown();
            });
        }
    }

    @LayoutRes
    @Override
    public int getLayoutRes() {
        return R.layout.activity_welcome;
    }


    @NonNull
    @Override
    public HomeBasePresenter createPresenter() {
        return new HomePresenter2(this);
    }

    @NonNull
    @Override
    public HomeView createView() {
        return this;
    }

    @NonNull
    @Override
    public ObservableTransformer bindLifecycle() {
        // Streams wrapped with this transformer are cut off at the matching lifecycle event of
        // this activity.
        LifecycleTransformer transformer = this.bindToLifecycle();
        return transformer;
    }

    @Override
    public void onUserLoaded(User user) {
        LogUtil.e("用户信息：" + user);
        AppSettings.getInstance().setUser(user);
    }

    @Override
    public void initDatas() {
        AppSettings.getInstance().shouldShowAd();
        initialized = true;
        requestUserInfo();
        showAppLogo();
        startSplashFlow();
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void showLoadingDialog(@Nullable String message) {
    }

    @Override
    public void onAdTimeout() {
        // Cancels the queued fallback first so the jump is not requested a second time later.
        cancelPendingMessages();
        gotoMainIfReady();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window feature requests have to precede any content view, so both window calls come
        // before super.onCreate.
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages stops delayed gotoMainIfReady calls from starting MainActivity
        // after this screen is gone; the ad handle, if one was loaded, is then destroyed.
        cancelPendingMessages();
        AdHandle ad = this.splashAd;
        if (ad != null) {
            ad.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Two key codes are swallowed by returning true so they cannot leave the splash; every
        // other key goes to the default handling.
        return keyCode != 3 && keyCode != 4 ? super.onKeyDown(keyCode, event) : true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the gate means a jump requested while in the background only re-arms it.
        this.canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A jump requested while paused left canJump true and is completed here; otherwise the
        // gate is armed so the next request navigates.
        if (this.canJump) {
            gotoMainIfReady();
        }

        this.canJump = true;
    }

    @Override
    public void onAdConfigLoaded(DiscoverData data) {
        AdControl ads_control = data.getAds_control();
        if (ads_control != null) {
            // Only a launch value of "1" stores the ad order and load flag and loads the ad; any
            // other value, or a missing ads_control, goes straight to gotoMainIfReady.
            if (ads_control.getLaunch().equals("1")) {
                List start_ad_sort = data.getStart_ad_sort();
                AppSettings.getInstance().setSplashAdSort(start_ad_sort);
                AppSettings.getInstance().setLoadAd(ads_control.getLaunch());
                loadSplashAd();
            } else {
                gotoMainIfReady();
            }
        } else {
            gotoMainIfReady();
        }
    }

    /**
     * Memoizes findViewById by id; a null result is not stored, so a later call looks the view up
     * again.
     */
    public View findViewCached(int id) {
        Map viewMap = this.viewCache;
        View view = (View) viewMap.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                viewMap.put(id, view);
            } else {
                view = null;
            }
        }

        return view;
    }

    private void requestUserInfo() {
        String userId = AppSettings.getInstance().getUserId();
        // The id "-1" is treated as logged out: no request is made and the login flag is set to
        // false.
        if (!"-1".equals(userId)) {
            HashMap hashMap = new HashMap();
            hashMap.put("user_id", userId);
            hashMap.put("member_id", userId);
            hashMap.put("target", "a_tpbjds");
            hashMap.put("current_version", AppVersionInfo.INSTANCE.getVersionName());
            getPresenter().loadUserInfo(hashMap);
        } else {
            AppSettings.getInstance().setUserLogin(false);
        }
    }

    private void cancelPendingMessages() {
        // Passing null removes every queued callback and message, including the fallback message
        // and the postDelayed jumps.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    private void startSplashFlow() {
        if (initialized) {
            // Arms the 5000 ms fallback before any ad work, so the jump is still requested if no
            // ad callback arrives.
            this.handler.sendEmptyMessageDelayed(0, timeoutDelay);
            List adSort = AppSettings.getInstance().getSplashAdSort();
            // On first run, or with no stored ad order, the config is fetched first; otherwise the
            // stored order is used and the ad is loaded directly.
            if (AppUtil.isFirstRun(this) || adSort.isEmpty()) {
                Log.e("WelcomeActivity", "请求广告开始");
                requestChannelConfig();
                return;
            }
            loadSplashAd();
        } else {
            handler.postDelayed(() -> gotoMainIfReady(), 1500);
        }
    }

}
