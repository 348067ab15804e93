// Stand-in for MobTech ShareSDK's PlatformDb (not served by a registry): the signed-in account, empty because
// no sign-in happens here.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getUserGender() {
        return null;
    }
}
