/*
 * Connects the editor view to MediaModel for bitmap loading and saving, resource lists and
 * server-side matting. The three resource fetches share one path: a server list is checked for
 * content, matched against a local cache folder from FilePathManager, and the raw list is used
 * when matching fails; sticker and typeface results are also stored in AppSettings. Matting is a
 * chain: uploadImage gets a token, UploadTask uploads the file on a new thread, UploadCallback
 * passes the stored key to uploadAndMatte, and requestMatting shows the result. The loading dialog
 * opened at the start is closed wherever the chain stops.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.briretra.baseproject.base.BaseResponse;
import com.briretra.baseproject.bean.ImageTranToken;
import com.briretra.baseproject.bean.ImageTranUpload;
import com.briretra.baseproject.bean.matting.MattingInfo;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.interfaces.LoadDataCallback;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.exp.ExceptionHandle;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;

import app.callback.BitmapResultCallback;
import app.contract.EditPresenter;
import app.model.MediaModel;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 视图层和数据层的逻辑连接
 *
 */
public class ResourcePresenter extends EditPresenter {
    /**
     * Used for dialog strings and passed to the model's network and save calls.
     */
    private Context context;
    /**
     * Owned by this presenter; every load, fetch and save goes through it, while the file upload
     * itself goes through UploadTask.
     */
    private MediaModel repository = new MediaModel();

    public ResourcePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadBitmap(String path, int bitmapWidth, int bitmapHeight) {
        // The dialog is optional, but the bitmap is requested whether or not a view is attached.
        if (getView() != null) {
            getView().showLoadingDialog(context.getString(R.string.toast_bitmap_load));
        }
        repository.loadSampledBitmap(path,
                bitmapWidth, bitmapHeight,
                new BitmapResultCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (getView() != null) {
                            getView().hideLoadingDialog();
                            getView().showBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFail() {
                        if (getView() != null) {
                            getView().hideLoadingDialog();
                            getView().showBitmapLoadFailed();
                        }
                    }
                });
    }

    @Override
    public void fetchMattingBackgrounds(HashMap hashMap) {
        // No dialog is opened here, yet the matching step still hides one when it finishes.
        repository.loadMattingBackground(context, hashMap, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() == null) {
                    return;
                }
                // A network error is shown as an empty background list rather than as an error
                // message.
                getView().showMattingBackgroundsEmpty();
            }

            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                BaseResponse data = (BaseResponse) o;
                // Only a successful response with a non-empty list reaches local matching; for
                // example, isResult true with zero items shows the empty state.
                if (data.isResult() && null != data.getData() && ((List) data.getData()).size() > 0) {
                    loadMattingBackgrounds((List) data.getData());

                } else {
                    getView().showMattingBackgroundsEmpty();
                }
            }
        });
    }

    @Override
    public void fetchStickers(HashMap hashMap) {
        if (getView() != null) {
            getView().showLoadingDialog(context.getString(R.string.toast_cover_loading));
        }
        // Every failure branch below hides the dialog opened above; the success branch leaves that
        // to loadStickers.
        repository.loadStickerList2(context, hashMap, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showStickersFailed();
                }
            }

            @Override
            public void onNext(Object o) {
                BaseResponse data = (BaseResponse) o;

                if (getView() == null) {
                    return;
                }
                if (data.isResult()) {
                    // A null or empty sticker list counts as a failure, the same as isResult
                    // false.
                    List stricks = (List) data.getData();
                    if (stricks != null && stricks.size() > 0) {
                        loadStickers(stricks);
                    } else {
                        getView().hideLoadingDialog();
                        getView().showStickersFailed();
                    }

                } else {
                    getView().hideLoadingDialog();
                    getView().showStickersFailed();
                }

            }
        });
    }

    @Override
    public void fetchTypefaces(HashMap hashMap) {
        if (getView() != null) {
            getView().showLoadingDialog(context.getString(R.string.toast_cover_loading));
        }
        // Typefaces follow the same pattern as stickers, with a default entry added before
        // matching.
        repository.loadTextTypefaces(context, hashMap, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showTypefacesFailed();
                }
            }

            @Override
            public void onNext(Object o) {
                BaseResponse<List<SourceInfo>> typeInfo = (BaseResponse<List<SourceInfo>>) o;
                if (getView() == null) {
                    return;
                }
                if (typeInfo.isResult()) {
                    List<SourceInfo> typeList = typeInfo.getData();
                    if (null != typeList && typeList.size() > 0) {
                        // 添加系统默认字体
                        SourceInfo defaultTypeface = new SourceInfo();
                        defaultTypeface.setResId(R.drawable.icon_typeface_default);
                        defaultTypeface.setTypeface(Typeface.DEFAULT);
                        // The system default typeface is prepended only when the server list has
                        // items, so five server typefaces become six with the default at index 0;
                        // the response's own list is changed in place.
                        typeList.add(0, defaultTypeface);
                        // The dialog stays open until loadTypefaces finishes matching.
                        loadTypefaces(typeList);

                    } else {
                        getView().hideLoadingDialog();
                        getView().showTypefacesFailed();
                    }
                } else {
                    getView().hideLoadingDialog();
                    getView().showTypefacesFailed();
                }
            }
        });
    }

    /**
     * 匹配本地缓存的背景资源
     */
    private void loadMattingBackgrounds(List netBgList) {
        File dir = new File(FilePathManager.getMattingBgDir());
        repository.matchLocalIcons(dir, netBgList,
                new LoadDataCallback() {
                    @Override
                    public void onComplete(Object obj) {
                        if (getView() != null) {
                            List iconList = (List) obj;
                            // An empty match result falls back to the empty state, not to the
                            // server list, while onFail below shows the server list unchanged.
                            if (null != iconList && iconList.size() > 0) {
                                getView().showMattingBackgrounds(iconList);

                            } else {
                                getView().showMattingBackgroundsEmpty();
                            }
                            // The dialog is hidden after either branch, so it closes even when
                            // nothing is shown.
                            getView().hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onFail(String toast) {
                        if (getView() != null) {
                            // If matching fails the server list is shown unchanged, so backgrounds
                            // still appear without a local cache.
                            getView().showMattingBackgrounds(netBgList);
                            getView().hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * 匹配本地缓存的贴纸资源
     */
    private void loadStickers(List netBgList) {
        File backgroundDir
                = new File(FilePathManager.getStickerDir());
        // Matching runs against the sticker cache folder; on success the result replaces the
        // server list.
        repository.matchLocalStickers(backgroundDir, netBgList,
                new LoadDataCallback() {
                    @Override
                    public void onComplete(Object obj) {
                        List iconList = (List) obj;
                        // The matched list is stored before the view check, so it is kept even if
                        // the view is gone; the fallback in onFail is not stored.
                        AppSettings.getInstance().setRecentList(iconList);
                        if (getView() != null) {
                            getView().hideLoadingDialog();
                            getView().showStickers(iconList);
                        }
                    }

                    @Override
                    public void onFail(String toast) {
                        if (getView() != null) {
                            getView().hideLoadingDialog();
                            getView().showStickers(netBgList);
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    /**
     * 匹配本地缓存的字体资源
     */
    private void loadTypefaces(List<SourceInfo> netTypeList) {
        File typeFaceDir = new File(FilePathManager.getTypefaceDir());
        // Matching runs against the typeface cache folder, with the default entry already at the
        // front of the list.
        repository.matchLocalTypefaces(typeFaceDir,
                netTypeList, new LoadDataCallback() {
                    @Override
                    public void onComplete(Object obj) {
                        List<SourceInfo> history = (List<SourceInfo>) obj;
                        // Unlike stickers, the typeface history is stored on both outcomes, with
                        // the unmatched server list on failure.
                        AppSettings.getInstance().setHistoryList(history);
                        if (getView() != null) {
                            getView().hideLoadingDialog();
                            getView().showTypefaces(history);
                        }
                    }

                    @Override
                    public void onFail(String toast) {
                        AppSettings.getInstance().setHistoryList(netTypeList);
                        if (getView() != null) {
                            getView().hideLoadingDialog();
                            getView().showTypefaces(netTypeList);
                        }
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    @Override
    public void uploadImage(HashMap map, File orginImg) {
        // First step of the matting chain: the dialog opened here stays up through the token
        // request, the upload and the matting request.
        if (getView() != null) {
            getView().showLoadingDialog(context.getString(R.string.toast_bitmap_load));
        }
        // 请求token
        repository.loadImageTranToken(context, map, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    // showError takes no message, so every step of the chain reports failure the
                    // same way.
                    getView().showError();
                }
            }

            @Override
            public void onNext(Object o) {
                ImageTranToken imageNetRes = (ImageTranToken) o;
                // Without token data, or with an empty token, the chain stops here; otherwise the
                // name returned with the token becomes the upload key.
                if (imageNetRes.getAData() == null || TextUtil.isEmpty(imageNetRes.getAData().getToken())) {
                    if (getView() != null) {
                        getView().hideLoadingDialog();
                        getView().showError();
                    }
                } else {
                    // current_version is read from the caller's map and carried into both later
                    // requests.
                    String current_version = (String) map.get("current_version");
                    uploadFile(orginImg, imageNetRes.getAData().getName(),
                            imageNetRes.getAData().getToken(), current_version);
                }
            }
        });
    }

    // 在子线程中上传图片
    private void uploadFile(File orginImg, String imageKey, String token, String current_version) {
        // The upload runs on its own thread, and the task keeps a reference to this presenter so
        // its callback can continue the chain.
        Thread thread = new Thread(new UploadTask(this, orginImg, imageKey, token, current_version));
        thread.start();
    }

    @Override
    public void saveBitmap(Bitmap bitmap, String targetPath, boolean isAutoDown) {
        if (getView() != null) {
            // isAutoDown only picks the dialog text here; the model and the view also receive it.
            if (isAutoDown) {
                getView().showLoadingDialog(context.getString(R.string.toast_bitmap_load));
            } else {
                getView().showLoadingDialog(context.getString(R.string.toast_bitmap_save));
            }
        }
        // targetPath and isAutoDown go to the model unchanged and come back to the view on
        // success.
        repository.saveBitmap(context, bitmap, targetPath,
                isAutoDown, new BitmapResultCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (getView() != null) {
                            // The success path leaves the dialog open and passes isAutoDown on,
                            // while onFail hides it.
                            getView().onBitmapSaved(bitmap, targetPath, isAutoDown);
                        }
                    }

                    @Override
                    public void onFail() {
                        if (getView() != null) {
                            getView().hideLoadingDialog();
                            getView().showSaveFailed();
                        }
                    }
                });
    }

    /**
     * Package-private so UploadCallback can start the second request once the file is uploaded.
     */
    final void uploadAndMatte(HashMap paramMap, String current_version) {
        // 上传到服务端进行抠图
        if (getView() == null) {
            // Without a view the uploaded image is not sent for matting and nothing is shown.
            return;
        }
        repository.uploadImageTran(context, paramMap, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showError();
                }
            }

            @Override
            public void onNext(Object o) {
                ImageTranUpload bean = (ImageTranUpload) o;
                // Only a non-null, successful response with code 10000 continues; its image URL,
                // the fixed target value and the version form a new map for the matting request.
                if (null != bean && bean.isResult() && bean.getCode() == 10000) {

                    HashMap map = new HashMap();
                    map.put("imageUrl", bean.getData().getImageUrl());
                    map.put("target", "a_tpbjds");
                    map.put("current_version", current_version);
                    // The dialog is not closed here; requestMatting closes it.
                    requestMatting(map);
                } else {
                    if (getView() != null) {
                        getView().hideLoadingDialog();
                        getView().showError();
                    }
                }
            }
        });

    }

    /**
     * Last step of the chain; it hides the dialog as soon as a response arrives, whatever the
     * outcome.
     */
    private void requestMatting(HashMap map) {
        repository.oneClickMatting2(context, map, getView().bindLifecycle(), new ObserverResponseListener() {
            @Override
            public void onError(ExceptionHandle.ResponeThrowable throwable) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showError();
                }
            }

            @Override
            public void onNext(Object o) {
                if (getView() == null) {
                    return;
                }
                getView().hideLoadingDialog();
                BaseResponse<MattingInfo> matting = (BaseResponse<MattingInfo>) o;
                if (matting.isResult()) {
                    // A successful response without data is still treated as an error.
                    if (matting.getData() == null) {
                        getView().showError();
                        return;
                    }
                    // 抠图成功
                    getView().showMattingResult(matting.getData());

                } else {
                    getView().showError();
                }
            }
        });
    }
}
