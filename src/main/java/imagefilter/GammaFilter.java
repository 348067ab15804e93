package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

/**
 * Gamma: 1 unchanged (the default), below 1 lightens the mid-tones, above 1 darkens them.
 */
public class GammaFilter extends BaseFilter {
    public GammaFilter() {
        super(new GPUImageGammaFilter());
    }

    public GammaFilter(float gamma) {
        super(new GPUImageGammaFilter(gamma));
    }
}
