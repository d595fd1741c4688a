/*
 * WebChromeClient that ignores load progress and answers every geolocation prompt by granting
 * access to the requesting origin, without retaining that choice.
 */
package jp.co.torverel.sotetsulineapplication.util;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CommonWebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    // 位置情報のパーミッション許可
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
