/*
 * Receives playback callbacks from the vivo ad SDK's video media listener and logs each event
 * under the libs_ad tag at error level. It keeps no state, and VivoNativeAdFragment attaches one
 * instance to its express view.
 */
package com.briretra.advert.fragment;

import android.util.Log;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

import kotlin.jvm.internal.Intrinsics;

public final class VideoStateListener implements MediaListener {

    VideoStateListener() {
    }

    @Override
    public void onVideoStart() {
        Log.e("libs_ad", "ad-vivo.onVideoStart");
    }

    @Override
    public void onVideoPause() {
        Log.e("libs_ad", "ad-vivo.onVideoPause");
    }

    @Override
    public void onVideoCompletion() {
        Log.e("libs_ad", "ad-vivo.onVideoCompletion");
    }

    @Override
    public void onVideoPlay() {
        Log.e("libs_ad", "ad-vivo.onVideoPlay");
    }

    @Override
    public void onVideoError(VivoAdError error) {
        // Throws NullPointerException if the SDK passes a null error, before anything is logged.
        Intrinsics.checkNotNullParameter(error, "error");
        Log.e("libs_ad", "ad-vivo.onVideoError:" + error);
    }

    @Override
    public void onVideoCached() {
        Log.e("libs_ad", "ad-vivo.onVideoCached");
    }
}
