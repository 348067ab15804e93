package com.briretra.baseproject.widgets;

import android.animation.TypeEvaluator;

/**
 * Ease-out-back evaluator (Penner's easeOutBack): the value overshoots the end by about 10% and
 * settles back on it.
 */
public class KickBackAnimator implements TypeEvaluator<Float> {

    /** Overshoot constant of the back easing, about 10%. */
    private static final float S = 1.70158f;
    private float mDuration = 0f;

    /**
     * The time base d of the easing formula; AnimUtils gives it the animator's duration. Until it
     * is set the evaluator is linear.
     */
    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float b = startValue;
        float c = endValue - startValue;
        if (mDuration <= 0f) {
            return b + c * fraction;
        }
        float t = mDuration * fraction;
        float x = t / mDuration - 1;
        return c * (x * x * ((S + 1) * x + S) + 1) + b;
    }
}
