// Stand-in for the ad / push SDKs' helper under its second name (not served by a registry): the same state as
// thirdparty.ThirdPartySdkHelper.
package sdk;

public final class ThirdPartySdkHelper {

    public static final ThirdPartySdkHelper INSTANCE = new ThirdPartySdkHelper();

    private ThirdPartySdkHelper() {
    }

    /** True only after one of thirdparty.ThirdPartySdkHelper's init methods was called. */
    public boolean isEnabled() {
        return thirdparty.ThirdPartySdkHelper.isEnabled();
    }
}
