/*
 * Gives ContextFilter three GPUImage passes for a yellowed print look.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Yellowed (泛黄): like an old print gone yellow.
 */
public class ContextFilterR extends ContextFilter {
    public ContextFilterR(Context context) {
        // Blue at 0.75 against red at 1.05 leans colours toward yellow; sepia at 0.3 and
        // brightness at +0.03 add a faded, lighter tone.
        super(context,
                new GPUImageRGBFilter(1.05f, 1.0f, 0.75f),
                new GPUImageSepiaToneFilter(0.3f),
                new GPUImageBrightnessFilter(0.03f));
    }
}
