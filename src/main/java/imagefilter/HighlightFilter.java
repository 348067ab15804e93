package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

/**
 * Brightens the picture by lifting its dark parts, then applies the filters added to it.
 */
public class HighlightFilter extends FilterGroup {
    public HighlightFilter() {
        super();
        super.addFilter(new GPUImageHighlightShadowFilter(0.3f, 1.0f));
    }
}
