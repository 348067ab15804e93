// Stand-in for the GDT (Tencent Youlianghui) native ad container (not served by a registry): a plain FrameLayout, so the
// app's layouts inflate it.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
