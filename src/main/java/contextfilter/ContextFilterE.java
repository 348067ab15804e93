/*
 * Builds the Yogurt look from a warm channel gain, a brightness lift and a slight desaturation.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Yogurt (优格): soft, warm and bright.
 */
public class ContextFilterE extends ContextFilter {
    public ContextFilterE(Context context) {
        // Red times 1.05 and blue times 0.95 warm the image, so a 0.5 grey becomes 0.525, 0.5 and
        // 0.475 before brightness adds 0.06.
        super(context,
                new GPUImageRGBFilter(1.05f, 1.0f, 0.95f),
                new GPUImageBrightnessFilter(0.06f),
                new GPUImageSaturationFilter(0.9f));
    }
}
