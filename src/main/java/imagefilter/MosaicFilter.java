/*
 * Configures a library pixelation filter before passing it to BaseFilter.
 */
package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

/**
 * Mosaic: blocks of the given size in pixels.
 */
public class MosaicFilter extends BaseFilter {
    public MosaicFilter(int size) {
        super(pixelation(size));
    }

    /**
     * Static because the filter must be built and sized before super() runs, and no statement may
     * come before that call.
     */
    private static GPUImagePixelationFilter pixelation(int size) {
        GPUImagePixelationFilter filter = new GPUImagePixelationFilter();
        filter.setPixel(size);
        return filter;
    }
}
