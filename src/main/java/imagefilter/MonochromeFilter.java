package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;

/**
 * Monochrome in a warm brown.
 */
public class MonochromeFilter extends BaseFilter {
    public MonochromeFilter() {
        super(new GPUImageMonochromeFilter());
    }
}
