package effectfilter;

import imagefilter.BaseFilter;
import imagefilter.SoftGlowFilter;

/**
 * Glow: a wide blur screened fully over the picture, so light areas shine out.
 */
public class GlowEffectFilter extends BaseFilter {
    public GlowEffectFilter() {
        super(SoftGlowFilter.blurMix(6f, 0.9f, true));
    }
}
