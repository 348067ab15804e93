// Stand-in for the Baidu OCR SDK (not served by a registry): text is found on the device in the given image file. The
// words are the blocks of pixels that stand out from the picture's border colour: rows holding such pixels make a line,
// and a line splits into words where a gap wider than the line is high runs between them. No token is needed.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.Location;
import com.baidu.ocr.sdk.model.Word;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OCR {

    /** The SDK's code for an image it cannot read. */
    private static final int ERROR_IMAGE_FORMAT = 216201;

    /** A pixel stands out when its channels differ from the border colour's by more than this in sum. */
    private static final int INK = 60;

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
        listener.onResult(new AccessToken());
    }

    public void recognizeAccurate(GeneralParams params, OnResultListener<GeneralResult> listener) {
        Bitmap image = params.getImageFile() == null ? null : BitmapFactory.decodeFile(params.getImageFile().getPath());
        if (image == null) {
            listener.onError(new OCRError(ERROR_IMAGE_FORMAT, "image format error"));
            return;
        }
        int w = image.getWidth(), h = image.getHeight();
        int[] px = new int[w * h];
        image.getPixels(px, 0, w, 0, 0, w, h);
        Map<Integer, Integer> border = new HashMap<>();
        for (int i = 0; i < px.length; i++) {
            if (i < w || i >= px.length - w || i % w == 0 || i % w == w - 1) border.merge(px[i], 1, Integer::sum);
        }
        int background = Collections.max(border.entrySet(), Map.Entry.comparingByValue()).getKey();
        boolean[] ink = new boolean[px.length];
        boolean[] inkRow = new boolean[h + 1];
        for (int i = 0; i < px.length; i++) {
            int d = 0;
            for (int shift = 0; shift < 32; shift += 8) d += Math.abs((px[i] >>> shift & 255) - (background >>> shift & 255));
            ink[i] = d > INK;
            inkRow[i / w] |= ink[i];
        }
        List<Word> words = new ArrayList<>();
        for (int y = 0, top = -1; y <= h; y++) {
            if (inkRow[y] && top < 0) top = y;
            if (!inkRow[y] && top >= 0) {
                addLine(words, ink, w, top, y);
                top = -1;
            }
        }
        listener.onResult(new GeneralResult(words));
    }

    /** The words of the line between rows top (inclusive) and bottom (exclusive). */
    private static void addLine(List<Word> words, boolean[] ink, int w, int top, int bottom) {
        for (int x = 0, left = -1, last = -1; x <= w; x++) {
            boolean column = false;
            for (int y = top; x < w && y < bottom && !column; y++) column = ink[y * w + x];
            if (column) {
                if (left < 0) left = x;
                last = x;
            } else if (left >= 0 && (x == w || x - last > bottom - top)) {
                words.add(new Word(new Location(left, top, last - left + 1, bottom - top)));
                left = -1;
            }
        }
    }
}
