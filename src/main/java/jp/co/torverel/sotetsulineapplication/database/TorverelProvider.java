/*
 * Exposes the six database tables as a ContentProvider and maps each URI path directly to a table
 * name. Every operation checks the URI against the matcher codes. It then calls SQLiteDatabase
 * with getPathSegments().get(0) as the table name. Afterwards it notifies the ContentResolver so
 * that observing cursors reload. bulkInsert and applyBatch wrap their work in one transaction, so
 * a failure part way through leaves no partial writes.
 */
package jp.co.torverel.sotetsulineapplication.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.ArrayList;

import jp.co.torverel.sotetsulineapplication.App;

public class TorverelProvider extends ContentProvider {

    /**
     * The authority is built from the package name when the class loads. It must match the
     * provider's declared authority, and App.getInstance() must already be usable at that point.
     */
    private static final String authority = App.getInstance().getPackageName() + ".database.TorverelProvider";
    /**
     * The DAOs append a table name to this URI, for example CONTENT_URI plus "/favorite_route".
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + authority);

    /**
     * Set in onCreate to the shared DbHelper; every operation opens its database through it.
     */
    private SQLiteOpenHelper dbHelper;
    /**
     * URIs that match no registered path return NO_MATCH (-1), which checkUri rejects.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * These codes must mirror the ones registered in the static block below; a path added in only
     * one place is rejected by checkUri or never matched.
     */
    private static final class UriCode {
        private static final int[] codes = {
                10, // line
                20, // station
                30, // skins
                40, // skin_items
                50, // favorite_route
                60 // settings
        };
    }

    static {
        uriMatcher.addURI(authority, "line", 10);
        uriMatcher.addURI(authority, "station", 20);
        uriMatcher.addURI(authority, "skins", 30);
        uriMatcher.addURI(authority, "skin_items", 40);
        uriMatcher.addURI(authority, "favorite_route", 50);
        uriMatcher.addURI(authority, "settings", 60);
    }

    /**
     * Accepts only URIs whose match code appears in UriCode.codes and throws
     * IllegalArgumentException otherwise, before any database access.
     */
    private void checkUri(Uri uri) throws IllegalArgumentException {
        final int code = uriMatcher.match(uri);
        for (int curCode : UriCode.codes) {
            if (code == curCode) {
                return;
            }
        }
        throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    /**
     * Runs all operations in one transaction. If an OperationApplicationException is thrown,
     * setTransactionSuccessful is skipped, so endTransaction rolls back every operation and the
     * method returns null.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentProviderResult[] result = null;
        db.beginTransaction();
        try {
            result = super.applyBatch(operations);
            db.setTransactionSuccessful();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return result;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        checkUri(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // insertOrThrow turns a failed row into an exception, which skips
            // setTransactionSuccessful, so one bad row rolls back the whole batch.
            for (ContentValues value : values) {
                db.insertOrThrow(uri.getPathSegments().get(0), null, value);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // A single change notification is sent after the commit rather than one per row.
        App.getInstance().getContentResolver().notifyChange(uri, null);
        // Returns the number of values passed in; it is reached only if every insert succeeded.
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkUri(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null selection deletes every row in the table, which FavoriteRouteDao.deleteAll relies
        // on.
        int count = db.delete(uri.getPathSegments().get(0), selection, selectionArgs);
        App.getInstance().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every call throws, so callers cannot resolve a MIME type for any URI here.
        throw new UnsupportedOperationException("Unknown URI: " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // For example, a new row with id 5 on .../favorite_route yields .../favorite_route/5,
        // which is notified and returned.
        long id = db.insertOrThrow(uri.getPathSegments().get(0), null, values);
        Uri itemUri = null;
        if (id != -1) {
            itemUri = Uri.withAppendedPath(uri, String.valueOf(id));
            App.getInstance().getContentResolver().notifyChange(itemUri, null);
        }
        return itemUri;
    }

    @Override
    public boolean onCreate() {
        // Uses the application-wide context, so the helper does not depend on the provider's own
        // context.
        dbHelper = DbHelper.getInstance(App.getInstance());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int code = uriMatcher.match(uri);
        Cursor c = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // An unmatched URI falls through the switch and returns a null cursor instead of throwing
        // as the other operations do.
        switch (code){
            case 10: // line
            case 20: // station
            case 30: // skins
            case 40: // skin_items
            case 50: // favorite_route
            case 60: // settings
                checkUri(uri);
                c = db.query(uri.getPathSegments().get(0), projection, selection, selectionArgs, null, null, sortOrder);
                break;
        }
        if (c != null) {
            // Registering the request URI lets the cursor observe the notifyChange calls made by
            // insert, update and delete.
            c.setNotificationUri(App.getInstance().getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The row count returned here is how FavoriteRouteDao.save judges whether an update
        // succeeded.
        int count = db.update(uri.getPathSegments().get(0), values, selection, selectionArgs);
        App.getInstance().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
