/*
 * Runs a runtime permission request from a headless fragment that the caller adds to an activity.
 * start() stores the permissions and callback and commits the fragment under a fixed tag. When the
 * fragment is created it collects the ungranted permissions with their rationale flags. It then
 * asks the system with request code 999, either at once when rationaleDone is set or only after
 * onRationaleRequired returns true. The system's answer comes back to onRequestPermissionsResult,
 * which builds a result per permission, records that its first request finished, and reports to
 * the callback; cleanup() then takes the fragment off the activity.
 */
package jp.co.torverel.sotetsulineapplication.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
public final class RuntimePermissionFragment extends Fragment {

    private RuntimePermissionCallback callback;
    private String[] permissions;
    private boolean rationaleDone = false;
    private Context context;

    /**
     * Looks the fragment up by tag and removes it with an asynchronous commit; a null activity or
     * no fragment under that tag does nothing.
     */
    private static void removeFragment(Activity activity, String fragmentTag) {
        if (activity != null) {
            FragmentManager fm = activity.getFragmentManager();
            Fragment requestFragment = fm.findFragmentByTag(fragmentTag);
            if (requestFragment != null) {
                fm.beginTransaction().remove(requestFragment).commit();
            }
        }
    }

    /**
     * Same lookup as removeFragment, but detaches instead of removing; a null activity or missing
     * fragment is ignored.
     */
    private static void detachFragment(Activity activity, String fragmentTag) {
        if (activity != null) {
            FragmentManager fm = activity.getFragmentManager();
            Fragment requestFragment = fm.findFragmentByTag(fragmentTag);
            if (requestFragment != null) {
                fm.beginTransaction().detach(requestFragment).commit();
            }
        }
    }

    /**
     * must call after permissions request.
     */
    public void cleanup(Activity activity) {
        // Both steps look up the same fixed tag that start() adds under, and each is its own
        // commit, so the fragment is gone only once the fragment manager runs them.
        detachFragment(activity, "RuntimePermissionFragment");
        removeFragment(activity, "RuntimePermissionFragment");
    }

    /**
     * Public so that a callback which returned false from onRationaleRequired can start the
     * request later through the fragment it was given.
     */
    public void requestPermissionList(List<PermissionRationale> rationales) {
        String[] permissionArray = toPermissionArray(rationales);
        requestPermissionArray(permissionArray);
    }

    /**
     * start permission request.
     */
    public void start(Activity activity, @NonNull RuntimePermissionCallback listener, @NonNull String... permissions) {
        // Adding is skipped when a fragment with this tag already exists or the activity is
        // destroyed. The fields below are set regardless, and because commit() runs later, they
        // are in place before onCreate reads them.
        FragmentManager fm = activity.getFragmentManager();
        if (fm.findFragmentByTag("RuntimePermissionFragment") == null) {
            if (!activity.isDestroyed()) {
                fm.beginTransaction().add(this, "RuntimePermissionFragment").commit();
            }
        }

        this.permissions = permissions;
        this.callback = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A copy the system rebuilds when the activity is recreated has no permissions or callback:
        // the request belonged to the old screen, so the copy removes itself.
        if (permissions == null) {
            removeFragment(getActivity(), getTag());
            return;
        }
        requestMissingPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Keyed by permission name. It stays empty when grantResults is empty, which the platform
        // sends when the request was interrupted, so the callback then gets an empty map.
        SimpleArrayMap<String, PermissionResults> permissionResultMap = new SimpleArrayMap<>();

        if (999 != requestCode) {
            callback.onAllPermissionsGranted();
        }

        if (grantResults.length > 0) {
            for (int i = 0; i < permissions.length; ++i) {
                String permission = permissions[i];
                // Evaluated before the first-request mark is written below, so the very first
                // answer for a permission never reads as permanent. From the second request on, a
                // denial with no rationale flag counts as permanent.
                boolean permanentlyDenied = RuntimePermissionUtils.isPermanentlyDenied(this, permission);
                boolean granted = RuntimePermissionUtils.isGrantResult(grantResults[i]);
                permissionResultMap.put(permission, new PermissionResults(granted, permanentlyDenied));
                // Written once per permission to default shared preferences, so it survives
                // restarts and later results can judge permanent denial.
                if (!RuntimePermissionUtils.hasFinishedFirstRequest(context, permission)) {
                    RuntimePermissionUtils.markFirstFinished(context, permission);
                }
            }
        }

        callback.onPermissionsResult(permissionResultMap);
    }

    /**
     * If onRationaleRequired is false, RuntimePermission request is not started.
     */
    private void requestMissingPermissions() {

        // An empty permission list skips the system request entirely and reports success.
        if (permissions.length <= 0) {
            callback.onAllPermissionsGranted();
        } else {
            List<PermissionRationale> rationale = new ArrayList<>();
            for (String permission : permissions) {
                // Only ungranted permissions are collected. Example: of two permissions where the
                // first is already granted, only the second enters the rationale list and is
                // requested.
                boolean granted = RuntimePermissionUtils.isPermissionGranted(context, permission);
                if (!granted) {
                    PermissionRationale p = new PermissionRationale(permission,
                            shouldShowRequestPermissionRationale(permission));
                    rationale.add(p);
                }
            }

            if (rationale.size() > 0) {
                if (rationaleDone || callback.onRationaleRequired(this, rationale)) {
                    requestPermissionList(rationale);
                }
            } else {
                callback.onAllPermissionsGranted();
            }
        }
    }

    private String[] toPermissionArray(List<PermissionRationale> rationales) {
        // Keeps the list order, so the request array follows the order permissions were passed to
        // start().
        String[] permissionArray = new String[rationales.size()];
        int i = 0;
        for (PermissionRationale r : rationales) {
            permissionArray[i++] = r.getPermissionName();
        }
        return permissionArray;
    }

    private void requestPermissionArray(String[] permissions) {
        // An empty array is never sent to the system, and then no result callback arrives.
        if (permissions.length > 0) {
            requestPermissions(permissions, 999);
        }
    }
}
