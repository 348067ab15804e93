/*
 * Hosts a template native ad whose view is supplied whole by the ad object. initView captures the
 * container and close icon from the root view, setAdData stores the ad, and loadData then runs
 * showAd. showAd swaps the ad's view into the container and renders it, and the close icon reports
 * through AdCloseListener. onDestroy releases the ad.
 */
package com.briretra.advert.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.briretra.advert.R;
import com.briretra.advert.base.BaseAdFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class OppoNativeAdFragment extends BaseAdFragment {
    private INativeTempletAdView ad;
    private FrameLayout adContainer;
    private ImageView closeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_native_ad_oppo;
    }

    /**
     * Both references stay null when the view is null, and showAd then skips the container and the
     * close button.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        adContainer = view != null ? (FrameLayout) view.findViewById(R.id.mAdContainer) : null;
        closeButton = view != null ? (ImageView) view.findViewById(R.id.mAdClose) : null;
    }

    /**
     * Must be set before the view is created, because showAd runs only once, from loadData.
     */
    public final void setAdData(INativeTempletAdView adData) {
        Intrinsics.checkNotNullParameter(adData, "adData");
        ad = adData;
    }


    @Override
    public void loadData() {
        super.loadData();
        showAd();
    }

    /**
     * Releases the ad before the superclass's teardown.
     */
    @Override
    public void onDestroy() {
        INativeTempletAdView ad = this.ad;
        if (ad != null) {
            ad.destroy();
        }
        super.onDestroy();
    }

    /**
     * Clears the container first so the ad view is its only child. Without an ad nothing is
     * rendered, but the close button is still wired.
     */
    private void showAd() {
        INativeTempletAdView ad = this.ad;
        if (ad != null) {
            ViewGroup adContainer = this.adContainer;
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            ViewGroup adContainer2 = this.adContainer;
            if (adContainer2 != null) {
                adContainer2.addView(ad.getAdView());
            }
            ad.render();
        }
        View closeButton = this.closeButton;
        if (closeButton != null) {
            // Only notifies the listener; removing the fragment is left to the caller.
            closeButton.setOnClickListener((view) -> {
                onCloseClick(OppoNativeAdFragment.this, view);
            });
        }
    }

    private static void onCloseClick(OppoNativeAdFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        AdCloseListener listener = this$0.getListener();
        if (listener != null) {
            listener.onAdClose();
        }
    }

    public OppoNativeAdFragment() {
        super();
    }

    /**
     * Hides the base class field; nothing in this class reads it, and it is cleared with the view.
     */
    public Map _$_findViewCache = (Map) (new LinkedHashMap());
    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
