// Part of the stand-in for the popinfo push SDK, which no registry here serves: the state it keeps
// on the device (SharedPreferences "popinfo", SQLite popinfo.db) and how it finds the app's parts.
package jp.iridge.popinfo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.iridge.popinfo.sdk.callback.PopinfoBaseCallback;
import jp.iridge.popinfo.sdk.data.PopinfoMessage;

public final class PopinfoStore extends SQLiteOpenHelper {

    private static PopinfoStore instance;

    private PopinfoStore(Context context) {
        super(context, "popinfo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, content_type TEXT, url TEXT, icon TEXT, sent INTEGER, read INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE segment (category TEXT NOT NULL, value TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized SQLiteDatabase db(Context context) {
        if (instance == null) {
            instance = new PopinfoStore(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("popinfo", Context.MODE_PRIVATE);
    }

    public static PopinfoMessage message(Context context, long id) {
        try (Cursor c = db(context).rawQuery("SELECT title, content, content_type, url, icon FROM message WHERE _id = ?", new String[]{String.valueOf(id)})) {
            if (!c.moveToFirst()) {
                return null;
            }
            PopinfoMessage m = new PopinfoMessage();
            m.id = id;
            m.title = c.getString(0);
            m.content = c.getString(1);
            m.contentType = c.getString(2);
            m.url = c.getString(3);
            m.icon = c.getString(4);
            return m;
        }
    }

    /** The app's callback is its class popinfo.PopinfoCallback under the application package. */
    public static PopinfoBaseCallback callback(Context context) {
        try {
            return (PopinfoBaseCallback) Class.forName(context.getPackageName() + ".popinfo.PopinfoCallback").getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return new PopinfoBaseCallback();
        }
    }

    /** The app's screens are the activities its manifest declares that extend the SDK's base screens. */
    public static Class<?> activity(Context context, Class<?> base) {
        try {
            for (ActivityInfo a : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                Class<?> k = Class.forName(a.name, false, PopinfoStore.class.getClassLoader());
                if (base.isAssignableFrom(k)) {
                    return k;
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no activity extends " + base.getName());
    }
}
