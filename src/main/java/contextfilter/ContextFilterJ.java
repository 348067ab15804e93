package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Memory (回忆): light sepia, a little brighter, with a vignette.
 */
public class ContextFilterJ extends ContextFilter {
    public ContextFilterJ(Context context) {
        super(context,
                new GPUImageSepiaToneFilter(0.35f),
                new GPUImageBrightnessFilter(0.04f),
                vignette());
    }
}
