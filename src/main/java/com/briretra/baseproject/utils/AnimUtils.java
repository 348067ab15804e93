/*
 * Holds one shared set of animation helpers for views. Each method builds its own animator, starts
 * it at once and, where one is given, reports completion through an OnAnimCompleteListener or an
 * Animator listener, so no animation state is kept between calls. Most motion uses property
 * animators on translationY, translationX, rotation, alpha or scale, while the download, blink,
 * swing and shake helpers use view animations. Paired methods mirror each other: up/down,
 * show/hide and start/stop, and the second call undoes the first's end state.
 */
package com.briretra.baseproject.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.briretra.baseproject.R;
import com.briretra.baseproject.widgets.KickBackAnimator;
import com.briretra.baseproject.widgets.MoveImageView;

import java.util.List;

public class AnimUtils {
    /**
     * Private so that callers reach the single instance through getInstance.
     */
    private AnimUtils() {

    }

    public void alphaAnim(View view) {
        // Fades the view in from 20% to full opacity over 800 ms; the overload below does the same
        // with a caller-chosen duration.
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1f);
        alpha1.setDuration(800);
        alpha1.start();
    }

    public void alphaAnim(View view, long millis) {
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1f);
        alpha1.setDuration(millis);
        alpha1.start();
    }

    /**
     * Callback fired once when an up or down slide has finished.
     */
    public interface OnAnimCompleteListener {
        void onAnimCompleted();
    }

    public void translationUpAnim(final View view, final OnAnimCompleteListener listener) {
        // A view not yet laid out reports height 0, which would leave nothing to animate.
        int measuredHeight = view.getHeight();
        LogUtil.e("上升时高度=" + measuredHeight);
        if (measuredHeight == 0) {
            // Falls back to 360 dp, converted to pixels, so an unmeasured view still slides up.
            measuredHeight = DisplayUtil.dip2px(view.getContext(), 360);
        }
        ObjectAnimator translation = new ObjectAnimator();
        //位移动画 沿着y轴 Y轴移动自身高度距离
        translation = ObjectAnimator.ofFloat(view, "translationY", measuredHeight, 0f);
        // Starts one full height below its resting place and ends at translationY 0, its laid-out
        // position.
        translation.setDuration(300);
        translation.start();
        // Attached after start(); it still gets the end callback because the 300 ms run plays out
        // over later frames.
        final ValueAnimator.AnimatorListener listener1 = new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                listener.onAnimCompleted();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        translation.addListener(listener1);
    }

    /**
     * Same slide-up as above, but the distance comes from viewRoot's height, so a child can rise
     * by its container's height.
     */
    public void translationUpAnim(final View view, final View viewRoot,
            final OnAnimCompleteListener listener) {
        int measuredHeight = viewRoot.getHeight();
        LogUtil.e("上升时高度=" + measuredHeight);
        if (measuredHeight == 0) {
            measuredHeight = DisplayUtil.dip2px(viewRoot.getContext(), 360);
        }
        ObjectAnimator translation = new ObjectAnimator();
        //位移动画 沿着y轴 Y轴移动viewRoot高度距离
        translation = ObjectAnimator.ofFloat(view, "translationY", measuredHeight, 0f);
        translation.setDuration(300);
        translation.start();
        final ValueAnimator.AnimatorListener listener1 = new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A null listener is allowed here and simply skipped.
                if (listener != null) {
                    listener.onAnimCompleted();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        translation.addListener(listener1);
    }

    /**
     * Slide-up without any completion callback.
     */
    public void translationUpAnim(final View view) {
        int measuredHeight = view.getHeight();
        LogUtil.e("上升时高度=" + measuredHeight);
        if (measuredHeight == 0) {
            measuredHeight = DisplayUtil.dip2px(view.getContext(), 360);
        }
        ObjectAnimator translation = new ObjectAnimator();
        //位移动画 沿着y轴 Y轴移动自身高度距离
        translation = ObjectAnimator.ofFloat(view, "translationY", measuredHeight, 0f);
        translation.setDuration(300);
        translation.start();
    }

    //文字展示动画
    public void showFileText(final View text) {
        // Fades a text view from 20% to full opacity in 300 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(text, "alpha", 0.2f, 1f);
        alpha.setDuration(300);
        alpha.start();
    }

    /**
     * Pushes downBottomView down by topView's height while bottomTab turns half a circle;
     * upHzListAnim plays the exact reverse.
     */
    public void downHzListAnim(View topView, View bottomTab, View downBottomView) {
        int measuredHeight = topView.getHeight();
        int bottomTabMeasuredHeight = bottomTab.getHeight();
        int bottomTabMeasuredWidth = bottomTab.getWidth();
        if (measuredHeight == 0) {
            // Used when topView has not been measured yet, as a fixed fallback distance.
            measuredHeight = 109;
        }
        ObjectAnimator translation = new ObjectAnimator();
        //位移动画 沿着y轴 Y轴移动topView高度距离
        ObjectAnimator sidebarShow = ObjectAnimator.ofFloat(downBottomView, "translationY", 0f,
                measuredHeight);
        sidebarShow.setDuration(500);
        sidebarShow.start();
        // The 0 to 180 degree turn and the slide share the same 500 ms, so they finish together.
        ObjectAnimator sidebarIconShow = ObjectAnimator.ofFloat(bottomTab, "rotation", 0f, 180f)
                .setDuration(500);
        // Pivots are set to the tab's centre before the rotation starts; integer division rounds
        // down, e.g. a width of 45 gives pivot 22.
        bottomTab.setPivotX(bottomTabMeasuredWidth / 2);
        bottomTab.setPivotY(bottomTabMeasuredHeight / 2);
        sidebarIconShow.start();
    }

    /**
     * Reverses downHzListAnim: downBottomView returns from topView's height to 0 and bottomTab
     * turns back from 180 to 0 degrees.
     */
    public void upHzListAnim(View topView, View bottomTab, View downBottomView) {
        int measuredHeight = topView.getHeight();
        int bottomTabMeasuredHeight = bottomTab.getHeight();
        int bottomTabMeasuredWidth = bottomTab.getWidth();
        if (measuredHeight == 0) {
            measuredHeight = 109;
        }
        ObjectAnimator translation = new ObjectAnimator();
        //位移动画 沿着y轴 Y轴移动topView高度距离
        ObjectAnimator sidebarShow = ObjectAnimator.ofFloat(downBottomView, "translationY",
                measuredHeight, 0f);
        sidebarShow.setDuration(500);
        sidebarShow.start();
        ObjectAnimator sidebarIconShow = ObjectAnimator.ofFloat(bottomTab, "rotation", 180f, 0f)
                .setDuration(500);
        bottomTab.setPivotX(bottomTabMeasuredWidth / 2);
        bottomTab.setPivotY(bottomTabMeasuredHeight / 2);
        sidebarIconShow.start();
    }

    public void translationDownAnim(final View view,
            final OnAnimCompleteListener listener) {
        // No fallback here: an unmeasured view has height 0, so it does not move before being
        // hidden.
        int measuredHeight = view.getHeight();
        ObjectAnimator translation = new ObjectAnimator();
        //位移动画 沿着y轴 Y轴移动自身高度距离
        translation = ObjectAnimator.ofFloat(view, "translationY", 0f, measuredHeight);
        // For a height of 400 the view ends 400 px below its resting place after 300 ms.
        translation.setDuration(300);
        translation.start();
        final ValueAnimator.AnimatorListener listener1 = new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hides the view once it is off its place, so it takes no touches or layout space,
                // and then notifies the listener.
                view.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAnimCompleted();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        translation.addListener(listener1);
    }

    /**
     * Slides view down by viewRoot's height but, unlike the single-view version, leaves its
     * visibility unchanged.
     */
    public void translationDownAnim(final View view, final View viewRoot,
            final OnAnimCompleteListener listener) {
        int measuredHeight = viewRoot.getHeight();
        ObjectAnimator translation = new ObjectAnimator();
        //位移动画 沿着y轴 Y轴移动viewRoot高度距离
        translation = ObjectAnimator.ofFloat(view, "translationY", 0f, measuredHeight);
        translation.setDuration(300);
        translation.start();
        final ValueAnimator.AnimatorListener listener1 = new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onAnimCompleted();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        translation.addListener(listener1);
    }

    /**
     * Returns the constant 1 and starts no animation.
     */
    public int adapterAnim() {
        int temp = 1;

        return temp;
    }

    /**
     * 缩放动画 放大
     */
    public void scaleBigAnim(View view) {
        // Stretches the view horizontally from 20% to full width in 200 ms; the vertical scale is
        // left as it is.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1.0f);
        scaleX.setDuration(200);
        scaleX.start();

        scaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
    }

    //缩放动画 缩小
    public void scaleSmallAnim(View loadingView, View triggerView) {
        // With a single value the animator starts from the current scaleX and shrinks it to 0.2
        // over 400 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(loadingView, "scaleX", 0.2f);
        scaleX.setDuration(400);
        scaleX.start();

        scaleX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end the loading view is removed from layout and the view that triggered
                // it is shown again.
                loadingView.setVisibility(View.GONE);
                triggerView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void pullRingAnim(Context context, final MoveImageView view) {
        // Falls back to 200 dp when the view has not been measured, then halves the distance.
        int measuredHeight = view.getHeight();
        if (measuredHeight == 0) {
            measuredHeight = DisplayUtil.dip2px(context, 200);
        }
        // For a height of 300 px the view drops 150 px over 500 ms.
        measuredHeight /= 2;
        LogUtil.e("MoveImageView.下降高度：" + measuredHeight);
        ObjectAnimator translation = new ObjectAnimator();
        translation = ObjectAnimator.ofFloat(view, "translationY", 0f, measuredHeight);
        translation.setDuration(500);
        translation.start();
        translation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only after the drop has finished, so the view's final translation is in
                // place when it is called.
                view.calculatedPosition();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public void startDownloadAnim(View loadingBtn, View playBtn, Context context) {

        // INVISIBLE keeps the play button's layout space, so the spinner appears without the row
        // shifting.
        loadingBtn.setVisibility(View.VISIBLE);
        playBtn.setVisibility(View.INVISIBLE);
        // Disabled so it cannot be tapped while the download runs; stopDownloadAnim re-enables it.
        playBtn.setEnabled(false);

        // The loaded rotation gets a linear interpolator so the spinner turns at a steady speed
        // with no easing at each loop.
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.play_loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        loadingBtn.startAnimation(operatingAnim);
    }

    public void stopDownloadAnim(View loadingBtn, View playBtn) {
        // Null views are tolerated so this can run after a screen has lost its references.
        if (loadingBtn != null && loadingBtn.getAnimation() != null) {
            loadingBtn.clearAnimation();
        }
        if (loadingBtn != null) {
            loadingBtn.setVisibility(View.GONE);
        }
        // Restores the play button to the state startDownloadAnim changed: visible and clickable.
        if (playBtn != null) {
            playBtn.setVisibility(View.VISIBLE);
            playBtn.setEnabled(true);
        }
    }

    //闪烁动画
    public void scintillationAnimation(View view) {
        // Fades between 10% and full opacity for 3 s each way, reversing forever until the view's
        // animation is cleared.
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
        alpha.setDuration(3000);
        alpha.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatMode(Animation.REVERSE);
        view.setAnimation(alpha);
        alpha.start();
    }

    //左右摇摆动画
    public void swingAnimation(View view) {
        // Offsets are in pixels: the view swings between x 150 and x 350 at a fixed y of 50, 1 s
        // each way, without end.
        TranslateAnimation translateAnimation1 = new TranslateAnimation(150, 350, 50, 50);
        translateAnimation1.setDuration(1000);
        translateAnimation1.setRepeatCount(Animation.INFINITE);
        translateAnimation1.setRepeatMode(Animation.REVERSE);
        view.setAnimation(translateAnimation1);
        translateAnimation1.start();
    }

    //滑动上升动画效果
    public void showAnimation(List<View> views) {
        // Each view is scheduled 100 ms after the one before it: index 0 at once, index 3 at 300
        // ms, giving a staggered rise.
        for (int i = 0; i < views.size(); i++) {
            final View view = views.get(i);
            // new Handler() binds to the calling thread's Looper, so this method must be called
            // from a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Made visible only when its turn comes, so later views stay in their previous
                    // visibility until then.
                    view.setVisibility(View.VISIBLE);
                    // Rises from 200 px below its place to 0 over 600 ms.
                    ValueAnimator valueAnimator = ObjectAnimator.ofFloat(view, "translationY",
                            200f, 0f);
                    valueAnimator.setDuration(600);

                    // Set as the evaluator, KickBackAnimator computes each frame's translation
                    // value in place of the default float evaluator.
                    KickBackAnimator animator = new KickBackAnimator();
                    animator.setDuration(600);
                    valueAnimator.setEvaluator(animator);
                    valueAnimator.start();
                }
            }, 100 * i);
        }
    }

    //显示隐藏缩放动画（放大）
    public void showScaleAnim(View view, int ms, Animator.AnimatorListener listener) {
        // Grows the view from nothing to full size over ms milliseconds; hideScaleAnim runs the
        // same curve backwards.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "ScaleX", 0.0f, 1.0f);
        scaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Copies each animated value to both axes so the view scales evenly, e.g. 0.5
                // gives half width and half height.
                float cVal = (float) animation.getAnimatedValue();
                view.setScaleX(cVal);
                view.setScaleY(cVal);
            }
        });
        // The optional listener lets callers act at start or end, e.g. changing visibility after a
        // hide.
        if (listener != null) {
            scaleX.addListener(listener);
        }
        scaleX.setDuration(ms);
        scaleX.start();
    }

    //显示隐藏缩放动画（缩小）
    public void hideScaleAnim(View view, int ms, Animator.AnimatorListener listener) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "ScaleX", 1.0f, 0.0f);
        scaleX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cVal = (float) animation.getAnimatedValue();
                view.setScaleX(cVal);
                view.setScaleY(cVal);
            }
        });
        if (listener != null) {
            scaleX.addListener(listener);
        }
        scaleX.setDuration(ms);
        scaleX.start();
    }

    //显示音乐列表：parent 沿x轴移入，view 旋转
    public void showMusicListAnim(View view, View parent, int parentWidth) {
        // Size is read before the animation so the rotation pivot lands at the centre of view.
        int measuredHeight = view.getHeight();
        int measuredWidth = view.getWidth();

        ObjectAnimator translation = new ObjectAnimator();
        // parent enters from parentWidth pixels to the right and settles at 0 over 500 ms.
        ObjectAnimator sidebarShow = ObjectAnimator.ofFloat(parent, "translationX", parentWidth, 0f);
        sidebarShow.setDuration(500);
        sidebarShow.start();
        // view turns 180 degrees in step with the slide; hideMusicListAnim turns it back to 0.
        ObjectAnimator sidebarIconShow = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f)
                .setDuration(500);
        view.setPivotX(measuredWidth / 2);
        view.setPivotY(measuredHeight / 2);
        sidebarIconShow.start();
    }

    //隐藏音乐列表：parent 沿x轴移出，view 旋转
    public void hideMusicListAnim(View view, View parent, int parentWidth) {
        int measuredHeight = view.getHeight();
        int measuredWidth = view.getWidth();

        ObjectAnimator translation = new ObjectAnimator();
        // Moves parent out by parentWidth pixels, the reverse of showMusicListAnim.
        ObjectAnimator sidebarShow = ObjectAnimator.ofFloat(parent, "translationX", 0f, parentWidth);
        sidebarShow.setDuration(500);
        sidebarShow.start();
        ObjectAnimator sidebarIconShow = ObjectAnimator.ofFloat(view, "rotation", 180f, 0f)
                .setDuration(500);
        view.setPivotX(measuredWidth / 2);
        view.setPivotY(measuredHeight / 2);
        sidebarIconShow.start();
    }

    /**
     * The holder class is initialized by the JVM once, on first access, so every caller shares one
     * instance.
     */
    public static AnimUtils getInstance() {
        return AnimUtilsInstance.INSTANCE;
    }

    private static class AnimUtilsInstance {
        private static final AnimUtils INSTANCE = new AnimUtils();
    }

    //摇摆动画
    public void overshootAnimation(View view) {
        // Shakes the view 10 px to the left and back; the overshoot interpolator carries each pass
        // slightly past its target.
        TranslateAnimation ta = new TranslateAnimation(0, -10, 0, 0);
        ta.setInterpolator(new OvershootInterpolator());
        ta.setDuration(150);
        // Three repeats in reverse mode give four 150 ms passes, 600 ms in all, ending back at the
        // start offset.
        ta.setRepeatCount(3);
        ta.setRepeatMode(Animation.REVERSE);
        view.startAnimation(ta);
    }
}
