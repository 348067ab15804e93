package com.briretra.baseproject.utils.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.briretra.baseproject.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered for ConnectivityManager.CONNECTIVITY_ACTION (BaseApp.initNetStateListener). Each
 * change of the network state is passed to every registered observer: onConnect with the new
 * type, or onDisConnect. Repeated broadcasts for an unchanged state are not passed on.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static final List<NetChangeObserver> observers = new ArrayList<>();
    /** State last passed on, null before the first broadcast. */
    private static NetWorkUtil.NetType lastType;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetWorkUtil.NetType type = NetWorkUtil.getAPNType(context);
        if (type == lastType) {
            return;
        }
        lastType = type;
        LogUtil.e("网络状态变化：" + NetWorkUtil.getNetStr(type));
        List<NetChangeObserver> copy;
        synchronized (observers) {
            copy = new ArrayList<>(observers);
        }
        for (NetChangeObserver observer : copy) {
            if (type == NetWorkUtil.NetType.noneNet) {
                observer.onDisConnect();
            } else {
                observer.onConnect(type);
            }
        }
    }

    /** Adding the same observer twice keeps one entry. */
    public static void registerObserver(NetChangeObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public static void removeRegisterObserver(NetChangeObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }
}
