/*
 * Wraps the library's colour-invert filter in a BaseFilter; it takes no parameters.
 */
package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;

/**
 * Inverts the colours (negative).
 */
public class InvertFilter extends BaseFilter {
    public InvertFilter() {
        super(new GPUImageColorInvertFilter());
    }
}
