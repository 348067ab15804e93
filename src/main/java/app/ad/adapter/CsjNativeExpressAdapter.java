/*
 * Requests one CSJ native express ad of a fixed accepted size and hands the first returned ad to
 * the AdLoader base through notifyLoaded. An SDK error or an empty result is reported through
 * notifyFailed instead. The SDK calls back into an anonymous listener created on each load, and
 * nothing but the code id is kept between loads.
 */
package app.ad.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import loader.AdLoader;
import advert.image.ScreenUtils;

public final class CsjNativeExpressAdapter extends AdLoader {
    private final String codeId;

    public CsjNativeExpressAdapter(Handler handler, String mAdCodeId) {
        super(handler);
        this.codeId = mAdCodeId;
    }

    /**
     * Used by the error log so the failing code id is printed next to the SDK's code and message.
     */
    public final String getCodeId() {
        return codeId;
    }

    @Override
    public void load(Context context) {
        // A null context returns without notifying the base.
        if (context == null) {
            return;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        ScreenUtils.getScreenWidth(context);
        // Asks for a single ad with a 360 by 123 accepted size; the 123 height matches the one set
        // in the Oppo and Vivo template adapters.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(360.f, 123f) /*宽高查看setExpressViewAcceptedSize的API说明 */
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.e("libs_ad", "csj.onError，adTypeId=" + getCodeId() + ",code=" + code + ",msg=" + msg);
                notifyFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.e("libs_ad", "csj.onNativeExpressAdLoad====");
                // With setAdCount(1) only the first list element is used; an empty list counts as
                // a failure rather than a silent return.
                if (!ads.isEmpty()) {
                    TTNativeExpressAd nativeExpressAd = ads.get(0);
                    notifyLoaded(nativeExpressAd);
                } else {
                    notifyFailed();
                }

            }
        });
    }
}
