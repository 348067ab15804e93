package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * Recolours the image through a 512x512 colour lookup table (the "Amatorka" look), given with
 * setBitmap.
 */
public class AmatorkaLookupFilter extends BitmapBlendFilter {
    public AmatorkaLookupFilter() {
        super(new GPUImageLookupFilter());
    }
}
