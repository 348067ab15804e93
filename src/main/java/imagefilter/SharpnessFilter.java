package imagefilter;

/**
 * Sharpness: the same sharpening as SharpenFilter.
 */
public class SharpnessFilter extends SharpenFilter {
    public SharpnessFilter() {
        super();
    }
}
