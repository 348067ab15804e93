package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;

/**
 * Blend: overlays the colour map on the image. The texture is given with setBitmap.
 */
public class BlendFilterT0 extends BitmapBlendFilter {
    public BlendFilterT0() {
        super(new GPUImageOverlayBlendFilter());
    }
}
