/*
 * Holds one permission's outcome as a pair: first is whether it was granted, second whether
 * further prompts are permanently denied.
 */
package jp.co.torverel.sotetsulineapplication.permission;

import android.util.Pair;

public class PermissionResults extends Pair<Boolean, Boolean> {

    public PermissionResults(boolean granted, boolean permanentlyDenied) {
        super(granted, permanentlyDenied);
    }

    public boolean isGranted() {
        return first;
    }

    public boolean isPermanentlyDenied() {
        return second;
    }
}
