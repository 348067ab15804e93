/*
 * Plain LottieAnimationView subclass adding no behavior; its constructors pass straight through,
 * and the attribute-set ones let layouts inflate it, as LoadStatusLayout's layout does.
 */
package com.briretra.baseproject.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class MyLottieView extends LottieAnimationView {
    public MyLottieView(Context context) {
        super(context);
    }

    public MyLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
