/*
 * Builds the Era look from partial sepia and slightly flattened contrast, then a multiply blend
 * with a bundled edge-burn drawable.
 */
package contextfilter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Era (年代): faded sepia, darker burnt edges.
 */
public class ContextFilterB extends ContextFilter {
    public ContextFilterB(Context context) {
        // Multiply only darkens: for opaque texels each channel is image times texture, so a 0.8
        // pixel under a 0.5 texel becomes 0.4.
        super(context,
                new GPUImageSepiaToneFilter(0.6f),
                new GPUImageContrastFilter(0.9f),
                texture(context, new GPUImageMultiplyBlendFilter(), "sutro_edge_burn"));
    }
}
