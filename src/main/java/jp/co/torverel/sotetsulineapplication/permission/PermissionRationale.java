/*
 * Pairs a permission name with whether the platform says a rationale should be shown before asking
 * for it.
 */
package jp.co.torverel.sotetsulineapplication.permission;

import android.util.Pair;

public class PermissionRationale extends Pair<String, Boolean> {

    public PermissionRationale(String permissionName, boolean shouldShowRequestPermissionRationale) {
        super(permissionName, shouldShowRequestPermissionRationale);
    }

    public String getPermissionName() {
        return first;
    }
}
