// Stand-in for the popinfo push SDK's message screen base, which no registry here serves. It is
// opened with the stored message's "id" (a string), or from a notification tap ("tap").
package jp.iridge.popinfo.sdk.baseui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.iridge.popinfo.sdk.PopinfoStore;
import jp.iridge.popinfo.sdk.data.PopinfoMessage;

public abstract class PopinfoBaseMessageView extends Activity {

    public static class PopinfoMessageWebViewClient extends WebViewClient {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        long id = Long.parseLong(i.getStringExtra("id"));
        if (i.getBooleanExtra("tap", false) && !PopinfoStore.callback(this).onInfoTapAction(this, id, i.getStringExtra("title"), i)) {
            finish();
            return;
        }
        onInitialized(PopinfoStore.message(this, id));
    }

    /** The stored message, or null when there is none with that id. */
    protected abstract void onInitialized(PopinfoMessage message);

    /** Shows the HTML content in the web view. */
    protected WebView setPopinfoMessageWebViewSettings(WebView webView, String content) {
        webView.setVisibility(View.VISIBLE);
        webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        return webView;
    }
}
