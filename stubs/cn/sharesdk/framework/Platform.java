// Stand-in for MobTech ShareSDK's Platform (not served by a registry): third-party sign-in is not rebuilt.
// The client counts as valid only when its app is installed; a sign-in request (showUser) is answered with
// onCancel on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import com.briretra.baseproject.base.app.BaseApp;

public abstract class Platform {
    /** The action code ShareSDK reports for showUser. */
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final String clientPackage;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void isClientValid(final ShareSDKCallback<Boolean> callback) {
        boolean installed;
        try {
            BaseApp.getInstance().getPackageManager().getPackageInfo(clientPackage, 0);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        final boolean valid = installed;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(valid);
            }
        });
    }

    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disableSSO) {
    }

    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel(Platform.this, ACTION_USER_INFOR);
                }
            }
        });
    }
}
