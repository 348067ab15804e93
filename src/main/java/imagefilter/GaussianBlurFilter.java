package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/**
 * Gaussian blur of the given size.
 */
public class GaussianBlurFilter extends BaseFilter {
    public GaussianBlurFilter(float blurSize) {
        super(new GPUImageGaussianBlurFilter(blurSize));
    }
}
