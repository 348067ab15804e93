/*
 * Shows a web page in a WebView, optionally routing resource loads through a Sonic session. The
 * static starters put the url, an optional fixed title and a boolean flag into an Intent;
 * initDatas reads them, sets up the title bar, and either shows an error text for an empty url or
 * calls loadUrlWithSonic. loadUrlWithSonic installs the clients that drive the progress bar,
 * title, error views and file upload, applies WebSettings, then starts loading through the bound
 * Sonic client or directly. File upload passes through onShowFileChooser, openFileChooser and
 * onActivityResult, which share filePathCallback. Back presses walk the page history or ask before
 * leaving through showExitDialog.
 */
package com.briretra.pictureedit.mvp.ui.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.briretra.baseproject.base.activity.BaseActivity;
import com.briretra.baseproject.interfaces.SonicSessionClientImpl;
import com.briretra.baseproject.utils.DisplayUtil;
import com.briretra.baseproject.utils.LogUtil;
import com.briretra.baseproject.utils.TextUtil;
import com.briretra.baseproject.utils.permission.PermissionHelper;
import com.briretra.baseproject.widgets.dialog.AskDialog;
import com.briretra.pictureedit.AppSettings;
import com.briretra.pictureedit.R;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.web_back)
    ImageView mWebBack;
    @BindView(R.id.course_pb)
    ProgressBar mProgressBar;
    @BindView(R.id.course_loading_view)
    View mLoadingView;
    @BindView(R.id.course_webview)
    WebView mWebview;
    @BindView(R.id.mTopLayout)
    RelativeLayout mTopLayout;
    @BindView(R.id.mTopLeftView)
    ImageView mTopLeftView;
    @BindView(R.id.error_other)
    TextView mErrorOther;
    @BindView(R.id.imageView)
    ImageView mWifiView;
    @BindView(R.id.error_Tv)
    TextView mWifiToast;
    @BindView(R.id.mTopTitleText)
    TextView mTopTitleText;
    /**
     * Starting url; onBackPressed compares the WebView's current url with it to choose between
     * going back and asking before leaving.
     */
    private String currentUrl;
    /**
     * Fixed title; when non-empty it replaces page titles, hides the close button and makes back
     * finish at once.
     */
    private String actContent = "";
    /**
     * Held from onShowFileChooser until onActivityResult answers it, then cleared so each page
     * request gets exactly one answer.
     */
    private ValueCallback filePathCallback;//文件路径上传

    @BindView(R.id.mCloseView)
    ImageView mTopLeftClose;
    private AskDialog askDialog;


    /**
     * Opens the given url.
     */
    public static void startWithUrl(Context context, String url) {
        // Only the url is passed, so initDatas reads the missing act_type extra as true and shows
        // page titles.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_url", url);
        context.startActivity(intent);
    }

    /**
     * Opens the given url with a fixed title.
     */
    public static void startWithUrlAndContent(Context context, String url, String actContent) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("act_content", actContent);
        context.startActivity(intent);
    }

    /**
     * Opens the given url and passes the "act_type" flag.
     */
    public static void startWithUrlAndType(Context context, String url, boolean type) {
        // The flag is read back as isAgreePrivate in initDatas.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_url", url);
        intent.putExtra("act_type", type);
        context.startActivity(intent);
    }

    private void initImmersionBar() {
        // Called only when initDatas hides the whole top bar, so the status bar gets its own color
        // instead.
        isOpenBar = false;
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_font_007aff)
                .init();
    }

    @Override
    public void initDatas() {

        // Both back and close are shown by default; later branches hide close for the statement
        // pages and for a fixed title.
        mTopLeftView.setVisibility(View.VISIBLE);
        mTopLeftClose.setVisibility(View.VISIBLE);

        mTopLeftView.setImageResource(R.drawable.icon_back);

        mTopLayout.setBackgroundColor(Color.WHITE);
        mTopTitleText.setText("");
        mTopTitleText.setSingleLine();
        mTopTitleText.setEllipsize(TextUtils.TruncateAt.END);
        // Long titles are cut with an ellipsis at 180dp; the statement pages widen this to 250dp.
        mTopTitleText.setMaxWidth(DisplayUtil.dip2px(this, 180));

        currentUrl = getIntent().getStringExtra("webview_url");
        actContent = getIntent().getStringExtra("act_content");
        // A missing act_type extra counts as true.
        isAgreePrivate = getIntent().getBooleanExtra("act_type", true);

        // With no url nothing is loaded: the WebView and loading view are hidden and the generic
        // error text is shown.
        if (TextUtil.isEmpty(currentUrl)) {
            mWebview.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            mErrorOther.setVisibility(View.VISIBLE);
        } else {
            // These four statement pages hide the close button and use a larger title;
            // onBackPressed also finishes them directly when there is no history.
            if ("http://web.app.example/Lpds304/statement/index?id=75".equals(currentUrl)
                    || "http://web.app.example/Lpds304/statement/index?id=76".equals(currentUrl)
                    || "http://web.app.example/Lpds304/statement/index?id=47".equals(currentUrl)
                    || "http://web.app.example/Lpds304/statement/index?id=50".equals(currentUrl)) {
                mTopLeftClose.setVisibility(View.GONE);
                mTopTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                mTopTitleText.setMaxWidth(DisplayUtil.dip2px(this, 250));
            }
            LogUtil.e("mUrl===" + currentUrl);
            loadUrlWithSonic(currentUrl);
        }
        // A fixed title wins over page titles; when it equals the app name the top bar is hidden
        // and the floating web_back button replaces it.
        if (!TextUtil.isEmpty(actContent)) {
            mTopTitleText.setText(actContent);
            mTopLeftClose.setVisibility(View.GONE);
            if (actContent.equals(getString(R.string.app_name))) {
                mTopLayout.setVisibility(View.GONE);
                mWebBack.setVisibility(View.VISIBLE);
                initImmersionBar();

            }
        }

        Log.e("webview", "登录渠道号" + "," +"网址：" + currentUrl);
    }

    /**
     * open file select
     */
    private void openFileChooser() {
        // Any openable content of any type may be picked; request code 0 is what onActivityResult
        // checks for.
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        pickIntent.setType("*/*");
        startActivityForResult(Intent.createChooser(pickIntent, "上传文件"), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the single Uri from getData is used, so picking one file yields an array of one
        // Uri, and a result without data yields null.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (null != filePathCallback) {
                    Uri result = data == null ? null : data.getData();
                    filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                    filePathCallback = null;
                }
                if (null != filePathCallback) {
                    Uri result = data == null ? null : data.getData();
                    filePathCallback.onReceiveValue(new Uri[]{result});
                    filePathCallback = null;
                }
            } else if (resultCode == RESULT_CANCELED) {
                // Passing null answers the page's request with no file.
                if (null != filePathCallback) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the field is nulled so later code
        // cannot reach the destroyed view.
        if (mWebview != null) {
            mWebview.clearHistory();
            mWebview.destroy();
            mWebview = null;
        }
        // Dropping the reference makes the WebViewClient's null checks fall back to plain network
        // loading.
        if (sonicSession != null) {
            sonicSession.i();
            sonicSession = null;
        }
        super.onDestroy();
    }

    /**
     * Set only when loadUrlWithSonic creates a session; null means the page loads straight from
     * the network.
     */
    private SonicSession sonicSession;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_webview;
    }

    /**
     * The top-left button goes through onBackPressed and its history and dialog logic, while close
     * and web_back finish at once.
     */
    @OnClick({R.id.mTopLeftView, R.id.web_back, R.id.mCloseView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mTopLeftView:
                onBackPressed();
                break;
            case R.id.mCloseView:
            case R.id.web_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Sets up an optional Sonic session, installs the WebView clients and settings, then starts
     * the load; must run after the views are bound.
     */
    public void loadUrlWithSonic(final String url) {
        SonicSessionClientImpl sonicSessionClient = null;
        try {
            // A session is created only while the shared ready flag is false; once one binds, the
            // flag is set, so later calls skip creation and load directly unless the flag is
            // reset.
            if (!AppSettings.getInstance().isReady()) { // 如果sonic还没有初始化过

                // step 1: 创建sonic会话
                sonicSession = SonicEngine.getInstance().createSession(
                        url,                                // 启动session的url, 必须添加
                        new SonicSessionConfig.Builder().build() // 会话配置项
                );

                // step 2: 绑定SonicSessionClient
                if (null != sonicSession) {
                    sonicSessionClient = new SonicSessionClientImpl();
                    sonicSession.bindClient(sonicSessionClient);
                    AppSettings.getInstance().setReady(true);
                } else {
                    // 如果创建 session 失败，意味着 sonicSession 关闭，从服务器获取就好
                    LogUtil.e("create session fail!");
                }
            }
        } catch (Exception e) {
            // A failure here is only logged; sonicSessionClient stays null, so the default loadUrl
            // path below still runs.
            LogUtil.e("网页错误=" + e.getMessage());
        }

        // init webview
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != sonicSession) {
                    // Tells the Sonic client the page finished, only when a session exists.
                    sonicSession.getSessionClient().pageFinish(url);
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.e("error=" + errorCode + "描述=" + description);
                // Any load error replaces the page: the wifi icon and toast appear only when the
                // description mentions ERR_INTERNET_DISCONNECTED, otherwise the generic error
                // text.
                mWebview.setVisibility(View.GONE);//当出现错误的时候才出现 error view
                mLoadingView.setVisibility(View.GONE);

                if (description.contains("ERR_INTERNET_DISCONNECTED")) {
                    mWifiView.setVisibility(View.VISIBLE);
                    mWifiToast.setVisibility(View.VISIBLE);
                    mErrorOther.setVisibility(View.GONE);
                } else {
                    mWifiView.setVisibility(View.GONE);
                    mWifiToast.setVisibility(View.GONE);
                    mErrorOther.setVisibility(View.VISIBLE);
                }

            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // The Lollipop overload forwards to the string version so both API paths share the
                // same Sonic lookup.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-http(s) schemes such as tel: are handed to the system with ACTION_VIEW, and
                // a missing handler is just logged; http and https links load in this same
                // WebView, and true is returned either way.
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                if (scheme != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        LogUtil.e("no activity for url=" + url);
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @SuppressWarnings("deprecation")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (null != sonicSession) {
                    // Returns the session's response for the url; null makes the WebView fetch it
                    // normally.
                    return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
                }
                return null;
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Returns early if the progress bar field is null.
                if (null == mProgressBar) {
                    return;
                }
                LogUtil.e("newProgress==" + newProgress);
                // At 100 both the progress bar and loading view are hidden; any lower value shows
                // the bar at that value.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    mProgressBar.setProgress(newProgress);//设置进度值
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.e("title---" + title);
                // A page title is used only when there is no fixed title and the page title is
                // non-empty; otherwise the fixed title is applied again.
                if (TextUtil.isEmpty(actContent)) {
                    if (!TextUtil.isEmpty(title)) {
                        mTopTitleText.setText(title);
                    }
                } else {
                    mTopTitleText.setText(actContent);
                }

            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // With storage permission the callback is stored and the picker opened, and true
                // promises an answer later; without it a permission screen is shown and false is
                // returned, so no callback is kept.
                if (PermissionHelper.isHasStoragePer(WebViewActivity.this)) {
                    WebViewActivity.this.filePathCallback = filePathCallback;
                    WebViewActivity.this.openFileChooser();
                    return true;
                }
                PermissionDialogActivity.startDialogWithSubCount(WebViewActivity.this,
                        getString(R.string.per_title_server),
                        getString(R.string.per_title_server_toast), getString(R.string.per_title_server_content), 3);
                return false;
            }
        });

        // Settings are applied after the clients are set and before any load starts.
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // With a bound Sonic client, loading is driven by bindWebView and clientReady; otherwise
        // the url is loaded directly.
        if (null != sonicSessionClient) {
            sonicSessionClient.bindWebView(mWebview);
            sonicSessionClient.clientReady();
        } else {
            // default mode
            mWebview.loadUrl(url);
        }
    }

    /**
     * Asks before leaving the page.
     */
    private void showExitDialog() {
        // The dialog is built once and reused; the listener is set again on every show, and only
        // the confirm button finishes.
        if (null == askDialog) {
            askDialog = new AskDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_title_toast))
                    .setContent(getString(R.string.dialog_checkout_cur_act))
                    .setLeftText(getString(R.string.dialog_btn_cancel))
                    .setRightText(getString(R.string.dialog_btn_checkout))
                    .build();
        }
        askDialog.show();
        askDialog.setOnClickAskDialogListener(new AskDialog.OnClickAskDialogListener() {
            @Override
            public void onClickSure() {
                finish();
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pages opened with a fixed title close on back with no history walk or dialog.
        if (!TextUtil.isEmpty(actContent)) {
            finish();
            return;
        }
        // Going back within history is allowed until the current url equals the starting url,
        // where leaving is confirmed; e.g. start A, open B: back returns to A, then back at A
        // asks.
        if (mWebview.canGoBack()) {
            if (mWebview.getUrl().equals(currentUrl)) {
                showExitDialog();
            } else {
                mWebview.goBack();
            }
        } else {
            // With no history the statement pages close directly, and any other page asks first.
            if ("http://web.app.example/Lpds304/statement/index?id=75".equals(currentUrl)
                    || "http://web.app.example/Lpds304/statement/index?id=76".equals(currentUrl)
                    || "http://web.app.example/Lpds304/statement/index?id=47".equals(currentUrl)
                    || "http://web.app.example/Lpds304/statement/index?id=50".equals(currentUrl)) {
                finish();
            } else {
                showExitDialog();
            }

        }
    }
}
