/*
 * Builds the Elegant look from three untextured passes: brightness, saturation and contrast.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Elegant (淡雅): lighter, softer and less saturated.
 */
public class ContextFilterC extends ContextFilter {
    public ContextFilterC(Context context) {
        // Brightness adds 0.05 to each channel, saturation 0.7 keeps 70% of each colour's distance
        // from grey, and contrast 0.9 pulls values towards 0.5.
        super(context,
                new GPUImageBrightnessFilter(0.05f),
                new GPUImageSaturationFilter(0.7f),
                new GPUImageContrastFilter(0.9f));
    }
}
