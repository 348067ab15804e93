/*
 * Handles watermark removal. It sends network requests for removal and for upload parameters,
 * saves edited bitmaps to temporary files, and uploads those files with the Qiniu UploadManager.
 * Requests go through the inherited subscribeNoDialog with the caller's listener and lifecycle
 * transformer. Saving names each file in the edit temp directory by a prefix and the current time,
 * then runs an OcrMaskSaveTask or OcrSaveTask. Uploading runs on a new thread and chains two puts,
 * the source image first and the mask only after that succeeds, ending in onUploadSuccess or
 * onUploadFailed.
 */
package app.model;

import android.content.Context;
import android.graphics.Bitmap;

import app.callback.ImageSaveCallback;
import app.callback.UploadCallback;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.retrofit.ApiManager;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.pictureedit.R;

import kotlin.jvm.internal.Intrinsics;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public final class WatermarkModel extends BaseModel {
    public final void removeWatermarkOnce(Context context, Map params, io.reactivex.ObservableTransformer provider, ObserverResponseListener observerListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(observerListener, "observerListener");
        subscribeNoDialog(context, ApiManager.getApiService().onceKeyRemoveWater(params), observerListener, provider);
    }

    public final void removeWatermark2(Context context, Map params, io.reactivex.ObservableTransformer provider, ObserverResponseListener observerListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(observerListener, "observerListener");
        subscribeNoDialog(context, ApiManager.getApiService().removeWatermark(params), observerListener, provider);
    }

    public final void saveOcrAndMaskBitmaps(Bitmap orcBitmap, Bitmap maskBitmap, ImageSaveCallback callBack) {
        Intrinsics.checkNotNullParameter(orcBitmap, "orcBitmap");
        Intrinsics.checkNotNullParameter(maskBitmap, "maskBitmap");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        // Each name is the directory string, a prefix and a millisecond time joined with no
        // separator added, so a time of 12345 gives "orc_12345.png" after the directory. The two
        // times are read separately and may differ, while the prefixes already keep the two names
        // apart.
        String orcSaveName = FilePathManager.getEditTempDir() + "orc_" + System.currentTimeMillis() + ".png";
        String maskSaveName = FilePathManager.getEditTempDir() + "mask_" + System.currentTimeMillis() + ".png";
        LogUtil.e("图片路径：orcPath=" + orcSaveName + ",maskPath=" + maskSaveName);
        new OcrMaskSaveTask(orcBitmap, orcSaveName, maskBitmap, maskSaveName, callBack).execute(new Void[0]);
    }

    public final void saveOcrBitmap(final Bitmap orcBitmap, final ImageSaveCallback callBack) {
        Intrinsics.checkNotNullParameter(orcBitmap, "orcBitmap");
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        // Only the source image is written, and the callback later gets an empty mask path.
        String orcSaveName = FilePathManager.getEditTempDir() + "orc_" + System.currentTimeMillis() + ".png";
        new OcrSaveTask(orcBitmap, orcSaveName, callBack).execute(new Void[0]);
    }

    public final void uploadOcrAndMask(Context context, String orcPath, String orcKey, String maskPath, String maskKey, String token, UploadCallback listener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(orcPath, "orcPath");
        Intrinsics.checkNotNullParameter(orcKey, "orcKey");
        Intrinsics.checkNotNullParameter(maskPath, "maskPath");
        Intrinsics.checkNotNullParameter(maskKey, "maskKey");
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The upload starts on a new thread, so this method returns before any transfer begins;
        // the listener is called later from the uploader's completion handlers, not from this
        // call.
        new Thread(new Runnable() {
            public final void run() {
                WatermarkModel.uploadOcrImage(orcPath, orcKey, token, maskPath, maskKey, context, listener);
            }
        }).start();
    }

    private static final void uploadOcrImage(final String $orcPath, final String $orcKey, final String $token, final String $maskPath, final String $maskKey, final Context $context, final UploadCallback $listener) {
        // A single UploadManager is created per run and reused for the mask, so both puts go
        // through it.
        final UploadManager uploadManager = new UploadManager();
        final File orcImage = new File($orcPath);
        // The completion handler receives the key, response info and response JSON, and forwards
        // them together with every captured argument to uploadMaskImage.
        uploadManager.put(orcImage, $orcKey, $token,
                (key, response, responseJSONObject) -> WatermarkModel.uploadMaskImage($maskPath, uploadManager, $maskKey, $token, $context, $listener, key, response, responseJSONObject),
                null);
    }

    private static final void uploadMaskImage(String $maskPath, UploadManager uploadManager, String $maskKey, String $token, Context $context, UploadCallback $listener, String key, ResponseInfo response, JSONObject responseJSONObject) {
        Intrinsics.checkNotNullParameter($maskPath, "$maskPath");
        Intrinsics.checkNotNullParameter(uploadManager, "$uploadManager");
        Intrinsics.checkNotNullParameter($maskKey, "$maskKey");
        Intrinsics.checkNotNullParameter($token, "$token");
        Intrinsics.checkNotNullParameter($context, "$context");
        Intrinsics.checkNotNullParameter($listener, "$listener");
        // The mask is sent only after the source upload reports isOK; a failed first upload skips
        // the mask and fails the whole run.
        if (response.isOK()) {
            LogUtil.e("图片1上传成功：" + responseJSONObject);
            // The second put reuses the caller's token with the mask key.
            File file = new File($maskPath);
            uploadManager.put(file, $maskKey, $token,
                    (str, qiniuResponse, jSONObject) -> WatermarkModel.notifyUploadDone($listener, $context, str, qiniuResponse, jSONObject),
                    null);
            return;
        }
        // Both failure paths show the same string resource as a toast before calling
        // onUploadFailed.
        ToastUtil.s($context.getString(R.string.getQiNiuTokenFailed));
        $listener.onUploadFailed();
    }

    private static final void notifyUploadDone(UploadCallback $listener, Context $context, String str, ResponseInfo response, JSONObject responseJSONObject) {
        Intrinsics.checkNotNullParameter($listener, "$listener");
        Intrinsics.checkNotNullParameter($context, "$context");
        // Success is reported only when the second put is OK, so onUploadSuccess means both files
        // were accepted.
        if (response.isOK()) {
            LogUtil.e("图片2上传成功：" + responseJSONObject);
            $listener.onUploadSuccess();
            return;
        }
        ToastUtil.s($context.getString(R.string.getQiNiuTokenFailed));
        $listener.onUploadFailed();
    }

    /**
     * Fetches upload parameters through the same subscription path as the removal calls; the
     * response reaches the caller only through observerListener.
     */
    public final void requestUploadParams(Context context, Map params, io.reactivex.ObservableTransformer provider, ObserverResponseListener observerListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(observerListener, "observerListener");
        subscribeNoDialog(context, ApiManager.getApiService().getImageUploadParam(params), observerListener, provider);
    }
}
