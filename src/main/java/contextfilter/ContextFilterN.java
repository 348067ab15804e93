/*
 * Builds the Nostalgic look from strong sepia and lowered contrast, then a soft-light blend with a
 * bundled metal-texture drawable.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;

/**
 * Nostalgic (怀旧): strong sepia, low contrast, a worn metal texture.
 */
public class ContextFilterN extends ContextFilter {
    public ContextFilterN(Context context) {
        // Sepia 0.8 mixes 80% of the sepia-toned colour with 20% of the original, and soft light
        // then lightens or darkens according to the texture value.
        super(context,
                new GPUImageSepiaToneFilter(0.8f),
                new GPUImageContrastFilter(0.85f),
                texture(context, new GPUImageSoftLightBlendFilter(), "hefe_metal"));
    }
}
