/*
 * Wraps a Play services LocationResult so one location check outcome can travel as a single event,
 * returned as given.
 */
package jp.co.torverel.sotetsulineapplication.event;

import com.google.android.gms.location.LocationResult;

/**
 * 位置情報チェックの結果を通知するイベント
 */
public class CheckedLocationEvent {
    private LocationResult locationResult;

    public CheckedLocationEvent(LocationResult locationResult) {
        this.locationResult = locationResult;
    }

    public LocationResult getLocationResult() {
        return locationResult;
    }
}
