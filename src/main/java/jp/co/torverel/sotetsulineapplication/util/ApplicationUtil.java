/*
 * Version helpers: compareVersions orders two dotted numeric version strings segment by segment,
 * and getAppVersionName reads the installed app's versionName from PackageManager.
 */
package jp.co.torverel.sotetsulineapplication.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.StringTokenizer;

public class ApplicationUtil {

    /**
     * アプリのバージョン番号チェック、比較
     * @param appVersionNum アプリバージョン
     * @param remoteVersionNum APIで取得したバージョン
     * @return アプリバージョンが大きければ 1、小さければ -1、同じなら 0
     */
    public static int compareVersions(String appVersionNum, String remoteVersionNum){
        // StringTokenizer skips consecutive dots, so empty segments vanish and 1..2 counts as two
        // tokens.
        StringTokenizer strRemoteVersion = new StringTokenizer(remoteVersionNum, ".", false);
        StringTokenizer strAppVersion = new StringTokenizer(appVersionNum, ".", false);

        // The shorter version is padded with .0 segments until both have the same count, so 1.2
        // against 1.2.1 is compared as 1.2.0 against 1.2.1.
        if (strRemoteVersion.countTokens() != strAppVersion.countTokens()) {
            if (strRemoteVersion.countTokens() > strAppVersion.countTokens()) {
                final StringBuilder appVersionDigitAdjusted = new StringBuilder(appVersionNum);
                final int diff = strRemoteVersion.countTokens() - strAppVersion.countTokens();
                for (int i = 0; i < diff; i++) {
                    appVersionDigitAdjusted.append(".0");
                }
                strAppVersion = new StringTokenizer(appVersionDigitAdjusted.toString(), ".", false);
            } else {
                final StringBuilder remoteVersionDigitAdjusted = new StringBuilder(remoteVersionNum);
                final int diff = strAppVersion.countTokens() - strRemoteVersion.countTokens();
                for (int i = 0; i < diff; i++) {
                    remoteVersionDigitAdjusted.append(".0");
                }
                strRemoteVersion = new StringTokenizer(remoteVersionDigitAdjusted.toString(), ".", false);
            }
        }

        // Segments compare as integers, so 1.10 is newer than 1.9, and the first differing segment
        // decides; 1.2.0 against 1.2.1 returns -1 at the third segment. A non-numeric segment
        // makes Integer.valueOf throw NumberFormatException.
        while (strRemoteVersion.hasMoreTokens()) {
            int app = Integer.valueOf(strAppVersion.nextToken());
            int remote = Integer.valueOf(strRemoteVersion.nextToken());
            if (app > remote) {
                return 1;
            } else if (remote == app) {
                continue;
            } else {
                return -1;
            }
        }
        return 0;
    }

    /**
     * このアプリのバージョンを取得します
     *
     * @param context Context
     * @return このアプリのバージョン名
     */
    public static String getAppVersionName(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        String version = "";

        // If the app's own package is not found, the stack trace is printed and the empty string
        // is returned.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
