/*
 * Gathers media network requests and local file work. The request methods hand an ApiManager
 * observable, listener and lifecycle transformer to the inherited subscribeNoDialog. The other
 * methods run anonymous AsyncTasks that capture the method arguments. Bitmap decode and save use
 * execute() and queue on the default serial executor. The three matchLocal methods run on
 * THREAD_POOL_EXECUTOR and can overlap. Each task reports on the main thread, and matching changes
 * the caller's list in place before returning it to onComplete.
 */
package app.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.bean.source.SourceInfo;
import com.briretra.baseproject.bean.source.StickerBean;
import com.briretra.baseproject.bean.source.StickerInfo;
import com.briretra.baseproject.interfaces.LoadDataCallback;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.retrofit.ApiManager;
import com.briretra.baseproject.utils.BitmapUtils;
import com.briretra.baseproject.utils.FilePathManager;
import com.briretra.pictureedit.utils.SourceLocalUtil;

import callback.BitmapResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MediaModel extends BaseModel {

    public void loadImageTranToken(Context context, HashMap map, io.reactivex.ObservableTransformer provider, ObserverResponseListener listener) {
        subscribeNoDialog(context, ApiManager.getApiService().getImageTranToken(map), listener, provider);
    }

    public void uploadImageTran(Context context, HashMap map, io.reactivex.ObservableTransformer provider, ObserverResponseListener listener) {
        subscribeNoDialog(context, ApiManager.getApiService().ImageTranUpload(map), listener, provider);
    }

    /*
     *加载采样图片
     * */
    public void loadSampledBitmap(String path, int width, int height, BitmapResultCallback callback) {
        (new AsyncTask<Void, Void, Bitmap>() {
            Bitmap decodeInBackground(Void... voids) {
                // The decode is scaled to the requested width and height on the worker thread; a
                // null bitmap is reported through onFail.
                return BitmapUtils.getSampledBitmap(path, width, height);
            }

            void deliverResult(Bitmap bitmap) {
                // The base AsyncTask.onPostExecute is empty, so this call adds nothing; the
                // callback choice below is the whole result.
                super.onPostExecute(bitmap);
                if (bitmap != null)
                    callback.onSuccess(bitmap);
                else
                    callback.onFail();
            }

            @Override
            protected Bitmap doInBackground(Void[] voids) {
                // doInBackground and onPostExecute only forward to the helpers. This keeps the
                // decode on the worker thread and the callback on the main thread.
                return decodeInBackground(voids);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                deliverResult(bitmap);
            }

        }).execute();
    }

    /*
     *加载抠图背景列表
     * */
    public void loadMattingBackground(Context context, HashMap map, io.reactivex.ObservableTransformer provider, ObserverResponseListener listener) {
        subscribeNoDialog(context, ApiManager.getApiService().loadMattingBg(map), listener, provider);
    }

    /*
     * 一键抠图
     * */
    public void oneClickMatting2(Context context, HashMap map, io.reactivex.ObservableTransformer provider, ObserverResponseListener listener) {
        // Like every request method here, this goes through subscribeNoDialog, and results reach
        // the listener rather than a return value.
        subscribeNoDialog(context, ApiManager.getApiService().oneClickMatting(map), listener, provider);
    }

    public void loadTextTypefaces(Context context, HashMap map, io.reactivex.ObservableTransformer provider, ObserverResponseListener listener) {
        subscribeNoDialog(context, ApiManager.getApiService().loadTextTypeface(map), listener, provider);
    }

    public void loadStickerList2(Context context, HashMap map, io.reactivex.ObservableTransformer provider, ObserverResponseListener listener) {
        subscribeNoDialog(context, ApiManager.getApiService().loadStickerList(map), listener, provider);
    }

    /*
     * 通用保存
     * */
    public void saveBitmap(Context context, Bitmap bitmap, String targetPath, boolean anyPath, BitmapResultCallback callback) {
        (new AsyncTask<Void, Void, Boolean>() {
            Boolean saveInBackground(Void... voids) {
                // When anyPath is true, the bitmap is written straight to targetPath with
                // BitmapUtils.saveBitmap. When it is false, saveImageToGallery is used, which also
                // takes the Context.
                return anyPath ? BitmapUtils.saveBitmap(bitmap, targetPath) : BitmapUtils.saveImageToGallery(context, bitmap, targetPath);
            }

            void deliverResult(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    // On success the caller gets back the same bitmap reference it passed in.
                    callback.onSuccess(bitmap);
                } else {
                    callback.onFail();
                }
            }

            @Override
            protected Boolean doInBackground(Void[] voids) {
                return saveInBackground(voids);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                deliverResult(result);
            }
        }).execute();
    }

    /*
     * 查找已经下载的图片
     * */
    public void matchLocalIcons(File directory, List serList, LoadDataCallback callback) {
        (new AsyncTask<Void, Void, List>() {
            List listInBackground(Void... voids) {
                List filePath = new ArrayList();
                // A missing directory is created first; an empty new directory yields an empty
                // list and then onFail("").
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                File[] mfiles = directory.listFiles();

                if (mfiles != null && mfiles.length > 0) {
                    for (File f : mfiles) {
                        if (!f.isDirectory()) {
                            filePath.add(f.getPath());
                        }
                    }
                }
                return filePath;
            }

            void deliverResult(List filePath) {
                super.onPostExecute(filePath);
                // Both a null and an empty list end in onFail(""), even when serList has items.
                if (filePath != null && filePath.size() > 0) {
                    Iterator it = serList.iterator();
                    while (it.hasNext()) {
                        SourceInfo bean = (SourceInfo) it.next();
                        it2:
                        for (int i = 0; i < filePath.size(); i++) {
                            String path = (String) filePath.get(i);
                            String name = FilePathManager.getFileNameFromPath(path);
                            // The label it2 marks the inner for loop, so break it2 leaves only
                            // that loop. The first file whose name matches the icon's file name
                            // sets the local path, and the next bean is checked.
                            if (name.equals(FilePathManager.getFileNameFromPath(bean.getIcon()))) {
                                bean.setLocalPath(path);
                                break it2;
                            }
                        }
                    }
                    callback.onComplete(serList);
                } else {
                    callback.onFail("");
                }
            }


            @Override
            protected List doInBackground(Void[] voids) {
                return listInBackground(voids);
            }

            @Override
            protected void onPostExecute(List filePath) {
                deliverResult(filePath);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /*
     * 查找已经下载的贴图
     * */
    public void matchLocalStickers(File directory, List<StickerInfo> serList, LoadDataCallback callback) {
        (new AsyncTask<Void, Void, List>() {
            List listInBackground(Void... voids) {
                List filePath = new ArrayList();
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                File[] mfiles = directory.listFiles();

                if (mfiles != null && mfiles.length > 0) {
                    for (File f : mfiles) {
                        if (!f.isDirectory()) {
                            filePath.add(f.getPath());
                        }
                    }
                }
                return filePath;
            }

            void deliverResult(List filePath) {
                super.onPostExecute(filePath);
                // No files means onFail(""), even when the sticker groups are not empty.
                if (filePath.size() > 0) {
                    Iterator it = serList.iterator();
                    while (it.hasNext()) {
                        StickerInfo stickerInfo = (StickerInfo) it.next();
                        Iterator itBean = stickerInfo.getList().iterator();
                        while (itBean.hasNext()) {
                            StickerBean bean = (StickerBean) itBean.next();
                            for (int i = 0; i < filePath.size(); i++) {
                                String path = (String) filePath.get(i);
                                String name = FilePathManager.getFileNameFromPath(path);
                                // The expected name is the group's type id, an underscore and the
                                // sticker id; type 3 with id 17 gives "3_17". There is no break,
                                // so every file is checked and the last match in listing order
                                // sets the path.
                                if ((stickerInfo.getType_id() + "_" + bean.getId()).equals(name)) {
                                    bean.setLocalPath(path);
                                }
                            }
                        }
                    }
                    callback.onComplete(serList);
                } else {
                    callback.onFail("");
                }
            }

            @Override
            protected List doInBackground(Void[] voids) {
                return listInBackground(voids);
            }

            @Override
            protected void onPostExecute(List filePath) {
                deliverResult(filePath);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /*
     * 查找已经下载的字体
     * */
    public void matchLocalTypefaces(File directory, List serList, LoadDataCallback callback) {
        (new AsyncTask<Void, Void, List>() {
            List listInBackground(Void... voids) {
                List filePath = new ArrayList();
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                File[] mfiles = directory.listFiles();

                if (mfiles != null && mfiles.length > 0) {
                    for (File f : mfiles) {
                        // Entries that are not regular files are collected here, so typefaces are
                        // matched against folders, as in FileListTask.
                        if (!f.isFile()) {
                            filePath.add(f.getPath());
                        }
                    }
                }
                return filePath;
            }

            void deliverResult(List filePath) {
                super.onPostExecute(filePath);
                if (filePath.size() > 0) {
                    Iterator it = serList.iterator();
                    while (it.hasNext()) {
                        SourceInfo bean = (SourceInfo) it.next();
                        for (int i = 0; i < filePath.size(); i++) {
                            String path = (String) filePath.get(i);
                            String name = FilePathManager.getFileNameFromPath(path);
                            // bean.getName() is compared directly with the folder's name, without
                            // first passing through getFileNameFromPath. With no break, every
                            // matching entry sets the path and calls putLocalTypefaceInfo2Bean,
                            // and the last one wins.
                            if (bean.getName().equals(name)) {
                                bean.setLocalPath(path);

                                SourceLocalUtil.getInstance().putLocalTypefaceInfo2Bean(bean);
                            }
                        }
                    }

                    // Items with no matching folder stay unchanged in the returned list.
                    callback.onComplete(serList);
                } else {
                    callback.onFail("");
                }
            }

            @Override
            protected List doInBackground(Void[] voids) {
                return listInBackground(voids);
            }

            @Override
            protected void onPostExecute(List filePath) {
                deliverResult(filePath);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
