package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;

/**
 * Blend: soft-lights the texture's glow over the image. The texture is given with setBitmap.
 */
public class BlendFilterR extends BitmapBlendFilter {
    public BlendFilterR() {
        super(new GPUImageSoftLightBlendFilter());
    }
}
