/*
 * Keeps the library sharpen filter it gave BaseFilter, so sharpness can change later; both public
 * constructors go through the private one, which stores that same instance.
 */
package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * Sharpens: -4 to 4, 0 unchanged.
 */
public class SharpenFilter extends BaseFilter {
    private final GPUImageSharpenFilter sharpen;

    public SharpenFilter() {
        this(new GPUImageSharpenFilter());
    }

    public SharpenFilter(float sharpness) {
        this(new GPUImageSharpenFilter(sharpness));
    }

    private SharpenFilter(GPUImageSharpenFilter sharpen) {
        super(sharpen);
        this.sharpen = sharpen;
    }

    /**
     * Changes the very instance passed to the base, so no new filter is built.
     */
    public void setSharpness(float sharpness) {
        sharpen.setSharpness(sharpness);
    }
}
