/*
 * Hands the intensity unchanged to the library's sepia filter; nothing here checks it.
 */
package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Sepia tone, intensity 0 to 1.
 */
public class SepiaFilter extends BaseFilter {
    public SepiaFilter(float intensity) {
        super(new GPUImageSepiaToneFilter(intensity));
    }
}
