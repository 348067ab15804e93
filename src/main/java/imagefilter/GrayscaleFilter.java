/*
 * Wraps the library's grayscale filter in a BaseFilter; it has no settings.
 */
package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/**
 * Black and white.
 */
public class GrayscaleFilter extends BaseFilter {
    public GrayscaleFilter() {
        super(new GPUImageGrayscaleFilter());
    }
}
