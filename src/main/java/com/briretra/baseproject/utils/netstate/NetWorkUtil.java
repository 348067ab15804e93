package com.briretra.baseproject.utils.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    /**
     * WIFI covers unmetered links (Wi-Fi, Ethernet), MOBILE any other connected network, noneNet no
     * connection.
     */
    public enum NetType {
        WIFI, MOBILE, noneNet
    }

    /** Text of a network type for logs and messages. */
    public static String getNetStr(NetType netType) {
        if (netType == null) {
            return "未知网络";
        }
        switch (netType) {
            case WIFI:
                return "WIFI网络";
            case MOBILE:
                return "移动网络";
            default:
                return "无网络";
        }
    }

    /** Type of the active network, noneNet when nothing is connected. */
    public static NetType getAPNType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetType.noneNet;
        }
        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return NetType.WIFI;
        }
        return NetType.MOBILE;
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
