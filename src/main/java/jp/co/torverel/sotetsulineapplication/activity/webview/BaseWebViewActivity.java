/*
 * Shows one WebView screen that loads the URL from the launching Intent and sends every navigation
 * through shouldOverrideUrl. That method either handles the link in the app (torverel-app actions,
 * Popinfo native calls, mail, phone, store, PDF or hosts outside the whitelist) or returns false
 * so the WebView loads it itself. onCreate sets the binding, toolbar, clients and settings before
 * the first load, so getWebView and the hooks only work after that point. The clients pass page
 * start, finish, error, progress and geolocation events to protected handle* hooks that subclasses
 * override, while errorOccurred and pageLoaded track the current load. On destroy it clears the
 * WebView's form data, cache, history, databases and cookies.
 */
package jp.co.torverel.sotetsulineapplication.activity.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.BaseActivity;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityWebviewBinding;
import jp.co.torverel.sotetsulineapplication.fragment.PdfFragment;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.ApplicationUtil;
import jp.co.torverel.sotetsulineapplication.util.CommonWebChromeClient;
import jp.co.torverel.sotetsulineapplication.util.CommonWebViewClient;
import jp.co.torverel.sotetsulineapplication.util.CooperationLineManager;
import jp.co.torverel.sotetsulineapplication.util.LocalizeUtils;
import jp.co.torverel.sotetsulineapplication.util.Logger;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;
import jp.iridge.popinfo.sdk.Popinfo;
import jp.iridge.popinfo.sdk.PopinfoJsUrlParser;
import jp.iridge.popinfo.sdk.PopinfoUtils;

/**
 * WebViewを使う共通画面
 * readUrlFromIntentをオーバーライドすることで、IntentからURLを取得可能。
 * handlePageStarted()/handlePageFinished()でページの読み込み状況などをハンドリングできる。
 * 必要に応じ、handleProgressChanged()などをオーバーライド。
 */
public class BaseWebViewActivity extends BaseActivity implements PdfFragment.OnPdfUtilListenr, View.OnClickListener {
    /**
     * Set in onCreate from DataBindingUtil; every accessor and hook below reads through it, so it
     * is null before onCreate.
     */
    protected ActivityWebviewBinding binding;
    /**
     * Filled by readUrlFromIntent before the first load; subclasses may replace it, for example
     * with a URL returned from another screen.
     */
    protected String currentUrl;

    /**
     * Reset to false at each page start and set to true by handleReceivedError, so when a failing
     * page later finishes, handlePageFinished leaves the error layout visible.
     */
    protected boolean errorOccurred;
    /**
     * リソースのホワイトリストに入っているかチェックする
     */
    private boolean isWhiteListedHost(String url) {
        // Compares only the host part, with exact string matching, against the entries of
        // R.array.white_list_array, so a subdomain that is not listed is not whitelisted. Any
        // parse or resource failure returns false, which makes the caller open the link outside
        // the app.
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String[] whiteList = getResources().getStringArray(R.array.white_list_array);
            return Arrays.asList(whiteList).contains(host);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Cookieを削除する
     */
    private void clearCookies() {
        // removeAllCookies with a null callback does not report when it finishes; flush then
        // writes the cookie store to storage.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }

    /**
     * Appends theme, language and app version to the WebView's current user agent string. Because
     * it starts from the current string, each call adds the suffix again. Language "cn" becomes
     * "zh-cn", "en" and "ko" stay as they are, and any other code falls back to "ja", giving for
     * example "<default UA> (ThemeName:<skin>; Language:zh-cn; TorverelApp:<version>)".
     */
    private void updateUserAgent() {
        WebSettings webSettings = getWebView().getSettings();
        StringBuilder sb = new StringBuilder();

        String languageCode = "ja";
        if ("en".equals(LocalizeUtils.getLanguageCode())) {
            languageCode = "en";
        } else if ("ko".equals(LocalizeUtils.getLanguageCode())) {
            languageCode = "ko";
        } else if ("cn".equals(LocalizeUtils.getLanguageCode())) {
            languageCode = "zh-cn";
        }

        sb.append(webSettings.getUserAgentString())
                .append(" (ThemeName:")
                .append(TorverelPreferenceManager.getInstance().getSkinCode()).append(";")
                .append(" Language:")
                .append(languageCode).append("; ")
                .append("TorverelApp:" + ApplicationUtil.getAppVersionName(this) + ")");

        // The method name in the log comes from frame 0 of a new Throwable's stack trace, which is
        // the method running this line.
        Logger.logDebug("railapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName()
                + " / UserAgent : " + sb.toString());
        webSettings.setUserAgentString(sb.toString());
    }

    public boolean canGoBack() {
        return binding.webView.canGoBack();
    }

    public boolean canGoForward() {
        return binding.webView.canGoForward();
    }

    @Override
    public void onPdfError() {
        loading.hideLoading();
    }

    public void goBackOrFinish() {
        Logger.logDebug("railapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        // Walks back through the WebView's own history first and finishes the activity only when
        // no earlier page is left; onBackPressed delegates here.
        if (canGoBack()) {
            binding.webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Set to false at page start and to true at page finish, for subclasses that need to know
     * whether the current page is complete.
     */
    protected boolean pageLoaded; // ページが読み込め終わったかどうかのフラグ

    /**
     * Empty default hook, called after CommonWebChromeClient's own
     * onGeolocationPermissionsShowPrompt.
     */
    protected void handleGeolocationPrompt(String origin, GeolocationPermissions.Callback callback) {
    }

    protected void handlePageFinished(WebView view, String url) {
        Logger.logDebug("railapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        // The error layout is hidden here only when no error was reported since the last page
        // start.
        loading.hideLoading();
        pageLoaded = true;
        if(!errorOccurred){
            binding.layoutError.setVisibility(View.GONE);
        }
    }

    protected void handlePageStarted(WebView view, final String url, Bitmap favicon) {
        Logger.logDebug("railapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + " / url = " + url);
        // onPageLoadStarted runs before the flags are reset, and subclasses use it to rebuild the
        // toolbar on every new page.
        loading.showLoading();
        onPageLoadStarted(getWebView(), url);
        pageLoaded = false;
        errorOccurred = false;
    }

    @Override
    public void onPdfCancelled() {
        loading.hideLoading();
    }

    /**
     * Empty default hook, called on every progress update after CommonWebChromeClient's own
     * handling.
     */
    protected void handleProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onPdfDownloadStarted() {
        loading.showLoading();
    }

    protected void handleReceivedError(WebView view, int errorCode, String descripition, String failingUrl) {
        Logger.logDebug("railapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        loading.hideLoading();
        // Shows the error layout, whose retry text calls reloadPage through onClick.
        binding.layoutError.setVisibility(View.VISIBLE);
        errorOccurred = true;
    }

    public void reloadPage() {
        Logger.logDebug("railapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        binding.webView.reload();
    }

    /**
     * URLをアプリ側で処理した場合はtrue
     */
    protected boolean shouldOverrideUrl(WebView view, String url) {
        // Checks run in a fixed order: torverel-app actions first, then Popinfo native calls, then
        // the prefix, PDF and whitelist checks on targetUrl. Returning true stops the WebView from
        // loading the URL, and false lets it load normally.
        Logger.logDebug("railapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        // 以降の判定に使うURL(クーポンURLの読み込みに失敗した場合はクーポンURL)
        String targetUrl = url;
        try {
            // A URL without a scheme gives a null getScheme(), and the outer catch logs this. The
            // Popinfo check is then skipped, and control falls through to the prefix checks.
            Uri uri = Uri.parse(url);

            // torverel-appスキーマの場合
            if (uri.getScheme().equals("torverel-app")) {
                String action = uri.getHost();
                if ("open-uri".equals(action)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri.getQueryParameter("uri"))));
                    return true;
                } else if ("open-coupons".equals(action)) {
                    // An empty query becomes "", so the built coupon URL then ends with a bare
                    // "&".
                    String query = TextUtils.isEmpty(uri.getQuery()) ? "" : uri.getQuery();
                    String couponUrl = String.format("https://coupon.popinfo.jp/coupon_html/%s/1.0/?sid=%s&dtype=a&popinfoId=%s&%s",
                            "YOUR_POPINFO_SID", "YOUR_POPINFO_SID", Popinfo.getPopinfoId(App.getContext()), query);
                    targetUrl = couponUrl;
                    WebView webView = getWebView();
                    // The coupon page loads in this same WebView, with the original query appended
                    // after the Popinfo id.
                    webView.loadUrl(couponUrl);
                    return true;
                } else if ("launch-ext-app".equals(action)) {
                    final String packageName = uri.getQueryParameter("package");
                    try {
                        // getLaunchIntentForPackage returns null for a package that is not
                        // installed, startActivity then throws, and the catch opens that package's
                        // store details page instead.
                        startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
                    } catch (Exception e) {
                        Uri marketUri = Uri.parse("market://details?id=" + packageName);
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                        startActivity(marketIntent);
                    }
                    return true;
                } else if ("out".equals(action)) {
                    Logger.logDebug("railapp", "analy uri=" + uri);
                    // Path segments are read as company/line/station. Missing line or station
                    // segments become "x" in the analytics label only. An empty path leaves this
                    // block and falls through to the later checks.
                    List<String> path = uri.getPathSegments();
                    if(path.size() > 0) {
                        CooperationLineManager cooperationLineManager = new CooperationLineManager(this);
                        String company = path.get(0);
                        String line = path.size() >= 2? path.get(1) : "x";
                        String station = path.size() >= 3? path.get(2) : "x";
                        try {
                            if ("jreastapp".equals(company)) {
                                // These calls index segments directly, so a path that is too short
                                // (this branch needs four) throws. The inner catch then skips the
                                // analytics event, and the method still returns true.
                                cooperationLineManager.showJrEastTimetableByCode(path.get(1), path.get(2), path.get(3));
                            } else if ("keikyuapp".equals(company)) {
                                cooperationLineManager.showKeikyuTrainPosition(path.get(1));
                            } else if ("tokyuapp".equals(company)) {
                                // Passes segment 2 before segment 1, the reverse of the other
                                // calls.
                                cooperationLineManager.showTokyuTrainPosition(path.get(2), path.get(1));
                            } else if ("odakyuapp".equals(company)) {
                                cooperationLineManager.showOdakyuTrainPosition(path.get(1));
                            }
                            // An unrecognised company makes no call, but the event is still
                            // logged, with its label arguments in line, station, company order.
                            AnalyticsUtil.Event event = AnalyticsUtil.Event.OTHER_COMPANIES_TAP_LOCATE_TRAIN_OUT;
                            event.formatLabel(line, station, company);
                            AnalyticsUtil.logEvent(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
            }
            // Popinfoスキーマの場合
            try {
                // Only URLs the parser reports with the "native" scheme are handled. Any method
                // other than popinfoId or location returns true without running a script, and
                // parser exceptions are logged before falling through to the prefix checks.
                PopinfoJsUrlParser parser = new PopinfoJsUrlParser(url);
                if (TextUtils.equals(parser.getPopinfoScheme(), "native")) {
                    String popinfoId = Popinfo.getPopinfoId(this);
                    String script;
                    if (TextUtils.equals(parser.getPopinfoMethod(), "popinfoId")) {
                        // popinfoId取得の場合
                        script = String.format("javascript:%s(\"%s\")", parser.getPopinfoJsCmd("callback"), popinfoId);
                    } else if (TextUtils.equals(parser.getPopinfoMethod(), "location")) {
                        // 位置情報取得の場合
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
                        android.location.Location location = PopinfoUtils.getLatestLocation(this);
                        if (location != null) {
                            // FORMAT_DEGREES produces decimal degrees such as "35.5". The time
                            // uses the device locale with a numeric zone offset, and a device with
                            // no known location gets the page's error callback instead.
                            String lat = android.location.Location.convert(location.getLatitude(), android.location.Location.FORMAT_DEGREES);
                            String lon = android.location.Location.convert(location.getLongitude(), android.location.Location.FORMAT_DEGREES);
                            String time = sdf.format(location.getTime());
                            script = String.format("javascript:%s(%s, %s, \"%s\")", parser.getPopinfoJsCmd("callback"), lat, lon, time);
                        } else {
                            script = String.format("javascript:%s()", parser.getPopinfoJsCmd("error"));
                        }
                    } else {
                        // 何もしない
                        return true;
                    }
                    // The built "javascript:callback(...)" string runs in the current page, so
                    // results reach the page only through its named callback.
                    evaluateScript(script);
                    return true;
                }
            } catch (Exception e) {
                Logger.logInfo("railapp", "BaseWebViewActivity " + e);
            }
        } catch (Exception e) {
            Logger.logInfo("railapp", "BaseWebViewActivity " + e);
        }
        if (targetUrl.startsWith("intent://")) {
            // intentスキームは開かない
            return true;
        } else if (targetUrl.startsWith("mailto:")) {
            // mailto, tel and market links go through startHandlingApp, so a device with no app
            // for them keeps the current page.
            startHandlingApp(new Intent(Intent.ACTION_SENDTO, Uri.parse(targetUrl)));
            return true;
        } else if (targetUrl.startsWith("tel:")) {
            startHandlingApp(new Intent(Intent.ACTION_DIAL, Uri.parse(targetUrl)));
            return true;
        } else if (targetUrl.startsWith("market://details")) {
            startHandlingApp(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
            return true;
        } else if (targetUrl.contains(".pdf")) {
            PdfFragment.newInstance(targetUrl).showFragment(this, "pdf_fragment");
            return true;
        } else if (!isWhiteListedHost(targetUrl)) {
            // Hosts outside the whitelist leave the WebView for an external viewer; only
            // whitelisted hosts return false and load in place.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl)));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the app that handles a mail, phone or store link. Without one the page stays as it is.
     */
    private void startHandlingApp(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logInfo("railapp", "BaseWebViewActivity " + e);
        }
    }

    protected TorverelToolbar getToolbar() {
        return binding.toolbar;
    }

    protected WebView getWebView() {
        return binding.webView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug("railapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
    }

    @Override
    public void onBackPressed() {
        // Back presses never go straight to finish while the WebView has history to go back
        // through.
        goBackOrFinish();
    }

    @Override
    public void onClick(View v) {
        // Only the retry text is handled; other views routed here do nothing.
        switch (v.getId()) {
            case R.id.text_retry:
                reloadPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the clients and settings, including the user agent, must be in place
        // before loadInitialUrl so that the first request already goes through the hooks.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview);
        binding.textRetry.setOnClickListener(this);
        App.applyToolbarSkin(this, binding.toolbar);
        setupToolbar(binding.toolbar);
        setupWebViewClient();
        setupChromeClient();
        setupWebSettings();
        loadInitialUrl();
    }

    @Override
    protected void onDestroy() {
        Logger.logDebug("railapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        super.onDestroy();
        // Clears after super.onDestroy. The databases are deleted through the application context,
        // and CookieManager is shared across the process, so other WebViews in the app also lose
        // their cookies.
        getWebView().clearFormData();
        getWebView().clearCache(true);
        getWebView().clearHistory();

        App.getContext().deleteDatabase("webview.db");
        App.getContext().deleteDatabase("webviewCache.db");
        App.getContext().deleteDatabase("webviewCookiesChromium.db");
        clearCookies();
    }

    @Override
    public void onPdfAttached(PdfFragment fragment) {
        // The fragment asks for confirmation before opening. The download, finish, error and
        // cancel callbacks only show or hide the loading indicator.
        fragment.showOpenConfirmation();
    }

    protected void evaluateScript(String script) {
        Logger.logDebug("railapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + " | script = " + script);
        // The script's result is discarded because a null callback is passed.
        getWebView().evaluateJavascript(script, null);
    }

    protected void loadInitialUrl() {
        Logger.logDebug("railapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        // readUrlFromIntent must fill currentUrl before loadUrl; subclasses can override it to
        // supply the URL in another way.
        readUrlFromIntent();
        getWebView().loadUrl(currentUrl);
    }

    protected void onPageLoadStarted(WebView view, String url) {
    }

    protected void readUrlFromIntent() {
        Logger.logDebug("railapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        Intent intent = getIntent();
        // A missing "url" extra leaves currentUrl null; the exception is thrown only when there is
        // no Intent at all.
        if (null != intent) {
            currentUrl = intent.getStringExtra("url");
        } else {
            throw new IllegalArgumentException("You must set Url!");
        }
    }

    @Override
    public void onPdfDownloaded() {
        loading.hideLoading();
    }

    protected void setupChromeClient() {
        // Each override calls the CommonWebChromeClient behaviour first and then the matching
        // overridable hook.
        getWebView().setWebChromeClient(new CommonWebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                handleGeolocationPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                handleProgressChanged(view, newProgress);
            }
        });
    }

    protected void setupToolbar(TorverelToolbar toolbar) {
    }

    protected void setupWebSettings() {
        WebSettings webSettings = getWebView().getSettings();
        // Wide viewport with overview mode fits the page to the screen width. Pinch zoom works
        // while the on-screen zoom buttons stay hidden, and LOAD_NO_CACHE fetches each page from
        // the network. updateUserAgent runs last so it extends the WebView's current user agent.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(true);//ズームコントロールの有効/無効を指定
        webSettings.setDisplayZoomControls(false);//ズームコントロールを表示するかどうかを指定.
        webSettings.setSupportZoom(true);
        webSettings.setGeolocationEnabled(true); // geolocation有効
        webSettings.setDomStorageEnabled(true); // DomStorage有効
        webSettings.setSaveFormData(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//キャッシュフラグ
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        updateUserAgent();
    }

    protected void setupWebViewClient() {
        // URL decisions go to shouldOverrideUrl through handleUrlLoading, and page events go to
        // the overridable handle* hooks after the superclass runs.
        getWebView().setWebViewClient(new CommonWebViewClient() {
            @Override
            protected boolean handleUrlLoading(WebView view, String url) {
                return shouldOverrideUrl(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handlePageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                handlePageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.logInfo("railapp", "onReceivedError " + description);
                handleReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSLエラー時は読み込みを進めない
            }
        });
    }
}
