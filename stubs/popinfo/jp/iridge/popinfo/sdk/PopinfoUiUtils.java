// Stand-in for the popinfo push SDK's screen helpers, which no registry here serves: they open the
// app's own screens (the manifest's activities extending the SDK's base screens).
package jp.iridge.popinfo.sdk;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import jp.iridge.popinfo.sdk.baseui.PopinfoBaseList;
import jp.iridge.popinfo.sdk.baseui.PopinfoBaseSegment;
import jp.iridge.popinfo.sdk.baseui.PopinfoBaseSettings;
import jp.iridge.popinfo.sdk.exception.InvalidArgumentException;

public final class PopinfoUiUtils {

    static final String TAG = "popinfo";

    /** The app posts no notifications but the SDK's, so all of them go. */
    public static void clearNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void clearNotification(Context context, long messageId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(TAG, (int) messageId);
    }

    /** Opens the message's link; throws when it has none. */
    public static void openUrl(Context context, String url, long messageId) throws InvalidArgumentException {
        if (TextUtils.isEmpty(url)) {
            throw new InvalidArgumentException("message " + messageId + " has no url");
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void showMessageView(Context context, long messageId) {
        Class<?> screen = PopinfoStore.callback(context).updateMessageActivity(context);
        context.startActivity(new Intent(context, screen).putExtra("id", String.valueOf(messageId)));
    }

    public static void showPopinfoList(Context context) {
        context.startActivity(new Intent(context, PopinfoStore.activity(context, PopinfoBaseList.class)));
    }

    public static void showPopinfoSettings(Context context) {
        context.startActivity(new Intent(context, PopinfoStore.activity(context, PopinfoBaseSettings.class)));
    }

    public static void showSegmentSettings(Context context) {
        context.startActivity(new Intent(context, PopinfoStore.activity(context, PopinfoBaseSegment.class)));
    }
}
