package contract;

import com.briretra.baseproject.base.BasePresenter;

import java.io.File;
import java.util.HashMap;

/**
 * CropActivity's presenter (ImageTranslatePresenter): recognise the text of an image file, or
 * translate the image through Baidu's picture translation.
 */
public abstract class TranslatePresenterBase extends BasePresenter<CropView> {
    public abstract void uploadForOcr(File file, HashMap hashMap);

    public abstract void translateImage(File file, HashMap params);
}
