/*
 * Headless fragment that finds the device's current location once and hands it to the hosting
 * parent fragment or activity. show() adds it under a tag, onAttach picks up the
 * OnLocationCheckCallback, and onActivityCreated creates the clients and calls
 * checkLocationAndStart. That method asks for fine-location permission if needed, then picks a
 * path from the stored priority and which providers are on: the fused client after a settings
 * check, or LocationManager GPS. The first fresh fix, or null after a 30-second timeout, goes to
 * the callback, which is then cleared. Updates are then removed and the fragment dismisses itself;
 * checkingFlag blocks overlapping settings checks.
 */
package jp.co.torverel.sotetsulineapplication.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.permission.PermissionRationale;
import jp.co.torverel.sotetsulineapplication.permission.PermissionResults;
import jp.co.torverel.sotetsulineapplication.permission.RuntimePermissionCallback;
import jp.co.torverel.sotetsulineapplication.permission.RuntimePermissionFragment;
import jp.co.torverel.sotetsulineapplication.permission.RuntimePermissionUtils;
import jp.co.torverel.sotetsulineapplication.util.Logger;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

/**
 * 現在地を確認するFragment.
 * Google Play Serviceの位置特定サービスがサポートされているデバイスでのみで使用できます。
 */
public class LocationCheckerFragment extends BaseFragment {
    /**
     * Captured in onActivityCreated; used as the context for permission checks, system services
     * and the settings Task listeners.
     */
    private FragmentActivity activity;
    /**
     * Set only by show(); when it is null, dismiss() does nothing.
     */
    private FragmentManager fragmentManager;
    private FusedLocationProviderClient fusedLocationClient;
    private LocationManager locationManager;
    /**
     * Non-null only while fused updates are registered; stopLocationUpdates unregisters it and
     * nulls it.
     */
    private LocationCallback locationCallback;
    /**
     * Non-null only while LocationManager GPS updates are registered; cleared in the same way as
     * locationCallback.
     */
    private LocationListener locationListener;
    /**
     * Rebuilt by createLocationRequest on every start; buildLocationSettingsRequest reads it, so
     * it must be created first.
     */
    private LocationRequest locationRequest;
    private LocationSettingsRequest locationSettingsRequest;
    private SettingsClient settingsClient;
    /**
     * Created in onActivityCreated and bound to the looper of the thread that runs it; it carries
     * only the timeout message (what == 1).
     */
    private FinishHandler finishHandler;
    // 取得済みでないか判定するための判定中フラグです
    private Boolean checkingFlag;
    /**
     * Saved by onRationaleRequired so that onDialogResult can request the permissions again after
     * the user taps OK.
     */
    private List<PermissionRationale> rationales;
    private RuntimePermissionFragment permissionFragment;

    // RuntimePermission Listener
    RuntimePermissionCallback permissionCallback = new RuntimePermissionCallback() {

        // Saves the fragment and rationales, then shows the explanation dialog with request code 1
        // unless the rationale check marks it permanently denied; the return value is the inverse
        // of whether the dialog was shown.
        @Override
        public boolean onRationaleRequired(RuntimePermissionFragment fragment, List<PermissionRationale> rationales) {

            LocationCheckerFragment.this.permissionFragment = fragment;
            LocationCheckerFragment.this.rationales = rationales;

            boolean shouldShow = true;

            for (PermissionRationale rationale : rationales) {
                boolean isDenied = RuntimePermissionUtils.isPermanentlyDenied(fragment, rationale.getPermissionName());
                shouldShow = !isDenied;
            }

            if (shouldShow) {
                CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder(LocationCheckerFragment.this);
                builder.setPositiveLabel(android.R.string.ok);
                builder.setMessage(R.string.permission_require_location);
                builder.setCancelable(false);
                builder.setRequestCode(1);
                builder.show();
            }

            return !shouldShow;
        }

        // A grant re-enters checkLocationAndStart, which now passes its permission check. A
        // permanent denial shows a dialog with request code 2, whose answer dismisses this
        // fragment. Any other denial dismisses at once.
        @Override
        public void onPermissionsResult(SimpleArrayMap<String, PermissionResults> results) {
            PermissionResults permission = results.get(Manifest.permission.ACCESS_FINE_LOCATION);

            if (permission.isGranted()) {
                checkLocationAndStart();

            } else {
                if (permission.isPermanentlyDenied()) {
                    CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder(LocationCheckerFragment.this);
                    builder.setPositiveLabel(android.R.string.ok);
                    builder.setMessage(R.string.permission_require_location_denied);
                    builder.setCancelable(false);
                    builder.setRequestCode(2);
                    builder.show();

                } else {
                    dismiss();
                }
            }
            RuntimePermissionFragment fragment = new RuntimePermissionFragment();
            fragment.cleanup(activity);
        }


        @Override
        public void onAllPermissionsGranted() {
            RuntimePermissionFragment fragment = new RuntimePermissionFragment();
            fragment.cleanup(activity);
        }
    };

    /**
     * 位置特定結果通知のリスナー.
     */
    public interface OnLocationCheckCallback {
        void onLocationCheckStarted();

        void onLocationCheckFinished(LocationResult result);
    }

    /**
     * Set in onAttach and nulled after the first delivery in every result path, so
     * onLocationCheckFinished runs at most once per attach.
     */
    private OnLocationCheckCallback callback;

    /**
     * ハンドラ.
     * 指定時間内に位置が確定しない時に終了させる
     */
    class FinishHandler extends Handler {

        /**
         * Message 1 is the timeout posted by startTimeoutTimer. It reports a null result, then
         * stopLocationUpdates unregisters and dismisses. onLocationAcquired removes the message
         * after a success.
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // 現在地情報は取得できなかった
                if (callback != null) {
                    callback.onLocationCheckFinished(null);
                    callback = null;
                }
                stopLocationUpdates();
            }
        }
    }

    public static LocationCheckerFragment newInstance() {
        return new LocationCheckerFragment();
    }

    /**
     * Looks up this fragment by its own tag and does nothing if it is absent.
     * commitAllowingStateLoss lets the removal go through even after the activity state has been
     * saved.
     */
    private void removeFragmentByTag(FragmentManager fm) {
        Logger.logDebug("transitapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        Fragment fragment = fm.findFragmentByTag(getTag());
        if (fragment == null) return;
        FragmentTransaction trans = fm.beginTransaction();
        trans.remove(fragment);
        trans.commitAllowingStateLoss();
    }

    /**
     * Same lookup as removeFragmentByTag. dismiss() calls remove first and then detach, each as a
     * separate transaction.
     */
    private void detachFragmentByTag(FragmentManager fm) {
        Logger.logDebug("transitapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        Fragment fragment = fm.findFragmentByTag(getTag());
        if (fragment == null) return;
        FragmentTransaction trans = fm.beginTransaction();
        trans.detach(fragment);
        trans.commitAllowingStateLoss();
    }

    /**
     * タイムアウト用のタイマーを仕掛ける.
     */
    private void startTimeoutTimer() {
        // Notifies the start, then schedules message 1 after 30 * 1000 = 30000 ms. A success or a
        // settings failure must remove it.
        Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        if (callback != null) {
            callback.onLocationCheckStarted();
        }

        finishHandler.sendEmptyMessageDelayed(1, 30 * 1000);
    }

    /**
     * 高精度の測位開始.
     */
    private void startHighAccuracyCheck() {
        // The order matters: the settings request is built from locationRequest, and the
        // verification uses that settings request.
        Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        createLocationRequest(LocationRequest.PRIORITY_HIGH_ACCURACY);
        buildLocationSettingsRequest();
        verifyLocationSettings();
    }

    // 権限チェック
    private void checkLocationAndStart() {
        // Example: the stored priority is high accuracy, GPS is on, network is off, no earlier
        // failure is recorded and isPermitLocationNotHigh is true, so startGpsUpdates runs. If
        // both providers are off, it still tries high accuracy and records the failure. Any later
        // call with a provider off then goes straight to stopLocationUpdates, which dismisses
        // without calling the callback.
        Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        if (!RuntimePermissionUtils.isPermissionGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            RuntimePermissionFragment fragment = new RuntimePermissionFragment();
            fragment.start(activity, permissionCallback, Manifest.permission.ACCESS_FINE_LOCATION);

        } else {

            boolean isGpsEnabled = false;
            boolean isNetworkEnabled = false;

            // GPSが有効か判定するのに使用します
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

            // The getProvider check comes first, so a device lacking a provider counts it as
            // disabled.
            if (locationManager.getProvider(LocationManager.GPS_PROVIDER) != null &&
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                isGpsEnabled = true;
            }

            if (locationManager.getProvider(LocationManager.NETWORK_PROVIDER) != null &&
                    locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                isNetworkEnabled = true;
            }

            // Only the two priorities handled below start anything; any other stored value falls
            // through the switch, and nothing runs.
            int priority = TorverelPreferenceManager.getInstance().getRequestLocationPriority();

            switch (priority) {
                case LocationRequest.PRIORITY_HIGH_ACCURACY:
                    if (isGpsEnabled && isNetworkEnabled) { // GPSネットワーク有効
                        startHighAccuracyCheck();

                    } else {
                        // GPSかネットワークのどちらかが無効
                        if (TorverelPreferenceManager.getInstance().isLocationDisabled()) { // 以前に失敗している
                            stopLocationUpdates();

                        } else {
                            if (TorverelPreferenceManager.getInstance().isPermitLocationNotHigh()) {
                                if (isGpsEnabled && !isNetworkEnabled) { // GPSのみ有効（ネットワークが無効）
                                    startGpsUpdates();

                                } else if (!isGpsEnabled && isNetworkEnabled) { // ネットワークのみ有効（GPSが無効）
                                    startBalancedCheck();

                                } else { // GPS・ネットワークともに無効なので失敗を記録しておく
                                    startHighAccuracyCheck();
                                    TorverelPreferenceManager.getInstance().setLocationDisabled(true);
                                }

                            } else {
                                startHighAccuracyCheck();
                            }
                        }
                    }
                    break;

                // Network is preferred here. GPS is used only when network is off, GPS is on and
                // isPermitLocationNotLow allows it. Otherwise the balanced check still runs, and
                // its settings check may prompt the user.
                case LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY:
                    if (isNetworkEnabled) {
                        startBalancedCheck();

                    } else {
                        // ネットワークが無効のときは、GPSで確認
                        if (isGpsEnabled && TorverelPreferenceManager.getInstance().isPermitLocationNotLow()) { // GPSのみ有効
                            startGpsUpdates();

                        } else {
                            startBalancedCheck();
                        }
                    }
                    break;
            }
        }
    }

    // 省電力測位をスタート
    private void startBalancedCheck() {
        Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        createLocationRequest(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        buildLocationSettingsRequest();
        verifyLocationSettings();
    }

    // GPSのみを使用して測位する
    // 位置特定サービス（LocationManager）を使用
    private void startGpsUpdates() {
        Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        createLocationListener();
        // A minimum time of 500 ms and a minimum distance of 0 mean every fix is delivered.
        // Permission was already confirmed in checkLocationAndStart, and the timeout starts right
        // after registering.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500L, 0.0f, locationListener);
        startTimeoutTimer();
    }

    /**
     * Each unregister step is null-guarded, so this works whichever path ran or if none did.
     * Resetting checkingFlag lets a later start verify the settings again.
     */
    private void stopLocationUpdates() {
        // Gps Serviceの解除
        Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        if (locationCallback != null) {
            fusedLocationClient.removeLocationUpdates(locationCallback);
            locationCallback = null;
        }
        // LocationManagerの解除
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }

        checkingFlag = false;
        dismiss();
    }

    // 位置情報設定の確認用リクエストを生成する
    private void buildLocationSettingsRequest() {
        Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        locationSettingsRequest = builder.build();
    }

    /**
     * checkingFlag stops a second check while one is pending. On success, fused updates are
     * registered on the current looper and the timeout starts. RESOLUTION_REQUIRED opens the
     * system resolution with request code 1 and dismisses this fragment.
     * SETTINGS_CHANGE_UNAVAILABLE only clears the flag; other codes leave it set.
     */
    private void verifyLocationSettings() {
        Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        if (checkingFlag) {
            return;
        }
        checkingFlag = true;
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(locationSettingsRequest);
        task.addOnSuccessListener(activity, new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

                createLocationCallback();
                fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());

                startTimeoutTimer();
            }
        });
        task.addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

                // Clears any pending timeout so it cannot report null for a check that has already
                // failed.
                finishHandler.removeMessages(1);

                // The failure is cast to ApiException to read its status code.
                int statusCode = ((ApiException) exception).getStatusCode();
                switch (statusCode) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) exception;
                            resolvable.startResolutionForResult(activity, 1);
                            LocationCheckerFragment.this.dismiss();
                        } catch (IntentSender.SendIntentException sie) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        checkingFlag = false;
                        break;
                }
            }
        });
    }

    /*
     * 位置情報が十分に新しく、精度が足りているかどうか検証する.
     */
    public static boolean isLocationFresh(Location location) {
        long now = System.currentTimeMillis();
        long diffMillis = now - location.getTime();
        float accuracy = location.getAccuracy();

        //取得済みの最終位置情報（＝lastLocation）が2分以内のものであれば、それを位置情報として受け入れる。
        boolean isRecent = (diffMillis > -300000 && diffMillis < 120000);
        //取得位置情報の精度が1000m以内である
        boolean isAccurate = (accuracy <= 1000);

        boolean result = (isRecent && isAccurate);
        Logger.logDebug("LocationChecker", "LocationChecker#" + new Throwable().getStackTrace()[0].getMethodName() + " " + location.getLatitude() + " / " + location.getLongitude() + " [result : " + result + "] [accuracy : " + accuracy + "]");

        return result;
    }

    /**
     * LocationCallback生成.
     */
    private void createLocationCallback() {
        Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        // Only the batch's last location is tested. Stale or imprecise results are ignored, and
        // updates keep coming until a fresh fix arrives or the timeout fires.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
                if (locationResult != null) {
                    Location location = locationResult.getLastLocation();

                    boolean fresh = isLocationFresh(location);
                    if (fresh) {
                        if (callback != null) {
                            callback.onLocationCheckFinished(locationResult);
                            callback = null;
                        }
                        onLocationAcquired();
                    }
                } else {
                    Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + " LocationResult is null");
                }
            }
        };
    }

    /**
     * LocationListener生成.
     */
    private void createLocationListener() {
        Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
                if (location != null) {
                    // Wraps the single Location in a LocationResult, so both paths give the
                    // callback the same type.
                    List<Location> list = new ArrayList<Location>();
                    list.add(location);

                    LocationResult locationResult = LocationResult.create(list);
                    boolean fresh = isLocationFresh(locationResult.getLastLocation());
                    if (fresh) {
                        if (callback != null) {
                            callback.onLocationCheckFinished(locationResult);
                            callback = null;
                        }
                        onLocationAcquired();
                    }
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // nop
            }

            @Override
            public void onProviderEnabled(String provider) {
                // nop
            }

            @Override
            public void onProviderDisabled(String provider) {
                // nop
            }
        };
    }

    private void createLocationRequest(int priority) {
        Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        // Asks for fixes every 500 ms and accepts them as often as every 250 ms; the priority
        // comes from the caller's chosen path.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(500L);
        locationRequest.setFastestInterval(250L);
        locationRequest.setPriority(priority);
    }

    public void dismiss() {
        Logger.logDebug("transitapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        if (fragmentManager != null) {
            removeFragmentByTag(fragmentManager);
            detachFragmentByTag(fragmentManager);
        }
    }

    /**
     * Code 1 with OK and saved rationale data requests the permissions again and returns. Code 2
     * dismisses on any button. Code 1 with another button, or without the data, does nothing.
     */
    @Override
    public void onDialogResult(int requestCode, int which, Bundle args) {

        if (requestCode == 1) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if ((permissionFragment != null) && (rationales != null)) {
                    permissionFragment.requestPermissionList(rationales);
                    return;
                }
            }
        }

        // 許可しない場合も
        if (requestCode == 2) {
            dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logDebug("transitapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        activity = getActivity();

        // Everything that checkLocationAndStart's paths use must exist before the call below.
        // checkingFlag is a Boolean unboxed in verifyLocationSettings, so it must not be left
        // null.
        checkingFlag = false;
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        settingsClient = LocationServices.getSettingsClient(activity);
        finishHandler = new FinishHandler();

        checkLocationAndStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.logDebug("transitapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        Object parent = getParentFragment();
        if (parent == null) {
            parent = getActivity();
            if (parent == null || !(parent instanceof OnLocationCheckCallback)) {
                throw new IllegalStateException();
            }
        }
        callback = (OnLocationCheckCallback) parent;
    }

    /**
     * Stores the manager that dismiss() needs. The fragment is added only if the tag is unused and
     * the activity is not destroyed, using a plain commit.
     */
    public void show(FragmentActivity activity, String tag) {
        Logger.logDebug("transitapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(tag) == null) {
            if (!activity.isDestroyed()) {
                FragmentTransaction trans = fragmentManager.beginTransaction();
                trans.add(this, tag);
                trans.commit();
            }
        }
    }

    /**
     * Cancels the timeout before stopping, so a null result cannot follow the successful one
     * already delivered.
     */
    public void onLocationAcquired() {
        Logger.logDebug("LocationChecker", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        if (finishHandler != null) {
            finishHandler.removeMessages(1);
        }
        stopLocationUpdates();
    }
}
