// Stand-in for the Baidu OCR SDK's text-recognition request (not served by a registry).
package com.baidu.ocr.sdk.model;

import java.io.File;

public class GeneralParams {

    private boolean detectDirection;
    private File imageFile;

    public boolean isDetectDirection() {
        return detectDirection;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
