package effectfilter;

import imagefilter.BaseFilter;
import imagefilter.SoftGlowFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;

/**
 * Soft focus: half of a blurred copy is mixed into the picture; setSoftness sets the blur radius
 * in pixels (1 by default).
 */
public class SoftnessFilter extends BaseFilter {
    private final GPUImage3x3TextureSamplingFilter soften;

    public SoftnessFilter() {
        this(SoftGlowFilter.blurMix(1f, 0.5f, false));
    }

    private SoftnessFilter(GPUImage3x3TextureSamplingFilter soften) {
        super(soften);
        this.soften = soften;
    }

    public void setSoftness(float softness) {
        soften.setLineSize(softness);
    }
}
