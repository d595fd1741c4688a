/*
 * Reports whether the device has a connected network right now, using the ConnectivityManager from
 * the app context; it is false when there is no active network at all.
 */
package jp.co.torverel.sotetsulineapplication.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jp.co.torverel.sotetsulineapplication.App;

/**
 * ネットワーク状態
 */
public final class NetworkUtil {

    /**
     * @return 接続中のネットワークがあればtrue
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
