/*
 * Builds the Unrestrained look from strong contrast and saturation, then the shared vignette.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Unrestrained (不羁): hard contrast, strong colour, dark corners.
 */
public class ContextFilterK extends ContextFilter {
    public ContextFilterK(Context context) {
        // Contrast 1.35 spreads values around 0.5, mapping 0.8 to 0.905 and 0.2 to 0.095.
        super(context,
                new GPUImageContrastFilter(1.35f),
                new GPUImageSaturationFilter(1.2f),
                vignette());
    }
}
