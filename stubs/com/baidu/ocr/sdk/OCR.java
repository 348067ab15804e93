// Stand-in for the Baidu OCR SDK (not served by a registry): no OCR service is reachable from this build, so every
// request is answered through onError.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;

public final class OCR {

    private static final int ERROR_SERVICE_UNAVAILABLE = -1;

    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onError(new OCRError(ERROR_SERVICE_UNAVAILABLE, "OCR service unavailable: no access token"));
    }

    public void recognizeAccurate(GeneralParams params, OnResultListener<GeneralResult> listener) {
        listener.onError(new OCRError(ERROR_SERVICE_UNAVAILABLE, "OCR service unavailable: text not recognized"));
    }
}
