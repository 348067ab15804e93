/*
 * Builds the Pink look from a rosy channel gain, a brightness lift and a slight desaturation.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Pink (粉嫩): a rosy cast, lighter and softer.
 */
public class ContextFilterO extends ContextFilter {
    public ContextFilterO(Context context) {
        // Grey 0.5 becomes 0.54, 0.475 and 0.51, which raises red and blue over green, and
        // brightness then adds 0.06.
        super(context,
                new GPUImageRGBFilter(1.08f, 0.95f, 1.02f),
                new GPUImageBrightnessFilter(0.06f),
                new GPUImageSaturationFilter(0.9f));
    }
}
