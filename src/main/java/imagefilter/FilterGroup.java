/*
 * Chains filters through BaseFilter: both constructors start the base with an empty GPUImageFilter
 * array, and every filter, from the list or later calls, enters through addFilter.
 */
package imagefilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import java.util.List;

/**
 * Several filters applied one after another, in the order added.
 */
public class FilterGroup extends BaseFilter {

    public FilterGroup() {
        super(new GPUImageFilter[0]);
    }

    public FilterGroup(List<BaseFilter> filters) {
        super(new GPUImageFilter[0]);
        for (BaseFilter filter : filters) {
            addFilter(filter);
        }
    }

    public void addFilter(BaseFilter filter) {
        super.addFilter(filter);
    }
}
