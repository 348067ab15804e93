/*
 * Forwards app.contract.RemoveWaterView's four callbacks to the fragment's four abstract methods,
 * keeping the results and errors of removal and text recognition apart.
 */
package m6;

import com.baidu.ocr.sdk.model.Word;

import java.util.ArrayList;
import java.util.List;

/**
 * RemoveWaterMarkFragment's view: the presenter's names reach the fragment's.
 */
public interface RemoveWaterView extends app.contract.RemoveWaterView {
    void onRemoveFailed();

    void onRemoveSuccess(String url);

    void onTextRecognized(List<Word> words);

    void onTextRecognitionFailed();

    @Override
    default void showError() {
        onRemoveFailed();
    }

    @Override
    default void showResult(String url) {
        onRemoveSuccess(url);
    }

    /**
     * The same ArrayList is handed on as a List; no copy is made.
     */
    @Override
    default void showOcrWords(ArrayList<Word> words) {
        onTextRecognized(words);
    }

    @Override
    default void showOcrError() {
        onTextRecognitionFailed();
    }
}
