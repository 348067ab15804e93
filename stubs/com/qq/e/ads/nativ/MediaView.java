// Stand-in for the GDT (Tencent Youlianghui) native video view (not served by a registry): a plain FrameLayout, so the
// app's layouts inflate it.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
