/*
 * Callback for a download: reports progress as an int, then either the finished file's path or an
 * error with no details.
 */
package com.briretra.baseproject.interfaces;

public interface DownloadListener {
    public void onProgress(int progress);

    public void onCompleted(String file);

    public void onError();
}
