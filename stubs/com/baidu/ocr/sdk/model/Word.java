// Stand-in for the Baidu OCR SDK's recognized word (not served by a registry).
package com.baidu.ocr.sdk.model;

public class Word {

    private final Location location;

    public Word(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
