/*
 * Builds the Personality look from a hue rotation, a strong saturation boost and extra contrast.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Personality (个性): hues turned, strong colour and contrast.
 */
public class ContextFilterI extends ContextFilter {
    public ContextFilterI(Context context) {
        // The hue filter takes degrees, so 15 turns every hue by fifteen degrees, and saturation
        // 1.4 pushes colours 40% further from grey.
        super(context,
                new GPUImageHueFilter(15f),
                new GPUImageSaturationFilter(1.4f),
                new GPUImageContrastFilter(1.15f));
    }
}
