package com.briretra.baseproject.network.download;

/**
 * One download: the file name, the folder it is saved in (ending with a separator, as callers
 * join path + name) and the URL. DownloadRunnable fills in the lengths as it goes; pollers read
 * completedLen / contentLen as the progress and treat 100% as finished.
 */
public class TaskInfo {

    private final String name;
    private final String path;
    private final String url;
    private volatile long contentLen;
    private volatile long completedLen;

    public TaskInfo(String name, String path, String url) {
        this.name = name;
        this.path = path;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    /** Total size in bytes, 0 until it is known. */
    public long getContentLen() {
        return contentLen;
    }

    public void setContentLen(long contentLen) {
        this.contentLen = contentLen;
    }

    /** Bytes already written to the file. */
    public long getCompletedLen() {
        return completedLen;
    }

    public void setCompletedLen(long completedLen) {
        this.completedLen = completedLen;
    }
}
