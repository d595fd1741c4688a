// Stand-in for the popinfo push SDK's entry point, which no registry here serves. No push server
// can be had: the id is made and kept on the device, and pushes are stored and shown here.
package jp.iridge.popinfo.sdk;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.Notification;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import jp.iridge.popinfo.sdk.callback.PopinfoBaseCallback;

public final class Popinfo {

    /** Empty until start has ended the opt-in. */
    public static String getPopinfoId(Context context) {
        return PopinfoStore.prefs(context).getString("id", "");
    }

    public static void setToken(Context context, String token) {
        PopinfoStore.prefs(context).edit().putString("token", token).apply();
        PopinfoStore.callback(context).onTokenRegistered(context, token);
    }

    public static void registerReceiver(Context context, PopinfoLocalBroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(PopinfoLocalBroadcastReceiver.ACTION_OPT_IN_ENDED);
        filter.addAction(PopinfoLocalBroadcastReceiver.ACTION_GOT_POPINFO_ID);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * On the main looper: ends the opt-in, then makes and stores the id with its default segments
     * (default_segments.properties), telling the callback and the registered receivers each step in
     * that order. Does nothing once the id exists.
     */
    public static void start(Activity activity) {
        final Context context = activity.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!getPopinfoId(context).isEmpty()) {
                    return;
                }
                PopinfoBaseCallback callback = PopinfoStore.callback(context);
                LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
                callback.onOptInStarted(context);
                callback.onOptInEnded(context, true, false);
                lbm.sendBroadcastSync(new Intent(PopinfoLocalBroadcastReceiver.ACTION_OPT_IN_ENDED)
                        .putExtra("success", true).putExtra("required", false));
                String id = UUID.randomUUID().toString();
                PopinfoStore.prefs(context).edit().putString("id", id).commit();
                // The push server gives a new device its default segments.
                Properties defaults = new Properties();
                try (InputStream in = Popinfo.class.getResourceAsStream("default_segments.properties")) {
                    defaults.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                for (String category : defaults.stringPropertyNames()) {
                    PopinfoUtils.setSegments(context, category, defaults.getProperty(category).split(","));
                }
                callback.onGotPopinfoId(context, id);
                lbm.sendBroadcastSync(new Intent(PopinfoLocalBroadcastReceiver.ACTION_GOT_POPINFO_ID).putExtra("id", id));
            }
        });
    }

    /**
     * Stores the message the push carries (data title, content, content_type, url, icon), then
     * unless turned off in the settings screen posts a notification and opens the popup.
     */
    public static void fcmMessageHandler(Context context, RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        ContentValues v = new ContentValues();
        v.put("title", data.get("title"));
        v.put("content", data.get("content"));
        v.put("content_type", data.get("content_type"));
        v.put("url", data.get("url"));
        v.put("icon", data.get("icon"));
        v.put("sent", System.currentTimeMillis());
        long id = PopinfoStore.db(context).insert("message", null, v);

        Intent payload = new Intent();
        for (Map.Entry<String, String> e : data.entrySet()) {
            payload.putExtra(e.getKey(), e.getValue());
        }
        payload.putExtra("id", String.valueOf(id))
                .putExtra("has_detail", String.valueOf(!TextUtils.isEmpty(data.get("content"))))
                .putExtra("link_url", data.get("url"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PopinfoBaseCallback callback = PopinfoStore.callback(context);
        callback.onReceivedPushMessage(context, payload);
        if (!PopinfoStore.prefs(context).getBoolean("push", true)) {
            return;
        }

        Intent tap = new Intent(payload).setClass(context, callback.updateMessageActivity(context)).putExtra("tap", true);
        PendingIntent pi = PendingIntent.getActivity(context, (int) id, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        Notification n = callback.onNotificaitonAppeared(context, appName.toString(), data.get("title"), null, pi);
        if (n != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(PopinfoUiUtils.TAG, (int) id, n);
        }
        if (PopinfoStore.prefs(context).getBoolean("popup", true) && callback.onPopupViewAppeared(context, String.valueOf(id))) {
            context.startActivity(new Intent(payload).setClass(context, callback.updatePopupActivity(context)));
        }
    }
}
