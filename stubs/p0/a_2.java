// Stand-in for AllenVersionChecker's APKDownloadListener (JitPack only, named p0.a_2 in the code): the download's reports.
package p0;

import java.io.File;

public interface a_2 {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
