/*
 * Sets up the app process: a static block installs default pull-to-refresh header and footer
 * styles, and onCreate registers activity lifecycle callbacks before starting third-party
 * services. The services start only when the stored privacy flag is true. The callbacks keep the
 * shared activity stack, network-change observers and analytics page tracking in step with each
 * activity, and they feed static counters that isAppForeground reads. initServices runs SDK setup
 * in a fixed order, and several of its steps read the install channel from AppSettings to decide
 * whether to run.
 */
package com.briretra.pictureedit.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.briretra.baseproject.base.app.BaseApp;
import com.briretra.baseproject.handler.CrashHandler;
import com.briretra.baseproject.interfaces.SimpleActivityLifecycleCallbacks;
import com.briretra.baseproject.interfaces.SonicRuntimeImpl;
import com.briretra.baseproject.network.retrofit.ApiManager;
import com.briretra.baseproject.utils.AppManager;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.netstate.NetChangeObserver;
import com.briretra.baseproject.utils.netstate.NetworkStateReceiver;
import com.briretra.baseproject.utils.permission.XPermissionUtils;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.briretra.pictureedit.mvp.ui.activity.PrivacyActivity;
import com.briretra.pictureedit.mvp.ui.activity.SplashActivity;
import com.briretra.pictureedit.utils.security.RuntimeProtection;
import com.mob.MobSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import me.jessyan.autosize.AutoSize;
import me.pqpo.smartcropperlib.SmartCropper;

import org.litepal.LitePal;

import startup.StartupInitializer;
import thirdparty.ThirdPartySdkHelper;

public class MyApplication extends BaseApp {
    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.color_app_root, R.color.color_font_999);//全局设置主题颜色
                return new ClassicsHeader(context).setTextSizeTitle(14f);//指定为经典Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context)
                        .setDrawableSize(20f)
                        .setAccentColor(ContextCompat.getColor(context, R.color.color_font_999))
                        .setTextSizeTitle(13f);
            }
        });
    }

    /**
     * Lifecycle counters shared by all activities; only activities other than SplashActivity and
     * PrivacyActivity are counted, and the counts only ever increase.
     */
    private static int startedCount;
    private static int resumedCount;
    private static int pausedCount;
    private static int stoppedCount;

    /**
     * Compares the resume and pause totals. With one counted activity resumed, resumedCount 1 and
     * pausedCount 0 give true; after it pauses, both are 1 and the result is false. Splash and
     * privacy screens never change either count.
     */
    public static boolean isAppForeground() {
        return resumedCount > pausedCount;
    }

    /**
     * Registers one callback object for the whole process.
     */
    private void registerActivityCallbacks() {
        String channel = AppSettings.getInstance().getChannel(this);
        registerActivityLifecycleCallbacks(new SimpleActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // Splash and privacy screens are left out of the analytics scenario setup, but
                // every activity, including those two, still goes onto the AppManager stack below.
                if (!(activity instanceof SplashActivity) && !(activity instanceof PrivacyActivity)) {
                    MobclickAgent.setScenarioType(activity, MobclickAgent.EScenarioType.E_UM_NORMAL);
                }
                AppManager.getAppManager().addActivity(activity);
                // Pairs with the removal in onActivityDestroyed, so an activity that implements
                // NetChangeObserver receives network changes only between its creation and
                // destruction.
                if (activity instanceof NetChangeObserver) {
                    NetworkStateReceiver.registerObserver((NetChangeObserver) activity);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                super.onActivityDestroyed(activity);
                AppManager.getAppManager().removeActivity(activity);
                if (activity instanceof NetChangeObserver) {
                    NetworkStateReceiver.removeRegisterObserver((NetChangeObserver) activity);
                }
                // Runs on every activity destruction, whatever the activity type.
                XPermissionUtils.releaseListener();
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                super.onActivityPaused(activity);
                // Pause and resume are counted under the same filter, which keeps the two counters
                // comparable for isAppForeground. onPageStart and onPageEnd both get the local
                // class name, so the start and end of one screen match.
                if (!(activity instanceof SplashActivity) && !(activity instanceof PrivacyActivity)) {
                    pausedCount++;
                    MobclickAgent.onPause(activity);
                    MobclickAgent.onPageEnd(activity.getLocalClassName());
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                super.onActivityResumed(activity);
                if (!(activity instanceof SplashActivity) && !(activity instanceof PrivacyActivity)) {
                    resumedCount++;
                    MobclickAgent.onResume(activity);
                    MobclickAgent.onPageStart(activity.getLocalClassName());
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                super.onActivityStarted(activity);
                if (!(activity instanceof SplashActivity) && !(activity instanceof PrivacyActivity)) {
                    startedCount++;
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                super.onActivityStopped(activity);
                if (!(activity instanceof SplashActivity) && !(activity instanceof PrivacyActivity)) {
                    stoppedCount++;
                }
            }
        });
    }

    /**
     * Public entry to SDK setup; onCreate calls it only when privacy has been agreed. The logger
     * is configured before initOcr, so the OCR callbacks log through the configured LogUtil.
     */
    public void initServices() {
        RuntimeProtection.getRealSignatureHash(this);
        MobSDK.init(this);
        LitePal.initialize(this);
        initUmeng();

        // Creates the engine only while SonicEngine reports that no instance can be fetched yet,
        // so calling initServices again does not create a second engine.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(this), new SonicConfig.Builder().build());
        }
        SmartCropper.buildImageDetector(this);
        StartupInitializer.init(this);
        initNetStateListener(this);
        initWebView();
        ApiManager.setDebug(isDebug);
        CrashHandler.getInstance().init(this);
        AutoSize.checkAndInit(this);
        LogUtil.initLogger(isDebug);
        AppManager.getAppManager().setApplication(this);
        // Each of the next four calls reads the channel and decides for itself whether to run. For
        // channel "oppo", initDefaultSdk and initOppoPush run, while initAppSdk and initVivoPush
        // do nothing.
        initDefaultSdk();
        initAppSdk();
        initOppoPush();
        initVivoPush();
        initOcr();
    }

    /**
     * Requests an OCR access token asynchronously. The listener only logs the outcome, so a failed
     * request shows up only as a logged error code and message.
     */
    private void initOcr() {
        //百度OCR
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {

            @Override
            public void onResult(AccessToken result) {
                handleToken(result);
            }

            private void handleToken(AccessToken result) {
                LogUtil.e("百度，init success");
            }

            @Override
            public void onError(OCRError error) {
                LogUtil.e("百度，init fail code: " + error.getErrorCode() + ",msg:" + error.getMessage());
            }
        }, this);
    }

    private void initAppSdk() {
        String channel = AppSettings.getInstance().getChannel(this);
        // Skips the empty channel and the honor, oppo, vivo and baidu channels; any other channel
        // initialises the helper with the app name resource.
        if ("".equals(channel) || "honor".equals(channel) || "oppo".equals(channel) || "vivo".equals(channel) || "baidu".equals(channel)) {
        } else {
            ThirdPartySdkHelper.initWithAppName(this, "", getString(R.string.app_name));
        }
    }

    private void initDefaultSdk() {

        String channel = AppSettings.getInstance().getChannel(this);
        // Only the empty channel and honor skip this init; every other channel, including oppo and
        // vivo, runs it.
        if ("".equals(channel) || "honor".equals(channel)) {
        } else {
            ThirdPartySdkHelper.init(this, "");
        }
    }

    private void initOppoPush() {
        String channel = AppSettings.getInstance().getChannel(this);
        // Only the oppo channel initialises this push helper.
        if ("oppo".equals(channel)) {
            ThirdPartySdkHelper.initOppo(this, "", false);
        }

    }


    /**
     * Passes the install channel to UMConfigure as the analytics channel, turns its logging off,
     * and lets MobclickAgent capture uncaught exceptions. CrashHandler is installed later in
     * initServices.
     */
    private void initUmeng() {
        String channel = AppSettings.getInstance().getChannel(this);
        Log.e("", "channel==" + channel);
        UMConfigure.init(this, "", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);

        MobclickAgent.setCatchUncaughtExceptions(true);
    }


    private void initVivoPush() {
        String channel = AppSettings.getInstance().getChannel(this);
        // Only the vivo channel runs this, in the same way initOppoPush handles oppo.
        if ("vivo".equals(channel)) {
            ThirdPartySdkHelper.initVivo(this, "", false);
        }
    }

    /**
     * The callbacks are registered before the privacy flag is read, so stacking and counting work
     * from the first activity even when initServices is skipped.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityCallbacks();
        boolean hasAgreePrivacy = AppSettings.getInstance().isPrivacyAgreed();
        if (hasAgreePrivacy) {//隐私政策 已同意，才初始化sdk
            initServices();
        }


    }
}
