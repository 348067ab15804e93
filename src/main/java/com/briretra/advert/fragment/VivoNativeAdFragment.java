/*
 * Shows a vivo native express ad inside a fragment layout that has a close button. The caller
 * hands over the ad view through setAdView, and initView looks up the container and the close
 * button. loadData then binds them: the ad view gets the logging media listener and replaces
 * anything in the container, and a close tap is reported to the base class listener. The fragment
 * owns the ad view and destroys it in onDestroy.
 */
package com.briretra.advert.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briretra.advert.R;
import com.briretra.advert.base.BaseAdFragment;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VivoNativeAdFragment extends BaseAdFragment {

    public Map viewCache5 = new LinkedHashMap();
    private VivoNativeExpressView nativeExpressView;
    private FrameLayout adContainer;
    private ImageView closeButton;
    private final MediaListener mediaListener = new VideoStateListener();

    /**
     * If setAdView was never called, the container is left untouched but the close button is still
     * wired. Clearing the container first means a second loadData replaces the ad view instead of
     * stacking a second one.
     */
    private void bindAdView() {
        VivoNativeExpressView v = nativeExpressView;
        if (v != null) {
            v.setMediaListener(mediaListener);
            ViewGroup adContainer = this.adContainer;
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            ViewGroup adContainer2 = this.adContainer;
            if (adContainer2 != null) {
                adContainer2.addView(v);
            }
        }

        View closeButton = this.closeButton;
        if (closeButton != null) {
            closeButton.setOnClickListener((View clickListener) -> {
                onCloseClicked(this, clickListener);
            });
        }

    }

    /**
     * Static click target that forwards the close tap to the listener from getListener, and does
     * nothing when no listener is set.
     */
    private static final void onCloseClicked(VivoNativeAdFragment it, View clickListener) {
        Intrinsics.checkNotNullParameter(it, "this$0");
        BaseAdFragment.AdCloseListener l = it.getListener();
        if (l != null) {
            l.onAdClose();
        }

    }

    @Override
    public void initView(View view) {
        super.initView(view);

        FrameLayout container;
        // A null root view leaves both the container and the close button null, which makes
        // bindAdView skip them.
        if (view != null) {
            container = (FrameLayout) view.findViewById(R.id.mAdContainer);
        } else {
            container = null;
        }

        this.adContainer = container;
        ImageView close;
        if (view != null) {
            close = (ImageView) view.findViewById(R.id.mAdClose);
        } else {
            close = null;
        }

        this.closeButton = close;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_native_ad_vivo;
    }

    public final void setAdView(VivoNativeExpressView adData) {
        Intrinsics.checkNotNullParameter(adData, "adData");
        this.nativeExpressView = adData;
    }

    @Override
    public void loadData() {
        super.loadData();
        this.bindAdView();
    }

    @Override
    public void onDestroy() {
        // Releases the SDK view before the base teardown; a fragment that never received an ad
        // skips this step.
        VivoNativeExpressView v = this.nativeExpressView;
        if (v != null) {
            v.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this.viewCache5.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }
}
