// Stand-in for MobTech ShareSDK's ShareSDKCallback (not served by a registry): an answer handed back later.
package cn.sharesdk.framework;

public interface ShareSDKCallback<T> {
    void onCallback(T result);
}
