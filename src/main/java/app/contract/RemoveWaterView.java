/*
 * Screen callbacks for watermark removal: a result URL or an error, and the words Baidu OCR found
 * or its failure.
 */
package app.contract;

import com.baidu.ocr.sdk.model.Word;
import com.briretra.baseproject.base.BaseView;

import java.util.ArrayList;

/**
 * What RemoveWaterPresenter tells its screen.
 */
public interface RemoveWaterView extends BaseView {
    void showError();

    void showResult(String url);

    void showOcrWords(ArrayList<Word> words);

    void showOcrError();
}
