package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

/**
 * Cartoon: dark outlines and flat colours.
 */
public class ToonFilter extends BaseFilter {
    public ToonFilter() {
        super(new GPUImageToonFilter());
    }
}
