package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;

/**
 * Blend: adds the texture's light to the image. The texture is given with setBitmap.
 */
public class BlendFilterJ0 extends BitmapBlendFilter {
    public BlendFilterJ0() {
        super(new GPUImageAddBlendFilter());
    }
}
