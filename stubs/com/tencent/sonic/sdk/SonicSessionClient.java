// Stand-in for Tencent VasSonic's SonicSessionClient (not served by a registry): the WebView side of a session. With
// no Sonic cache, a ready client simply loads the session's URL.
package com.tencent.sonic.sdk;

import android.os.Bundle;

import java.util.HashMap;

public abstract class SonicSessionClient {

    private SonicSession session;

    void bindSession(SonicSession session) {
        this.session = session;
    }

    public abstract void loadUrl(String url, Bundle extraData);

    public abstract void loadDataWithBaseUrlAndHeader(String baseUrl, String data, String mimeType, String encoding,
                                                      String historyUrl, HashMap<String, String> headers);

    /** The WebView is ready: loads the session's URL. Returns false when no session is bound. */
    public boolean clientReady() {
        if (session == null) {
            return false;
        }
        loadUrl(session.url, null);
        return true;
    }

    public void pageFinish(String url) {
    }

    /** No cached resource: returns null so the WebView fetches the URL itself. */
    public Object requestResource(String url) {
        return null;
    }
}
