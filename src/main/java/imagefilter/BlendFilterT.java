package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;

/**
 * Blend: linear-burns the image with the texture. The texture is given with setBitmap.
 */
public class BlendFilterT extends BitmapBlendFilter {
    public BlendFilterT() {
        super(new GPUImageLinearBurnBlendFilter());
    }
}
