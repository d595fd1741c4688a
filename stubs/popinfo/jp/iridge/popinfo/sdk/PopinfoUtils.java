// Stand-in for the popinfo push SDK's utilities, which no registry here serves. Segments and
// messages are those stored on the device (popinfo.db).
package jp.iridge.popinfo.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public final class PopinfoUtils {

    /** The newest last known location of the enabled providers, or null. */
    public static Location getLatestLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location latest = null;
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (latest == null || l.getTime() > latest.getTime())) {
                latest = l;
            }
        }
        return latest;
    }

    /** Stored messages, newest first: _id, title, icon, sent (ms), read (1 = read). */
    public static Cursor getPopinfoMessageCursor(Context context) {
        return PopinfoStore.db(context).rawQuery("SELECT _id, title, icon, sent, read FROM message ORDER BY sent DESC, _id DESC", null);
    }

    /** One map per stored segment: key_id (its category) and value_id. */
    public static ArrayList<HashMap<String, String>> getSegments(Context context) {
        ArrayList<HashMap<String, String>> segments = new ArrayList<>();
        try (Cursor c = PopinfoStore.db(context).rawQuery("SELECT category, value FROM segment ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                HashMap<String, String> segment = new HashMap<>();
                segment.put("key_id", c.getString(0));
                segment.put("value_id", c.getString(1));
                segments.add(segment);
            }
        }
        return segments;
    }

    public static int getUnreadMessagesCount(Context context) {
        return (int) DatabaseUtils.queryNumEntries(PopinfoStore.db(context), "message", "read = 0");
    }

    /** The icon at the given URL, or the app's icon when there is none. */
    public static void setIcon(Context context, final ImageView view, final String icon) {
        view.setTag(icon);
        view.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
        if (TextUtils.isEmpty(icon)) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(icon).openStream()) {
                Bitmap b = BitmapFactory.decodeStream(in);
                view.post(() -> {
                    if (b != null && icon.equals(view.getTag())) {
                        view.setImageBitmap(b);
                    }
                });
            } catch (IOException e) {
                // the app's icon stays
            }
        }).start();
    }

    /** Replaces the category's segments; false before opt-in has given an id, or if not stored. */
    public static boolean setSegments(Context context, String category, String[] values) {
        if (Popinfo.getPopinfoId(context).isEmpty()) {
            return false;
        }
        SQLiteDatabase db = PopinfoStore.db(context);
        db.beginTransaction();
        try {
            db.delete("segment", "category = ?", new String[]{category});
            for (String value : values) {
                ContentValues v = new ContentValues();
                v.put("category", category);
                v.put("value", value);
                if (db.insert("segment", null, v) == -1) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }
}
