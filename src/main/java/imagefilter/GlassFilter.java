package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;

/**
 * Shows the picture through a glass sphere in the middle.
 */
public class GlassFilter extends BaseFilter {
    public GlassFilter() {
        super(new GPUImageGlassSphereFilter());
    }
}
