// Stand-in for the vivo ad SDK's native express ad view (not served by a registry): a plain FrameLayout; the stand-in
// loader never delivers one.
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

public class VivoNativeExpressView extends FrameLayout {

    public VivoNativeExpressView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener listener) {
    }

    public void destroy() {
        removeAllViews();
    }
}
