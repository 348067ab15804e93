/*
 * Gives Sonic a WebView to load pages into. A WebView must be attached with bindWebView before any
 * load call, because the load methods use the field without a null check. destroy releases the
 * view and clears the reference, so loading again needs a fresh bind.
 */
package com.briretra.baseproject.interfaces;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

import java.util.HashMap;

public  class SonicSessionClientImpl extends SonicSessionClient {

    private  WebView webView ;

    public void bindWebView(WebView webView){
        this.webView  = webView ;
    }

    public void destroy(){
        // The null check makes repeated destroy calls harmless. Clearing the field afterwards
        // stops a destroyed view from being reused.
        if(webView!=null){
            webView.destroy();
            webView  = null;
        }
    }

    public  WebView getWebView(){
        return webView;
    }



    @Override
    public void loadUrl(final String url, Bundle extraData) {
        // extraData is not used; only the URL reaches the WebView.
        webView.loadUrl(url);
    }

    public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadDataWithBaseUrlAndHeader(String baseUrl, final String data, final String mimeType, final String encoding, final String historyUrl, HashMap<String, String> headers) {
        // headers are ignored
        loadDataWithBaseUrl(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
