// Stand-in for MobTech ShareSDK's OnekeyShare panel (not served by a registry): nothing is sent to any
// platform; show() only records the request as the last one shown.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;

public class OnekeyShare {
    private static OnekeyShare lastShown;

    private String platform;
    private String imagePath;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTitle(String title) {
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageData(Bitmap imageData) {
    }

    public void show(Context context) {
        lastShown = this;
    }

    /** The last share request shown, or null. */
    public static OnekeyShare lastShown() {
        return lastShown;
    }

    public String getPlatform() {
        return platform;
    }

    public String getImagePath() {
        return imagePath;
    }
}
