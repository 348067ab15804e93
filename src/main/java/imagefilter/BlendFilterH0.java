package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;

/**
 * Blend: colour-burns the image with the texture. The texture is given with setBitmap.
 */
public class BlendFilterH0 extends BitmapBlendFilter {
    public BlendFilterH0() {
        super(new GPUImageColorBurnBlendFilter());
    }
}
