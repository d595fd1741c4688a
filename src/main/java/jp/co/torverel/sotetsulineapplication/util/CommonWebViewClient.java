/*
 * Base WebViewClient whose page lifecycle hooks do nothing and whose error callbacks defer to the
 * platform. Both shouldOverrideUrlLoading overloads, the deprecated string one and the
 * WebResourceRequest one, funnel into handleUrlLoading, so subclasses decide URL routing in one
 * place.
 */
package jp.co.torverel.sotetsulineapplication.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CommonWebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrlLoading(view, url);
    }

    @TargetApi(24)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request's Uri is converted to a string so that both overloads pass handleUrlLoading
        // the same kind of argument.
        final String url = request.getUrl().toString();
        return handleUrlLoading(view, url);
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * URL 読み込み時の処理. サブクラスでオーバーライドして使う.
     *
     * @param view Target web view
     * @param url  Target url
     * @return When true, the webview will not load the url
     */
    protected boolean handleUrlLoading(WebView view, String url) {
        throw null;
    }
}
