package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;

/**
 * Blend: colour-dodges the image with the texture. The texture is given with setBitmap.
 */
public class BlendFilterN extends BitmapBlendFilter {
    public BlendFilterN() {
        super(new GPUImageColorDodgeBlendFilter());
    }
}
