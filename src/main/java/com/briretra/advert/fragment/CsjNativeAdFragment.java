/*
 * Shows a pre-loaded express ad inside a fragment. setAdData stores the ad before the view exists;
 * when the base lifecycle calls loadData, showAd toggles the referral label, registers interaction
 * callbacks, asks the ad to render and wires the dislike and close paths. A successful render puts
 * the ad's view into the container. The dislike choice and the close icon both end in the same
 * AdCloseListener call, and onDestroy releases the ad.
 */
package com.briretra.advert.fragment;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.briretra.advert.R;
import com.briretra.advert.base.BaseAdFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CsjNativeAdFragment extends BaseAdFragment{
    private TTNativeExpressAd ad;
    private boolean showReferrals;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_native_ad_csj;
    }
    /**
     * Must be called before the view is created, because loadData reads these fields once through
     * showAd. showReferrals decides whether the referral label is visible or gone.
     */
    public final void setAdData(TTNativeExpressAd adData, boolean showReferrals) { Intrinsics.checkNotNullParameter(adData, "adData");
        this.ad = adData;
        this.showReferrals = showReferrals;
    }

    @Override
    public void loadData() {
        super.loadData();
        showAd();
    }

    /**
     * Releases the ad when the fragment itself is destroyed, not when only its view is torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TTNativeExpressAd ad = this.ad;
        if (ad != null) {
            ad.destroy();
        }
    }

    public CsjNativeAdFragment() {
        super();
    }

    /**
     * Does nothing while the fragment is not attached, since the dislike callback needs the
     * activity.
     */
    private void showAd() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((TextView) _$_findCachedViewById(R.id.mReferralsView)).setVisibility(this.showReferrals ? View.VISIBLE : View.GONE);
            TTNativeExpressAd ad = this.ad;
            if (ad != null) {
                // Registered before render() below, so the render callbacks have a listener to
                // report to.
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) { Intrinsics.checkNotNullParameter(view, "view");
                        Log.e("AD_DEMO", "csj.onAdClicked");
                    }

                    @Override public void onAdShow(View view, int type) { Intrinsics.checkNotNullParameter(view, "view");
                        Log.e("AD_DEMO", "csj.onAdShow");
                    }

                    @Override public void onRenderFail(View view, String msg, int code) { Intrinsics.checkNotNullParameter(view, "view");
                        Intrinsics.checkNotNullParameter(msg, "msg");
                        Log.e("AD_DEMO", "csj.onRenderFail:" + msg + ",code=" + code);
                    }

                    // The reported width and height are ignored; the rendered view replaces
                    // whatever the container held.
                    @Override public void onRenderSuccess(View view, float width, float height) { Intrinsics.checkNotNullParameter(view, "view");
                        Log.e("AD_DEMO", "csj.onRenderSuccess====");
                        FrameLayout container = (FrameLayout) CsjNativeAdFragment.this._$_findCachedViewById(R.id.mAdContainer);
                        // The cached lookup returns null once getView() is null, so a render
                        // finishing after the view is gone is dropped.
                        if (container == null) {
                            return;
                        }
                        container.removeAllViews();
                        container.addView(view);
                    }
                });
            }
            TTNativeExpressAd ad1 = this.ad;
            if (ad1 != null) {
                ad1.render();
            }
            TTNativeExpressAd ad2 = this.ad;
            if (ad2 != null) {
                // Any dislike selection is handled like the close icon; cancel and show are
                // ignored.
                ad2.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        Log.e("AD_DEMO","csj.onSelected====position="+position+",value="+value+",enforce="+enforce);
                        BaseAdFragment.AdCloseListener listener = CsjNativeAdFragment.this.getListener();
                        if (listener != null) {
                            listener.onAdClose();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onShow() {

                    }
                });
            }
            ((ImageView) _$_findCachedViewById(R.id.mAdClose)).setOnClickListener((view) -> {
                // Only notifies the listener; removing or hiding the fragment is left to whoever
                // registered it.
                onCloseClick(CsjNativeAdFragment.this, view);
            });
        }
    }

    /**
     * With no listener set, a close click has no effect.
     */
    private static void onCloseClick(CsjNativeAdFragment this$0, View it) { Intrinsics.checkNotNullParameter(this$0, "this$0");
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
     * Memoises findViewById per id, with the int boxed as the map key. The first call for
     * mAdContainer searches getView() and stores the result, and later calls return the stored
     * view. A missing root or id returns null without caching, so the next call searches again.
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
