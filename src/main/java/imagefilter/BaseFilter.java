package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * Base of the editor's filters: one or more GPUImage passes run in order. Filters can be grouped
 * (FilterGroup) and nested; GPUImage flattens the passes when rendering. The plain BaseFilter
 * passes the picture on unchanged.
 */
public class BaseFilter extends GPUImageFilterGroup {

    public BaseFilter() {
        addFilter(new GPUImageFilter());
    }

    protected BaseFilter(GPUImageFilter... passes) {
        for (GPUImageFilter pass : passes) {
            addFilter(pass);
        }
    }
}
