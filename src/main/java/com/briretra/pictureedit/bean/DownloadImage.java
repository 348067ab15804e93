/*
 * Pairs a download URL with a file path; both getters return an empty string instead of null when
 * a value was never set or was set to null.
 */
package com.briretra.pictureedit.bean;

public class DownloadImage {
    private String downUrl;
    private String filePath;

    public DownloadImage(String downUrl, String filePath) {
        this.downUrl = downUrl;
        this.filePath = filePath;
    }

    public String getDownUrl() {
        return downUrl != null ? downUrl : "";
    }

    public String getFilePath() {
        return filePath != null ? filePath : "";
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
