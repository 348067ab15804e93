/*
 * Loads the web page named by the launching intent's url extra into a WebView created at runtime.
 * initDatas checks the extra, shows a loading dialog, adds a hidden WebView to the root layout and
 * calls loadWebPage. loadWebPage enables JavaScript, cookies and DOM storage and starts the load.
 * MyWebViewClient keeps ordinary navigation inside the WebView and hands links with three listed
 * schemes to the system, closing this screen two seconds later.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.briretra.baseproject.base.activity.BaseActivity;
import com.briretra.baseproject.utils.ToastUtil;
import com.briretra.pictureedit.R;

public class H5PayDemoActivity extends BaseActivity {

    private WebView webView;
    @BindView(R.id.h5_root_layout)
    LinearLayout mRootLayout;

    private void loadWebPage(String url) {
        WebSettings webSettings = webView.getSettings();
        // 支援javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置js可以直接打开窗口，如window.open()，默认为false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webSettings.setDomStorageEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.setWebViewClient(new MyWebViewClient());
        //加载网页
        webView.loadUrl(url);
    }

    /**
     * 处理外部请求
     */
    private boolean handleExternalScheme(String url) {
        // Only the three listed prefixes are handled. If startActivity throws, for example when no
        // app can open the link, the delayed finish is never scheduled and the page stays, but
        // true is still returned.
        if (url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("tel://")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // Finishing is delayed 2000 ms after the external activity starts.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_h5_pay;
    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initDatas() {
        Bundle bundle = null;
        try {
            bundle = getIntent().getExtras();
        } catch (Exception e) {
            finish();
            return;
        }
        // Missing extras or an unreadable url close the screen; an empty url instead shows a toast
        // and leaves the screen open with no WebView.
        if (bundle == null) {
            finish();
            return;
        }
        String url = null;
        try {
            url = bundle.getString("url");
        } catch (Exception e) {
            finish();
            return;
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtil.s("网页链接异常");
            return;
        }

        //加载动画
        showCustomDialog("");

        webView = new WebView(this);
        // Created in code rather than inflated, then attached to the bound root layout before
        // loading.
        webView.setVisibility(View.GONE);
        mRootLayout.addView(webView);

        loadWebPage(url);
    }
    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first, and closes the screen only when there is
        // no history or no WebView yet.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Children are removed and destroy errors are swallowed so teardown cannot throw; the
        // field is then set to null so onBackPressed treats the WebView as gone.
        if (webView != null) {
            ((ViewGroup) webView).removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ignored) {
            }
            webView = null;
        }
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is handled here: external schemes leave the app, other links are
            // loaded in the same view, and returning true stops the WebView's default handling.
            if (!handleExternalScheme(url)) {
                view.loadUrl(url);
            }
            return true;
        }
    }
}
