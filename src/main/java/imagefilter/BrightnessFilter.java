/*
 * Wraps a single GPUImageBrightnessFilter pass whose brightness is fixed at construction.
 */
package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/**
 * Brightness: -1 to 1, 0 unchanged.
 */
public class BrightnessFilter extends BaseFilter {
    public BrightnessFilter(float brightness) {
        super(new GPUImageBrightnessFilter(brightness));
    }
}
