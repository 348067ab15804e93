package imagefilter;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Base of the filters that blend a second picture (texture, light leak, lookup table) over the
 * image; setBitmap gives that picture. Subclasses have a public no-argument constructor (they are
 * created by reflection).
 */
public abstract class BitmapBlendFilter extends BaseFilter {
    private final GPUImageTwoInputFilter blend;

    protected BitmapBlendFilter(GPUImageTwoInputFilter blend) {
        super(blend);
        this.blend = blend;
    }

    public void setBitmap(Bitmap bitmap) {
        blend.setBitmap(bitmap);
    }
}
