package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;

/**
 * Blend: excludes the texture from the image. The texture is given with setBitmap.
 */
public class BlendFilterV0 extends BitmapBlendFilter {
    public BlendFilterV0() {
        super(new GPUImageExclusionBlendFilter());
    }
}
