/*
 * Runs two image flows against a CropView. uploadForOcr is a chain: fetch an upload token, upload
 * the file with the Qiniu UploadManager on a new thread, register the uploaded key through
 * uploadImage, then fetch recognized text through requestOcr. translateImage is a separate single
 * request whose error codes are turned into messages. The chain and the requestOcr retries share
 * retryCount. Every stage hides the loading dialog when it ends the flow, whether by success or by
 * failure.
 */
package app.editor;

import android.content.Context;

import com.briretra.baseproject.bean.ImageTranToken;
import com.briretra.baseproject.bean.ImageTranUpload;
import com.briretra.baseproject.bean.baidu.TranslateBaiDu;
import com.briretra.baseproject.bean.user.ImageInfo;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.api.ImageTranOcr;
import com.briretra.baseproject.network.exp.ExceptionHandle;
import com.briretra.baseproject.utils.GsonUtil;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;

import contract.CropView;
import contract.TranslatePresenterBase;
import app.model.ImageTranModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

public class ImageTranslatePresenter extends TranslatePresenterBase {
    private ImageTranModel repository;
    private Context context;

    public ImageTranslatePresenter(Context context) {
        // repository has no initializer, so this check always passes in the constructor.
        if (repository == null) {
            repository = new ImageTranModel();
        }
        this.context = context;
    }

    /**
     * Counts OCR replies that carry no recognized words. uploadImage resets it to 0 after a
     * successful upload, so each new upload starts with a full set of retries.
     */
    private int retryCount = 0;

    @Override
    public void uploadForOcr(File file, HashMap hashMap) {
        if (getView() != null)
            ((CropView) getView()).showLoadingDialog(context.getString(R.string.toast_uploading));
        // Stage one asks for an upload token; the request is bound to the view's lifecycle through
        // bindLifecycle.
        repository.loadImageTranToken(context, hashMap, ((CropView) getView()).bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable ResponeThrowable) {
                if (getView() !=null){
                    ((CropView) getView()).hideLoadingDialog();
                    ((CropView) getView()).onTokenFailed();
                }
                ToastUtil.s(context.getString(R.string.getQiNiuTokenFailed));
            }

            @Override
            public void onNext(Object o) {
                // The view is told about the token before it is checked, so onTokenLoaded can be
                // followed by onTokenFailed.
                if (getView() != null)
                    ((CropView) getView()).onTokenLoaded((ImageTranToken) o);
                ImageTranToken tranToken = (ImageTranToken) o;
                // With no data or an empty token, the flow ends here and the view is told the
                // token failed.
                if (tranToken.getAData() == null || TextUtil.isEmpty(tranToken.getAData().getToken())) {
                    if (getView() != null) {
                        ((CropView) getView()).hideLoadingDialog();
                        ((CropView) getView()).onTokenFailed();
                    }
                    return;
                }
                // The token's name is used as the storage key for the upload.
                uploadFile(file.getAbsolutePath(), tranToken.getAData().getName(), tranToken.getAData().getToken());
            }

            private void uploadFile(String path, String key, String token) {
                // The upload runs on a new thread, and the completion handler reports back through
                // getView().
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new UploadManager().put(new File(path), key, token, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // On success the JSON reply is parsed into ImageInfo, and its key
                                // is sent as "name" together with the current user id to register
                                // the image.
                                if (info.isOK()) {
                                    LogUtil.e("图片上传成功：" + response);
                                    ImageInfo imageInfo = GsonUtil.toObject(response.toString(), ImageInfo.class);
                                    if (getView() == null) {
                                        return;
                                    }
                                    ((CropView) getView()).onImageUploaded();
                                    HashMap map = new HashMap();
                                    map.put("member_id", AppSettings.getInstance().getUserId());
                                    map.put("name", imageInfo.getKey());
                                    uploadImage(map);
                                } else {
                                    // On a failed upload this branch only shows a toast and hides
                                    // the dialog; no failure callback is sent to the view.
                                    ToastUtil.s(context.getString(R.string.getQiNiuTokenFailed));
                                    if (getView() != null)
                                        ((CropView) getView()).hideLoadingDialog();
                                }
                            }
                        }, null);
                    }
                }).start();
            }
        });
    }

    /**
     * Stage two registers the uploaded image on the server, then starts OCR on the image URL
     * returned in the reply.
     */
    public void uploadImage(HashMap params) {
        repository.uploadImageTran(context, params, ((CropView) getView()).bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable ResponeThrowable) {
                if(getView()!=null){
                    ((CropView) getView()).hideLoadingDialog();
                    ((CropView) getView()).onUploadFailed();
                }
            }

            @Override
            public void onNext(Object o) {
                ImageTranUpload tran = (ImageTranUpload) o;
                // Success means result true and code 10000. Any other reply is reported to the
                // view as an upload failure.
                if (tran != null && tran.isResult() && tran.getCode() == 10000) {
                    if (getView() != null) {
                        retryCount = 0;
                        ((CropView) getView()).onUploadSuccess(tran);
                        HashMap map = new HashMap();
                        map.put("imageUrl", tran.getData().getImageUrl());
                        requestOcr(map);
                    }
                } else if (getView() != null) {
                    ((CropView) getView()).hideLoadingDialog();
                    ((CropView) getView()).onUploadFailed();
                }
            }
        });
    }

    /**
     * Stage three requests text recognition for params; when the reply has no words it calls
     * itself again with the same params.
     */
    public void requestOcr(HashMap params) {
        repository.recognizeImageText(context, params, ((CropView) getView()).bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable ResponeThrowable) {
                if (getView() != null) {
                    ((CropView) getView()).hideLoadingDialog();
                    ((CropView) getView()).onOcrFailed();
                }
            }

            @Override
            public void onNext(Object o) {
                ImageTranOcr ocr = (ImageTranOcr) o;
                // A reply counts only when result is true and code is 10000; otherwise the view
                // gets onOcrFailed.
                if (getView() != null && ocr.isResult() && ocr.getCode() == 10000) {
                    if (ocr.getData() != null) {
                        List<ImageTranOcr.DataBean.WordsResultBean> beanList = ocr.getData().getWords_result();
                        if (beanList != null && beanList.size() > 0) {
                            ((CropView) getView()).onOcrSuccess(ocr);
                            ((CropView) getView()).hideLoadingDialog();
                        } else {
                            // No words recognized yet: retry up to three times before giving up.
                            retryCount++;
                            // Trace from retryCount 0: the first three empty replies raise it to
                            // 1, 2 and 3 and re-request. A fourth empty reply makes it 4, which is
                            // greater than 3, so the flow fails. That is at most four OCR requests
                            // per upload.
                            if (retryCount > 3) {
                                ((CropView) getView()).hideLoadingDialog();
                                ((CropView) getView()).onOcrFailed();
                            } else {
                                // The retry is sent at once, with no delay between attempts.
                                requestOcr(params);
                            }
                            LogUtil.e("重新加载机制：" + retryCount);
                        }
                    } else {
                        ((CropView) getView()).hideLoadingDialog();
                        ((CropView) getView()).onOcrFailed();
                    }
                } else if (getView() != null) {
                    ((CropView) getView()).hideLoadingDialog();
                    ((CropView) getView()).onOcrFailed();
                }
            }
        });
    }

    @Override
    public void translateImage(File file, HashMap params) {
        if (getView() != null)
            ((CropView) getView()).showLoadingDialog(context.getString(R.string.toast_text_traning));
        // Sends the file itself with params in one request; it does not use the upload or OCR
        // chain.
        repository.translateImageBaidu(context, file, params, ((CropView) getView()).bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable ResponeThrowable) {
                //图片识别超时
                if (getView() != null) {
                    ((CropView) getView()).hideLoadingDialog();
                    ((CropView) getView()).onTranslateFailed("图片识别超时");
                }
            }

            @Override
            public void onNext(Object o) {
                String errorCode = "";
                if (getView() != null) {
                    ((CropView) getView()).hideLoadingDialog();
                    TranslateBaiDu d = o != null ? (TranslateBaiDu) o : null;
                    // An error code of "0" means the translation succeeded.
                    if (d.getError_code().equals("0")) {
                        ((CropView) getView()).onTranslateSuccess(d);
                    } else {
                        // Each known error code gets its own message; any other code gets a
                        // generic recognition-failed message.
                        switch (d.getError_code()) {
                            case "69004":
                                errorCode = "识别内容为空";
                                ((CropView) getView()).onTranslateFailed(errorCode);
                                break;
                            case "69002":
                                errorCode = "图片识别超时";
                                ((CropView) getView()).onTranslateFailed(errorCode);
                                break;
                            case "69006":
                                errorCode = "文字太长";
                                ((CropView) getView()).onTranslateFailed(errorCode);
                                break;
                            case "69005":
                                errorCode = "图片超过4M";
                                ((CropView) getView()).onTranslateFailed(errorCode);
                                break;
                            default:
                                errorCode = "内容识别失败";
                                ((CropView) getView()).onTranslateFailed(errorCode);
                                break;
                        }
                    }
                }
            }
        });
    }
}
