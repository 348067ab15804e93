package com.briretra.baseproject.bean.source;

/**
 * One sticker of a category: a server image (url) or, with id "-1", an asset path. localPath is
 * local only.
 */
public class StickerBean {
    private String id;
    private String url;
    private String localPath;

    public String getId() {
        return this.id == null ? "" : this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return this.localPath == null ? "" : this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
