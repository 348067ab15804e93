/*
 * Base service that registers itself with EventBus and with the AppManager registry on creation,
 * unregisters from both on destruction, and caches Resources for subclasses.
 */
package com.briretra.baseproject.base.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;

import com.briretra.baseproject.utils.AppManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseService extends Service {
    private static final boolean DEBUG = false;
    /**
     * Simple class name, usable as a log tag.
     */
    protected final String tag = getClass().getSimpleName();
    /**
     * Fully qualified class name, usable as a unique action string.
     */
    protected final String action = getClass().getName();

    protected Resources resources;


    @Override
    public void onCreate() {
        super.onCreate();
        // EventBus requires at least one @Subscribe method to register; onMessage supplies one, so
        // subclasses without handlers still register.
        EventBus.getDefault().register(this);
        AppManager.getAppManager().addService(this);
        resources = getResources();
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a service that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().removeService(this);
        super.onDestroy();
    }

    /**
     * Returns the platform's default start mode unchanged.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 接受消息
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessage(Object message) {
    }
}
