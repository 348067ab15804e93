package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;

/**
 * Blend: soft-lights the texture over the image. The texture is given with setBitmap.
 */
public class BlendFilterG0 extends BitmapBlendFilter {
    public BlendFilterG0() {
        super(new GPUImageSoftLightBlendFilter());
    }
}
