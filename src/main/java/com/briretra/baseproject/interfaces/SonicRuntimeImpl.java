/*
 * Connects the Sonic web-acceleration runtime to Android. Cookies go to the shared WebView
 * CookieManager, log levels map to android.util.Log, and cached responses are wrapped in
 * WebResourceResponse objects. Background tasks are timed on the main looper but run on their own
 * new thread. Several hooks return fixed answers: every URL counts as a Sonic URL, the network
 * always counts as available, and no direct host address is given. The context passed to the
 * constructor is kept only to name the current account.
 */
package com.briretra.baseproject.interfaces;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;

import com.tencent.sonic.sdk.SonicRuntime;
import com.tencent.sonic.sdk.SonicSessionClient;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class SonicRuntimeImpl extends SonicRuntime {

    private  Context context;
    public SonicRuntimeImpl(Context context) {
        super(context);
       this.context  = context;
    }
    @Override
    public void showToast(CharSequence text, int duration) {

    }


    @Override
    public void postTaskToThread(Runnable task, long delayMillis) {
        // The thread is created here but not started until the delay passes. The main-thread
        // Handler only times the start, and the task itself runs on the new thread, never on the
        // main thread.
        final Thread thread = new Thread(task, "SonicThread");
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                thread.start();
            }
        }, delayMillis);
    }

    @Override
    public boolean setCookie(String url, List<String> cookies) {
        // Returns false, and sets nothing, when the URL is empty or the list is null or empty.
        // Otherwise each cookie is set on the same URL one at a time.
        if (!TextUtils.isEmpty(url) && null != cookies && cookies.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (String cookie : cookies) {
                cookieManager.setCookie(url, cookie);
            }
            return true;
        }
        return false;
    }

    @Override
    public File getSonicCacheDir() {
        return super.getSonicCacheDir();
    }

    @Override
    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public String getUserAgent() {
        // The same fixed mobile user-agent string is returned for every request, whatever device
        // the app runs on.
        return "Mozilla/5.0 (Linux; Android 5.1.1; Nexus 6 Build/LYZ28E) AppleWebKit/537.36 (KHTML, like Gecko) "
                + "Chrome/61.0.3163.100 Mobile Safari/537.36";
    }

    @Override
    public void log(String tag, int level, String message) {
        // Only INFO and ERROR keep their own level. WARN, VERBOSE and every other level are logged
        // as debug.
        switch (level) {
            case Log.INFO: // 4
                Log.i(tag, message);
                break;
            case Log.ERROR: // 6
                Log.e(tag, message);
                break;
            default:
                Log.d(tag, message);
                break;
        }
    }

    @Override
    public boolean isNetworkValid() {
        return true;
    }

    @Override
    public String getCurrentUserAccount() {
        // Uses the simple class name of the context, so two instances of the same context class
        // report the same account.
        return context.getClass().getSimpleName();
    }

    @Override
    public String getHostDirectAddress(String url) {
        return null;
    }

    @Override
    public void notifyError(SonicSessionClient client, String url, int errorCode) {
    }

    @Override
    public boolean isSonicUrl(String url) {
        // Returning true for every URL means Sonic handles any URL it is asked about.
        return true;
    }

    @Override
    public Object createWebResourceResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        final WebResourceResponse resourceResponse = new WebResourceResponse(mimeType, encoding, data);
        // The headers are attached after construction because the three-argument constructor only
        // takes the MIME type, encoding and body stream.
        resourceResponse.setResponseHeaders(headers);
        return resourceResponse;
    }
}
