/*
 * Shows a unified native ad by filling its own layout with the ad's image, title and description.
 * setAdData stores the ad first; loadData then runs showAd, which binds the ad to the root
 * container with one clickable child. showAd switches between the picture and a muted auto-playing
 * media view by pattern type and attaches a logging event listener. The close icon reports through
 * AdCloseListener, and onDestroy releases the ad before the superclass tears down.
 */
package com.briretra.advert.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.briretra.advert.R;
import com.briretra.advert.base.BaseAdFragment;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import kotlin.jvm.internal.Intrinsics;

import advert.image.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GdtNativeAdFragment extends BaseAdFragment{
    private NativeUnifiedADData ad;
    private boolean showReferrals;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_native_ad_gdt;
    }
    /**
     * Must be called before the view is created; showAd reads the ad and the referral flag only
     * once, from loadData.
     */
    public final void setAdData(NativeUnifiedADData adData, boolean showReferrals) { Intrinsics.checkNotNullParameter(adData, "adData");
        this.ad = adData;
        this.showReferrals = showReferrals;
    }
    @Override
    public void loadData() {
        super.loadData();
        showAd();
    }

    /**
     * Releases the ad before the superclass's own teardown and logs that it did.
     */
    @Override
    public void onDestroy() {
        NativeUnifiedADData ad = this.ad;
        if (ad != null) {
            ad.destroy();
        }
        Log.e("AD_DEMO", "销毁。。");
        super.onDestroy();
    }

    /**
     * Does nothing while detached, since binding the ad needs the activity.
     */
    private void showAd() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((TextView) _$_findCachedViewById(R.id.mReferralsView)).setVisibility(this.showReferrals ? View.VISIBLE : View.GONE);
            // With no ad, the loader is given a null URL for the picture view.
            ImageLoader imageLoader = new ImageLoader();
            NativeUnifiedADData imageAd = this.ad;
            imageLoader.display(imageAd != null ? imageAd.getImgUrl() : null, (ImageView) _$_findCachedViewById(R.id.mAdPicView));
            ((TextView) _$_findCachedViewById(R.id.mAdTitle)).setText(this.ad != null ? this.ad.getTitle() : null);
            ((TextView) _$_findCachedViewById(R.id.mAdContent)).setText(this.ad != null ? this.ad.getDesc() : null);
            ((ImageView) _$_findCachedViewById(R.id.mAdLogo)).setVisibility(View.GONE);
            // Only mChildLayout is handed to the ad as clickable, so taps elsewhere in the layout
            // are not passed to it as ad clicks.
            List<View> clickableViews = (new ArrayList<>());
            clickableViews.add(_$_findCachedViewById(R.id.mChildLayout));
            NativeUnifiedADData bindAd = this.ad;
            if (bindAd != null) {
                // Ties the ad to the NativeAdContainer at the layout root so it can observe the
                // clickable views listed above.
                bindAd.bindAdToView(activity, (NativeAdContainer) _$_findCachedViewById(R.id.mRootContainer), null, clickableViews);
            }

            // Pattern type 2 gets the media view and the video binding below; any other type, or
            // no ad, shows the static picture instead.
            if (this.ad == null || this.ad.getAdPatternType() != 2) {
                ((MediaView) _$_findCachedViewById(R.id.mMediaView)).setVisibility(View.GONE);
                ((ImageView) _$_findCachedViewById(R.id.mAdPicView)).setVisibility(View.VISIBLE);
            } else {
                ((MediaView) _$_findCachedViewById(R.id.mMediaView)).setVisibility(View.VISIBLE);
                ((ImageView) _$_findCachedViewById(R.id.mAdPicView)).setVisibility(View.GONE);
                NativeUnifiedADData videoAd = this.ad;
                if (videoAd != null) {
                    // Playback starts muted; the listener only logs each playback stage, some at
                    // debug level and some at error level.
                    videoAd.bindMediaView((MediaView) _$_findCachedViewById(R.id.mMediaView), (new VideoOption.Builder()).setAutoPlayMuted(true).setAutoPlayPolicy(0).build(), new NativeADMediaListener() {
                        @Override public void onVideoInit() { Log.d(GdtNativeAdFragment.this.tag, "onVideoInit: "); }

                        @Override public void onVideoLoading() { Log.d(GdtNativeAdFragment.this.tag, "onVideoLoading: "); }

                        @Override public void onVideoReady() { Log.d(GdtNativeAdFragment.this.tag, "onVideoReady: "); }

                        @Override public void onVideoStart() { Log.e("AD_DEMO", "onVideoStart:"); }

                        @Override public void onVideoPause() { Log.e("AD_DEMO", "onVideoPause:"); }

                        @Override public void onVideoResume() { Log.e("AD_DEMO", "onVideoResume:"); }

                        @Override public void onVideoCompleted() { Log.e("AD_DEMO", "onVideoCompleted:"); }

                        @Override public void onVideoLoaded(int i) { Log.d(GdtNativeAdFragment.this.tag, "onVideoLoaded: "); }

                        @Override public void onVideoStop() { Log.e("AD_DEMO", "onVideoStop"); }

                        @Override public void onVideoClicked() { Log.e("AD_DEMO", "onVideoClicked"); }

                        @Override public void onVideoError(AdError error) { Intrinsics.checkNotNullParameter(error, "error");Log.e("AD_DEMO", "onVideoError:"); }
                    });
                }
            }

            NativeUnifiedADData eventAd = this.ad;
            if (eventAd != null) {
                // A new logging listener is attached each time showAd runs.
                eventAd.setNativeAdEventListener(new GdtNativeAdEventListener());
            }
            ((ImageView) _$_findCachedViewById(R.id.mAdClose)).setOnClickListener((view) -> {
                // Only notifies the listener; removing the fragment is left to the caller that
                // registered it.
                onCloseClick(GdtNativeAdFragment.this, view);
            });
        }
    }

    /**
     * With no listener set, a close click has no effect.
     */
    private  static void onCloseClick(GdtNativeAdFragment this$0, View it) { Intrinsics.checkNotNullParameter(this$0, "this$0");
        AdCloseListener listener = this$0.getListener();
        if (listener != null) {
            listener.onAdClose();
        }
    }

    /**
     * Hides the base class field of the same name; the override below clears this map.
     */
    public Map _$_findViewCache = (Map)(new LinkedHashMap());

    /**
     * Memoises findViewById per id. The first call for mAdTitle searches getView() and stores the
     * view, and later calls reuse it. A missing root or id returns null and caches nothing, so a
     * later call searches again.
     */
    public View _$_findCachedViewById(int id) {
        Map _$_findViewCache = this._$_findViewCache;
        View view = (View)_$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            if (view == null) {
                return null;
            }

            _$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    /**
     * The base onDestroyView already reaches the override through a virtual call; the cache must
     * be empty so no lookup returns a view from the destroyed hierarchy.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

}
