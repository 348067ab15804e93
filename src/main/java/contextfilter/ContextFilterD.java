/*
 * Builds the Sad memory look from heavy desaturation, a cool per-channel gain and softer contrast,
 * then the shared vignette.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Sad memory (忆殇): washed-out cool tones and a vignette.
 */
public class ContextFilterD extends ContextFilter {
    public ContextFilterD(Context context) {
        // Saturation 0.4 keeps only 40% of each colour's distance from grey, and then the blue
        // gain of 1.08 adds the cool tint.
        super(context,
                new GPUImageSaturationFilter(0.4f),
                new GPUImageRGBFilter(0.92f, 0.97f, 1.08f),
                new GPUImageContrastFilter(0.9f),
                vignette());
    }
}
