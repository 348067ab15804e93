/*
 * Builds the Avant-garde look from contrast 1.4 and saturation 1.5, then a channel gain that leans
 * violet.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Avant-garde (前卫): very strong contrast and colour with a violet cast.
 */
public class ContextFilterQ extends ContextFilter {
    public ContextFilterQ(Context context) {
        // A green gain of 0.95 with a blue gain of 1.1 turns grey 0.5 into 0.5, 0.475 and 0.55,
        // which is a violet tint.
        super(context,
                new GPUImageContrastFilter(1.4f),
                new GPUImageSaturationFilter(1.5f),
                new GPUImageRGBFilter(1.0f, 0.95f, 1.1f));
    }
}
