// Stand-in for the Baidu OCR SDK's text-recognition result (not served by a registry).
package com.baidu.ocr.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class GeneralResult {

    private final List<Word> wordList;

    public GeneralResult(List<Word> wordList) {
        this.wordList = wordList == null ? new ArrayList<Word>() : wordList;
    }

    public List<Word> getWordList() {
        return wordList;
    }
}
