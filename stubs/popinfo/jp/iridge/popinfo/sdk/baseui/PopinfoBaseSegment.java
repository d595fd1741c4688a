// Stand-in for the popinfo push SDK's profile form screen base, which no registry here serves.
package jp.iridge.popinfo.sdk.baseui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import jp.iridge.popinfo.sdk.PopinfoUtils;

public abstract class PopinfoBaseSegment extends Activity {

    /** Loads the form of PopinfoUtilsAsync.getSegmentForm, whose answers come back through "popinfo". */
    protected void loadData(final Context context, WebView webView, String data) {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public boolean setSegment(String category, String value) {
                return PopinfoUtils.setSegments(context, category, new String[]{value});
            }
        }, "popinfo");
        webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "utf-8", null);
    }

    /** The form could not be had: says so, and closes the screen on OK. */
    protected void showSegmentErrorDialog() {
        new AlertDialog.Builder(this).setMessage("プロフィールの入力画面を読み込めませんでした")
                .setCancelable(false).setPositiveButton(android.R.string.ok, (dialog, which) -> finish()).show();
    }
}
