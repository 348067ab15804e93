/*
 * Sends image-translation requests. The token, recognition and upload methods each pass a HashMap
 * to the matching ApiManager service call. translateImageBaidu first packages a file as a
 * multipart part. Every request then goes to the inherited subscribeNoDialog with the listener and
 * lifecycle transformer, and the class holds no state.
 */
package app.model;

import android.content.Context;

import com.briretra.baseproject.base.BaseModel;
import com.briretra.baseproject.interfaces.progress.ObserverResponseListener;
import com.briretra.baseproject.network.retrofit.ApiManager;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImageTranModel extends BaseModel {

    public void loadImageTranToken(Context context, HashMap map, io.reactivex.ObservableTransformer provider, ObserverResponseListener listener) {
        subscribeNoDialog(context, ApiManager.getApiService().getImageTranToken(map), listener, provider);
    }

    public void recognizeImageText(Context context, HashMap map, io.reactivex.ObservableTransformer provider, ObserverResponseListener listener) {
        subscribeNoDialog(context, ApiManager.getApiService().ImageTranOcr(map), listener, provider);
    }

    public void uploadImageTran(Context context, HashMap map, io.reactivex.ObservableTransformer provider, ObserverResponseListener listener) {
        subscribeNoDialog(context, ApiManager.getApiService().ImageTranUpload(map), listener, provider);
    }

    public void translateImageBaidu(Context context, File file, HashMap headMap, io.reactivex.ObservableTransformer provider, ObserverResponseListener listener) {
        // The whole file becomes a body typed multipart/form-data. It is sent as the form field
        // "image" under its own file name, alongside the caller's header map.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("image", file.getName(), body);
        subscribeNoDialog(context, ApiManager.getApiService().baiDuTran(multipartBody, headMap), listener, provider);
    }
}
