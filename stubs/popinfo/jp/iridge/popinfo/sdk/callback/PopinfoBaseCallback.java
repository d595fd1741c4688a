// Stand-in for the popinfo push SDK's callback, which no registry here serves. The SDK uses the
// app's subclass popinfo.PopinfoCallback (see PopinfoStore.callback); these are the defaults.
package jp.iridge.popinfo.sdk.callback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import jp.iridge.popinfo.sdk.PopinfoStore;
import jp.iridge.popinfo.sdk.baseui.PopinfoBaseMessageView;
import jp.iridge.popinfo.sdk.baseui.PopinfoBasePopup;
import jp.iridge.popinfo.sdk.data.PopinfoEventItem;

public class PopinfoBaseCallback {

    /** Called by Popinfo.start before the id is made. */
    public void onOptInStarted(Context context) {
    }

    public void onOptInEnded(Context context, boolean optIn, boolean empty) {
    }

    /** The notification posted for a push; tapping it opens updateMessageActivity. */
    public Notification onNotificaitonAppeared(Context context, String title, String message, Bitmap icon, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel("popinfo", title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, "popinfo").setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title).setContentText(message).setLargeIcon(icon).setContentIntent(intent).setAutoCancel(true).build();
    }

    /** A notification was tapped; true lets the SDK show the message, false means the app handled it. */
    public boolean onInfoTapAction(Context context, long informationId, String title, Intent intent) {
        return true;
    }

    /** A push is about to open the popup; false keeps it closed. */
    public boolean onPopupViewAppeared(Context context, String notificationId) {
        return true;
    }

    /** Events for the push server, which can't be had; none are sent. */
    public List<PopinfoEventItem> onPrepareSendingEvents(Context context) {
        return new ArrayList<>();
    }

    public Class<?> updatePopupActivity(Context context) {
        return PopinfoStore.activity(context, PopinfoBasePopup.class);
    }

    public Class<?> updateMessageActivity(Context context) {
        return PopinfoStore.activity(context, PopinfoBaseMessageView.class);
    }

    /** A push arrived; the intent carries its data and the stored message's "id". */
    public void onReceivedPushMessage(Context context, Intent intent) {
    }

    public void onTokenRegistered(Context context, String token) {
    }

    public void onGotPopinfoId(Context context, String id) {
    }

    /** Beacons are not scanned here, so this is not called. */
    public void onFindIBeaconDeviceIn(Context context, String orgId, int dstId, int minor, int major) {
    }

    /** Locations are not followed here, so this is not called. */
    public void onUpdateLocation(Context context, Location location) {
    }
}
