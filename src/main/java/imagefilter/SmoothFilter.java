package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;

/**
 * Smooths areas while keeping edges (Kuwahara, radius in pixels): a painted look.
 */
public class SmoothFilter extends BaseFilter {
    public SmoothFilter(int radius) {
        super(new GPUImageKuwaharaFilter(radius));
    }
}
