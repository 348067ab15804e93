/*
 * Builds the Clear look from four passes: contrast, saturation, a light sharpen, then a cool
 * channel gain.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * Clear (清澈): crisp, a little cooler and more colourful.
 */
public class ContextFilterP extends ContextFilter {
    public ContextFilterP(Context context) {
        // Sharpen 0.3 is mild on GPUImage's −4..4 scale, and the final gain scales red by 0.97 and
        // blue by 1.05, so grey 0.5 becomes 0.485, 0.5 and 0.525.
        super(context,
                new GPUImageContrastFilter(1.1f),
                new GPUImageSaturationFilter(1.1f),
                new GPUImageSharpenFilter(0.3f),
                new GPUImageRGBFilter(0.97f, 1.0f, 1.05f));
    }
}
