package com.briretra.baseproject.bean.user;

/**
 * Answer of a cloud upload: the stored key and its hash.
 */
public class ImageInfo {
    private String key;
    private String hash;

    public String getKey() {
        return this.key == null ? "" : this.key;
    }
}
