// Stand-in for the CSJ (Pangle) ad SDK entry point (not served by a registry): hands out the manager that loads nothing.
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
