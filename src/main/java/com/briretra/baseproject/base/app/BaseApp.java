/*
 * Application base that stores itself as a static singleton in onCreate and offers helpers a
 * subclass can call: registering a connectivity receiver, setting WebView debugging from isDebug,
 * and exiting through AppManager.
 */
package com.briretra.baseproject.base.app;

import android.app.Application;
import android.content.IntentFilter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.briretra.baseproject.utils.AppManager;
import com.briretra.baseproject.utils.netstate.NetworkStateReceiver;

/**
 * des:Application基类
 */
public class BaseApp extends Application {
    private static BaseApp instance;
    protected boolean isDebug = false;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
    }

    /**
     * 网络状态监听
     */
    protected void initNetStateListener(Context context) {
        context.registerReceiver(new NetworkStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * WebView 预加载
     */
    protected void initWebView() {
        // isDebug is read here, so a subclass must set it before calling this method.
        WebView.setWebContentsDebuggingEnabled(isDebug);
    }

    /**
     * 退出应用
     */
    public static void exit() {
        AppManager.getAppManager().AppExit();
    }
}
