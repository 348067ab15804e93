/*
 * Activity base built on RxAppCompatActivity. It reacts to network change callbacks with a log or
 * a toast, forwards permission results to XPermissionUtils, and offers endCall to subclasses.
 */
package com.briretra.baseproject.base.activity;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.baseproject.utils.netstate.NetChangeObserver;
import com.briretra.baseproject.utils.netstate.NetWorkUtil;
import com.briretra.baseproject.utils.permission.XPermissionUtils;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.lang.reflect.Method;

public class BasePermissionAty extends RxAppCompatActivity implements NetChangeObserver {
    public static final String TAG = "BasePermissionAty";


    /**
     * Reaches the hidden getITelephony method and its endCall through reflection. The balance
     * toast appears only if every step succeeds, because any failure jumps to the catch and is
     * printed.
     */
    protected void endCall() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            Class<TelephonyManager> c = TelephonyManager.class;
            Method getITelephonyMethod = c.getDeclaredMethod("getITelephony", new Class[0]);
            getITelephonyMethod.setAccessible(true);
            Object iTelephony = getITelephonyMethod.invoke(telephonyManager, new Object[0]);
            Method endCallMethod = iTelephony.getClass().getMethod("endCall", new Class[0]);
            endCallMethod.setAccessible(true);
            endCallMethod.invoke(iTelephony, new Object[0]);
            ToastUtil.s("您的余额已不足，通话终中断！");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onConnect(NetWorkUtil.NetType type) {
        LogUtil.e("当前网络为：" + NetWorkUtil.getNetStr(type));
    }

    @Override
    public void onDisConnect() {
        // Shown on every disconnect callback; nothing tracks whether the toast was already shown.
        ToastUtil.s("暂无网络");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.e("权限回调");
        // After super runs, the same results are handed to XPermissionUtils together with this
        // activity.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
