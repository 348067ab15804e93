/*
 * Builds the Trendy look from three GPUImage passes, listed as contrast, then saturation, then a
 * per-channel gain.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Trendy (新潮): more contrast and saturation with a cool cast.
 */
public class ContextFilterA extends ContextFilter {
    public ContextFilterA(Context context) {
        // The RGB gains scale each channel, so a mid-grey 0.5 becomes red 0.475, green 0.5 and
        // blue 0.54, which gives the cool cast.
        super(context,
                new GPUImageContrastFilter(1.2f),
                new GPUImageSaturationFilter(1.3f),
                new GPUImageRGBFilter(0.95f, 1.0f, 1.08f));
    }
}
