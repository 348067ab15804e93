// Stand-in for the OPPO (HeyTap) native template ad view (not served by a registry): the stand-in loader never delivers
// one, so this is only the shape the app's native-ad fragment uses.
package com.heytap.msp.mobad.api.params;

import android.view.View;

public interface INativeTempletAdView {
    View getAdView();

    void render();

    void destroy();
}
