/*
 * Builds the Summer look from a warm channel gain, a brightness lift and a saturation boost.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Summer (夏日): warm, bright and colourful.
 */
public class ContextFilterM extends ContextFilter {
    public ContextFilterM(Context context) {
        // Grey 0.5 becomes 0.54, 0.51 and 0.45 after the gain, and brightness then adds 0.05 to
        // give 0.59, 0.56 and 0.5.
        super(context,
                new GPUImageRGBFilter(1.08f, 1.02f, 0.9f),
                new GPUImageBrightnessFilter(0.05f),
                new GPUImageSaturationFilter(1.15f));
    }
}
