package compliance;

import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * The download-confirmation hook handed to GDT native ads.
 */
public final class DownloadConfirmListeners {

    /** Adds nothing to the SDK's own confirmation. */
    public static final DownloadConfirmListener DEFAULT = new DownloadConfirmListener() {
    };

    private DownloadConfirmListeners() {
    }
}
