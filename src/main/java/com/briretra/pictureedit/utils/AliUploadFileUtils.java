/*
 * Uploads a local file to the fm-tpbjds bucket of Alibaba Cloud OSS and reports the outcome
 * through an UploadCallback. startUploadFile builds an OSSClient from a token credential provider,
 * an endpoint chosen by ossEndpoint from ApiManager's current base URL, and the cn-shanghai
 * region, then hands it to upload. upload sends one asynchronous put, logs progress, forwards the
 * SDK's completion callback to the listener and blocks until the put finishes. getInstance, the
 * Companion and the nested holder all return the same shared instance.
 */
package com.briretra.pictureedit.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.signer.SignVersion;
import com.briretra.baseproject.network.api.Api;
import com.briretra.baseproject.network.retrofit.ApiManager;
import com.briretra.baseproject.utils.LogUtil;

import okhttp3.HttpUrl;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.callback.UploadCallback;

public final class AliUploadFileUtils {

    public static final String ALI_BUCKET_NAME = "fm-tpbjds";

    public static final class AliUploadFileUtilsInstance {
        public static final AliUploadFileUtilsInstance INSTANCE = new AliUploadFileUtilsInstance();

        private AliUploadFileUtilsInstance() {

        }

        public final AliUploadFileUtils getInstanceBean() {
            return instanceBean;
        }

        /**
         * Created when the holder class is first initialized, which the JVM does once, on first
         * use through Companion.getInstance.
         */
        private static final AliUploadFileUtils instanceBean = new AliUploadFileUtils();

    }

    public static final Companion Companion = new Companion(null);

    public static AliUploadFileUtils getInstance() {
        return Companion.getInstance();
    }

    private final void upload(OSSClient ossClient, String filename, String filePath, UploadCallback uploadListener) {

        // filename becomes the object key inside the bucket; filePath names the local file that is
        // read and sent.
        PutObjectRequest put = new PutObjectRequest(ALI_BUCKET_NAME, filename, filePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtil.e("ALI", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // This callback is the only path back to the caller; uploadListener learns only success or
        // failure, not the result or exception details.
        OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.e("ALI", "UploadSuccess============");
                LogUtil.e("ALI", result.getETag());
                LogUtil.e("ALI", result.getRequestId());
                uploadListener.onSuccess();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                // The two exceptions are checked separately because either may be null; onFailure
                // is forwarded in every case.
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.e("ALI", "失败：errorCode=" + serviceException.getErrorCode());
                    LogUtil.e("ALI", "requestId = " + serviceException.getRequestId());
                    LogUtil.e("ALI", "hostId = " + serviceException.getHostId());
                    LogUtil.e("ALI", "rawMessage = " + serviceException.getRawMessage());
                }
                uploadListener.onFailure();
            }
        });
        // Blocks the calling thread until the put has finished, so startUploadFile does not return
        // while the upload is running.
        task.waitUntilFinished();

    }

    /**
     * 开始上传文件到阿里云
     *
     * @param filename 名字
     * @param filePath  本地文件路径
     */
    public final void startUploadFile(Context context, String filename, String filePath, UploadCallback listener) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", "");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setSignVersion(SignVersion.V4);
        // The endpoint follows the current base URL (see ossEndpoint); the region set below is the
        // Shanghai region of the default endpoint host.
        OSSClient ossClient = new OSSClient(context, ossEndpoint("http://oss-cn-shanghai.aliyuncs.com"), credentialProvider);
        ossClient.setRegion("cn-shanghai");
        upload(ossClient, filename, filePath, listener);
    }

    /**
     * The endpoint as written, unless ApiManager's base URL was set to another server: then that
     * server's origin, which OSS addresses path-style (/bucket/key) because its host is an IP.
     */
    private static String ossEndpoint(String endpoint) {
        if (ApiManager.getBaseUrl().equals(Api.BASE_API)) {
            return endpoint;
        }
        HttpUrl base = HttpUrl.get(ApiManager.getBaseUrl());
        // HttpUrl.port() falls back to the scheme's default, so the port is always explicit: an
        // http base URL with no port yields a result ending in :80, and any path is dropped.
        return base.scheme() + "://" + base.host() + ":" + base.port();
    }

    public static final class Companion{

        private Companion(){}

        public final AliUploadFileUtils getInstance() {
            return AliUploadFileUtilsInstance.INSTANCE.getInstanceBean();
        }

        /**
         * Only forwards to the private constructor; the marker is ignored, and the Companion field
         * passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
