/*
 * Loads a full-screen video ad from the CSJ SDK for one code id and shows it as soon as the SDK
 * reports it cached with an ad object. load builds a preload AdSlot and passes an anonymous
 * listener. Only the cached callback that carries the ad moves on, to showAd. showAd reports the
 * ad to the AdLoader base, starts playback on the Activity and then attaches an interaction
 * listener whose close event reaches notifyClosed. SDK errors and a non-Activity context both end
 * in notifyFailed.
 */
package app.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import loader.AdLoader;

/**
 * 名称:穿山甲插屏
 **/
public final class CsjFullScreenVideoAdapter extends AdLoader {
    /**
     * Ad slot code id sent to the SDK in every AdSlot this adapter builds.
     */
    private final String codeId;

    public CsjFullScreenVideoAdapter(Handler handler, String mAdCodeId) {
        super(handler);
        this.codeId = mAdCodeId;
    }

    @Override
    public void load(Context context) {
        // A null context returns without any notify call, so the base hears neither loaded nor
        // failed for that request.
        if (context == null) {
            return;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        adNative.loadFullScreenVideoAd(
                slot,
                new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.e("libs_ad", "csj.onError,code=" + code + ",msg=" + msg);
                        notifyFailed();
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd fullScreenVideoAd) {
                        Log.e("libs_ad", "csj.onFullScreenVideoAdLoad");
                    }

                    @Override
                    public void onFullScreenVideoCached() {
                        Log.e("libs_ad", "csj.onFullScreenVideoCached");
                    }


                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {
                        Log.e("libs_ad", "csj.onFullScreenVideoCached,has params");
                        // Showing needs an Activity; a plain Context or a missing ad turns the
                        // cached event into a failure.
                        if (context instanceof Activity && fullScreenVideoAd != null) {
                            showAd((Activity) context, fullScreenVideoAd);
                        } else {
                            notifyFailed();
                        }
                    }
                });
    }


    private void showAd(Activity activity, TTFullScreenVideoAd ttFullScreenVideoAd) {
        // Load is reported before the show call, and the interaction listener is attached only
        // after playback has been started.
        notifyLoaded(ttFullScreenVideoAd);
        ttFullScreenVideoAd.showFullScreenVideoAd(activity);
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.e("libs_ad", "csj.onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.e("libs_ad", "csj.onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                Log.e("libs_ad", "csj.onAdClose");
                // Closing is the only interaction forwarded to the base; clicks, completion and
                // skips only log.
                notifyClosed();
            }

            @Override
            public void onVideoComplete() {
                Log.e("libs_ad", "csj.onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                Log.e("libs_ad", "csj.onSkippedVideo");
            }
        });
    }
}
