// Stand-in for the Qiniu Android SDK's UploadManager: a form upload (token, key, file) POSTed to the
// replacement server's /upload, next to the API base URL set in ApiManager.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.briretra.baseproject.network.retrofit.ApiManager;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    private final OkHttpClient client = new OkHttpClient();

    /** Uploads on its own thread; the handler is called on the main thread. */
    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler handler, UploadOptions options) {
        // Options go unread here, unlike the Qiniu SDK, which takes the mime type, params and
        // progress handler from them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject json = null;
                try {
                    // The Qiniu SDK uploads to Qiniu's hosts; this stub posts to /upload on the
                    // app's API base URL instead.
                    HttpUrl url = HttpUrl.get(ApiManager.getBaseUrl()).resolve("/upload");
                    MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("token", token == null ? "" : token)
                            .addFormDataPart("file", file.getName(),
                                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
                    if (key != null) body.addFormDataPart("key", key);
                    try (Response response = client.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
                        String text = response.body() == null ? "" : response.body().string();
                        json = new JSONObject(text);
                        info = new ResponseInfo(response.code(), response.isSuccessful() ? null : json.optString("error"));
                    }
                } catch (Exception e) {
                    info = new ResponseInfo(-1, String.valueOf(e));
                }
                final ResponseInfo result = info;
                final JSONObject answer = json;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, result, answer);
                    }
                });
            }
        }).start();
    }
}
