package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;

/**
 * Blend: overlays the texture on the image. The texture is given with setBitmap.
 */
public class BlendFilterP0 extends BitmapBlendFilter {
    public BlendFilterP0() {
        super(new GPUImageOverlayBlendFilter());
    }
}
