/*
 * Receives the stages of a runtime permission request: a chance to explain before prompting, the
 * per-permission results, and the case where nothing needs asking.
 */
package jp.co.torverel.sotetsulineapplication.permission;

import androidx.collection.SimpleArrayMap;

import java.util.List;

public abstract class RuntimePermissionCallback {
    /**
     * @return If true is returned, runtime permission request is started.
     */
    public abstract boolean onRationaleRequired(RuntimePermissionFragment permissionRequestFragment, List<PermissionRationale> rationale);

    public abstract void onPermissionsResult(SimpleArrayMap<String, PermissionResults> resultMap);

    public abstract void onAllPermissionsGranted();
}
