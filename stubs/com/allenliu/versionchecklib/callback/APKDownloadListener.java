// Stand-in for AllenVersionChecker's APKDownloadListener (JitPack only): the download's reports.
package com.allenliu.versionchecklib.callback;

import java.io.File;

public interface APKDownloadListener {
    void onDownloading(int progress);

    void onDownloadSuccess(File file);

    void onDownloadFail();
}
