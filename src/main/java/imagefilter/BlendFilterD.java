package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;

/**
 * Blend: soft-lights the texture over the image. The texture is given with setBitmap.
 */
public class BlendFilterD extends BitmapBlendFilter {
    public BlendFilterD() {
        super(new GPUImageSoftLightBlendFilter());
    }
}
