/*
 * Singleton exposing the code the scanner puts in what when a scan ends, whether or not it found
 * images.
 */
package app.gallery;

public final class ScanStatus {
    public static final ScanStatus INSTANCE = new ScanStatus();
    private static final int SCAN_FINISHED = 1;
    private static final int SCAN_ERROR = 2;

    private ScanStatus() {
    }

    public final int getScanFinished() {
        return SCAN_FINISHED;
    }
}
