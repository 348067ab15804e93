package contract;

import com.briretra.baseproject.base.BaseView;
import com.briretra.baseproject.bean.ImageTranToken;
import com.briretra.baseproject.bean.ImageTranUpload;
import com.briretra.baseproject.bean.baidu.TranslateBaiDu;
import com.briretra.baseproject.network.api.ImageTranOcr;

/**
 * CropActivity's view: each step of ImageTranslatePresenter's recognition (upload token, upload,
 * registering the image, OCR) and of its picture translation.
 */
public interface CropView extends BaseView {
    void onTokenLoaded(ImageTranToken token);

    void onTokenFailed();

    void onImageUploaded();

    void onUploadSuccess(ImageTranUpload upload);

    void onUploadFailed();

    void onOcrSuccess(ImageTranOcr ocr);

    void onOcrFailed();

    void onTranslateSuccess(TranslateBaiDu translate);

    void onTranslateFailed(String message);
}
