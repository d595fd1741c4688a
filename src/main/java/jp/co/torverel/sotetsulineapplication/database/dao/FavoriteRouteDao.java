/*
 * Maps rows of the favorite_route table to objects and reads and writes them through
 * TorverelProvider. Each query method has two modes. With a callback, it starts an
 * AsyncQueryHandler operation, returns null or false at once, and later reports through the
 * callback. Without a callback, it queries the ContentResolver directly and returns the result.
 * Rows pass from a Cursor through ContentValues into fields, and back out through toContentValues
 * for writes.
 */
package jp.co.torverel.sotetsulineapplication.database.dao;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.database.QueryCallback;
import jp.co.torverel.sotetsulineapplication.database.TorverelProvider;

public class FavoriteRouteDao extends BaseDao implements Serializable{

    public static final String TABLE_NAME = "favorite_route";
    public static final String PATH_DEFAULT = TABLE_NAME;
    public static final String FIELD_ID = "_id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_URL = "url";

    /**
     * Resolves to the provider's favorite_route path, which the provider uses as the table name.
     */
    public static final Uri CONTENT_URI =
            TorverelProvider.CONTENT_URI.buildUpon().appendPath(PATH_DEFAULT).build();

    /**
     * A null id marks an object that is not yet stored, and save then inserts instead of updating.
     */
    private Long _id;
    private String name;
    private String url;

    public static FavoriteRouteDao get(){
        return new FavoriteRouteDao();
    }

    /**
     * Fills this instance in place and returns it, so calls can be chained after get().
     */
    private FavoriteRouteDao fromContentValues(ContentValues values){
        this._id = values.getAsLong(FIELD_ID);
        this.name = values.getAsString(FIELD_NAME);
        this.url = values.getAsString(FIELD_URL);

        return this;
    }

    /**
     * save passes false, so _id is never written and the database assigns it on insert.
     */
    private ContentValues toContentValues(boolean exportId){
        ContentValues cv = new ContentValues();
        if (exportId){
            cv.put(FIELD_ID, this._id);
        }
        cv.put(FIELD_NAME, this.name);
        cv.put(FIELD_URL, this.url);

        return cv;
    }

    public static String[] getProjection(){
        return new String[]{
                FIELD_ID,
                FIELD_NAME,
                FIELD_URL
        };
    }

    // ---------- getter / setter ----------
    public Long getId(){ return this._id; }
    public String getName(){ return this.name; }
    public String getUrl(){ return this.url; }
    public void setName(String name){
        this.name = name;
    }
    public void setUrl(String url){
        this.url = url;
    }

    // ---------- utility methods ----------
    public static List<FavoriteRouteDao> cursorToList(Cursor c){
        List<FavoriteRouteDao> list = new ArrayList<>();
        try {
            if (c.moveToFirst()){
                do {
                    ContentValues cv = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(c, cv);
                    list.add(FavoriteRouteDao.get().fromContentValues(cv));
                } while(c.moveToNext());
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Reads only the first row and returns null for an empty cursor; the cursor is closed in
     * either case.
     */
    public FavoriteRouteDao cursorToObject(Cursor c){
        try {
            if (c.moveToFirst()){
                ContentValues cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, cv);
                return FavoriteRouteDao.get().fromContentValues(cv);
            }
        } finally {
            c.close();
        }
        return null;
    }

    // ---------- query execute methods ----------
    public List<FavoriteRouteDao> findAll(final QueryCallback<FavoriteRouteDao> callback){
        String[] projection = getProjection();

        ContentResolver resolver = App.getInstance().getContentResolver();

        if (callback != null){
            // AsyncQueryHandler is a Handler, so it must be created on a thread with a Looper, and
            // its completion methods run on that thread.
            new AsyncQueryHandler(resolver){
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor c) {
                    super.onQueryComplete(token, cookie, c);
                    callback.onListLoaded(FavoriteRouteDao.cursorToList(c));
                }
            }.startQuery(0, null, CONTENT_URI, projection, null, null, null);
            return null;
        } else {
            Cursor c = resolver.query(CONTENT_URI, projection, null, null, null);
            return FavoriteRouteDao.cursorToList(c);
        }
    }

    public FavoriteRouteDao findById(final long id, final QueryCallback<FavoriteRouteDao> callback){
        String[] projection = getProjection();
        // Builds the selection "_id = ?", with the id passed as a bound argument.
        String selection = String.format("%s = ?", FIELD_ID);
        String[] selectionArgs = { String.valueOf(id) };

        ContentResolver resolver = App.getInstance().getContentResolver();

        if (callback != null){
            new AsyncQueryHandler(resolver){
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor c) {
                    super.onQueryComplete(token, cookie, c);
                    // A missing id reaches onFound as null.
                    callback.onFound(FavoriteRouteDao.this.cursorToObject(c));
                }
            }.startQuery(0, null, CONTENT_URI, projection, selection, selectionArgs, null);
            return null;
        } else {
            Cursor c = resolver.query(CONTENT_URI, projection, selection, selectionArgs, null);
            return FavoriteRouteDao.this.cursorToObject(c);
        }
    }

    /**
     * Updates the row with this object's _id when one is set and inserts a new row otherwise. The
     * id of an inserted row is not stored back into _id, so saving the same object again inserts
     * another row.
     */
    public boolean save(final QueryCallback<FavoriteRouteDao> callback){
        ContentValues values = toContentValues(false);

        boolean hasId = (_id != null);

        String where = null;
        String[] selectionArgs = null;
        if (hasId) {
            where = String.format("%s = ?", FIELD_ID);
            selectionArgs = new String[]{
                    String.valueOf(_id)
            };
        }

        ContentResolver resolver = App.getInstance().getContentResolver();

        if (callback != null){
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver){
                @Override
                protected void onInsertComplete(int token, Object cookie, Uri uri) {
                    super.onInsertComplete(token, cookie, uri);
                    // The provider returns a null URI when no row id is produced, which is
                    // reported as false.
                    callback.onSaved(uri != null);
                }

                @Override
                protected void onUpdateComplete(int token, Object cookie, int result) {
                    super.onUpdateComplete(token, cookie, result);
                    // An update that matches no row counts 0 and is reported as false.
                    callback.onSaved(result > 0);
                }
            };
            if (hasId) {
                handler.startUpdate(0, null, CONTENT_URI, values, where, selectionArgs);
            } else {
                handler.startInsert(0, null, CONTENT_URI, values);
            }
            // In asynchronous mode the return value carries no result; the outcome arrives through
            // onSaved.
            return false;
        } else {
            if (hasId) {
                return (resolver.update(CONTENT_URI, values, where, selectionArgs) > 0);
            } else {
                return (resolver.insert(CONTENT_URI, values) != null);
            }
        }
    }

    /**
     * Deletes the row with this object's _id, reporting true only when at least one row was
     * removed.
     */
    public boolean delete(final QueryCallback<FavoriteRouteDao> callback){
        String selection = String.format("%s = ?", FIELD_ID);
        String[] selectionArgs = {String.valueOf(_id)};

        ContentResolver resolver = App.getInstance().getContentResolver();

        if (callback != null){
            new AsyncQueryHandler(resolver){
                @Override
                protected void onDeleteComplete(int token, Object cookie, int result) {
                    super.onDeleteComplete(token, cookie, result);
                    callback.onDeleted(result > 0);
                }
            }.startDelete(0, null, CONTENT_URI, selection, selectionArgs);
            return false;
        } else {
            return (resolver.delete(CONTENT_URI, selection, selectionArgs) > 0);
        }
    }

    /**
     * Passing no selection makes the provider delete every favorite route; the result is true only
     * if the table had rows.
     */
    public boolean deleteAll(final QueryCallback<FavoriteRouteDao> callback){
        ContentResolver resolver = App.getInstance().getContentResolver();

        if (callback != null){
            new AsyncQueryHandler(resolver){
                @Override
                protected void onDeleteComplete(int token, Object cookie, int result) {
                    super.onDeleteComplete(token, cookie, result);
                    callback.onDeleted(result > 0);
                }
            }.startDelete(0, null, CONTENT_URI, null, null);
            return false;
        } else {
            return (resolver.delete(CONTENT_URI, null, null) > 0);
        }
    }

}
