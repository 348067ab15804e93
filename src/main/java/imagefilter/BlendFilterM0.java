package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;

/**
 * Blend: keeps the darker of image and texture per channel. The texture is given with setBitmap.
 */
public class BlendFilterM0 extends BitmapBlendFilter {
    public BlendFilterM0() {
        super(new GPUImageDarkenBlendFilter());
    }
}
