/*
 * Builds the black-and-white look from a grayscale pass followed by contrast.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/**
 * Black and white (黑白) with extra contrast.
 */
public class ContextFilterH extends ContextFilter {
    public ContextFilterH(Context context) {
        // Contrast 1.2 maps a grey of 0.3 to (0.3 − 0.5) × 1.2 + 0.5 = 0.26.
        super(context,
                new GPUImageGrayscaleFilter(),
                new GPUImageContrastFilter(1.2f));
    }
}
