/*
 * Static helpers behind the permission fragment. One is a granted check that treats devices below
 * Android M as granted. Another is a per-permission "first request finished" flag kept in default
 * shared preferences under the permission name plus "_first_finished". The third is a
 * permanent-denial test built from that flag and the rationale flag.
 */
package jp.co.torverel.sotetsulineapplication.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.content.PermissionChecker;

public class RuntimePermissionUtils {
    public static boolean isPermissionGranted(Context context, String permission) {
        boolean isMOrLater = isMarshmallowOrLater();
        if (!isMOrLater) {
            return true;
        } else {
            return PermissionChecker.checkSelfPermission(context, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
        }
    }

    public static boolean hasFinishedFirstRequest(Context context, String permission) {
        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(permission + "_first_finished", false);
    }

    public static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isPermanentlyDenied(RuntimePermissionFragment permissionRequestFragment, String permission) {
        boolean finishedFirst = hasFinishedFirstRequest(permissionRequestFragment.getContext(), permission);
        boolean shouldShow = permissionRequestFragment.shouldShowRequestPermissionRationale(permission);
        // True only when an earlier request has finished and the system no longer offers a
        // rationale. Before any request the rationale flag is also false, which is why the stored
        // flag is needed to tell the two apart.
        return finishedFirst && !shouldShow;
    }

    public static boolean isGrantResult(int grantResult) {
        return grantResult == PermissionChecker.PERMISSION_GRANTED;
    }

    public static boolean markFirstFinished(Context context, String permission) {
        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously and returns whether the write succeeded.
        return prefs.edit().putBoolean(permission + "_first_finished", true).commit();
    }

}
