package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;

/**
 * Blend: hard-lights the texture over the image. The texture is given with setBitmap.
 */
public class BlendFilterD0 extends BitmapBlendFilter {
    public BlendFilterD0() {
        super(new GPUImageHardLightBlendFilter());
    }
}
