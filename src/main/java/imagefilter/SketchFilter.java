package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;

/**
 * Pencil sketch (edges dark on white).
 */
public class SketchFilter extends BaseFilter {
    public SketchFilter() {
        super(new GPUImageSketchFilter());
    }
}
