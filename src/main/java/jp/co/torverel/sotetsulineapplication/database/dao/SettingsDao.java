/*
 * Maps rows of the provider's settings table to objects holding a category, key and value, and
 * sends every query, insert, update and delete to one content URI through the app's
 * ContentResolver. Each data method has two modes: with a null callback it waits for the result
 * and returns it, and with a callback it starts the work in the background, returns null or false
 * at once and reports through the callback. Cursors returned by the provider go through
 * cursorToList or cursorToObject, which copy each row through fromContentValues and close the
 * cursor. An object's _id decides whether save updates or inserts.
 */
package jp.co.torverel.sotetsulineapplication.database.dao;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.database.QueryCallback;
import jp.co.torverel.sotetsulineapplication.database.TorverelProvider;

/**
 * One instance serves two roles: a fresh instance from get() is used to call the finder methods,
 * and the instances those methods return carry one row's data for save or delete.
 */
public class SettingsDao extends BaseDao implements Serializable {

    public static final String FIELD_ID = "_id";
    public static final String FIELD_CATEGORY = "category";
    public static final String FIELD_KEY = "s_key";
    public static final String FIELD_VALUE = "s_value";

    public static final String TABLE_NAME = "settings";
    public static final String PATH_DEFAULT = "settings";
    /**
     * The provider's base URI with the settings path appended; every operation in this class
     * addresses this single URI and narrows rows only through its where clause.
     */
    public static final Uri CONTENT_URI = TorverelProvider.CONTENT_URI.buildUpon().appendPath(PATH_DEFAULT).build();

    /**
     * Null until the object is read from the provider or inserted synchronously by save; save and
     * delete both match rows on this value.
     */
    private Long _id;
    private String category;
    private String key;
    private String value;

    /**
     * Overwrites this object's fields from the named columns and returns this, so a fresh instance
     * can be built and filled in one expression; columns missing from the values become null.
     */
    private SettingsDao fromContentValues(ContentValues values) {
        _id = values.getAsLong(FIELD_ID);
        category = values.getAsString(FIELD_CATEGORY);
        key = values.getAsString(FIELD_KEY);
        value = values.getAsString(FIELD_VALUE);
        return this;
    }

    public static SettingsDao get(){
        return new SettingsDao();
    }

    /**
     * A new array is built on each call, so callers may change it without affecting other queries.
     */
    public static String[] getProjection() {
        return new String[] {
                FIELD_ID,
                FIELD_CATEGORY,
                FIELD_KEY,
                FIELD_VALUE
        };
    }

    /**
     * save and bulkInsert pass false, so the provider chooses the id for new rows and an update
     * never rewrites the id column.
     */
    private ContentValues toContentValues(boolean withId){
        ContentValues values = new ContentValues();
        if (withId) values.put(FIELD_ID, _id);
        values.put(FIELD_CATEGORY, category);
        values.put(FIELD_KEY, key);
        values.put(FIELD_VALUE, value);
        return values;
    }

    /**
     * Always closes the cursor, even when building a row fails, so callers must not use it
     * afterwards; a cursor with no rows yields an empty list, never null.
     */
    public static List<SettingsDao> cursorToList(Cursor cursor){
        List<SettingsDao> list = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    final ContentValues data = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, data);
                    // get() supplies a new instance per row, because fromContentValues fills the
                    // instance it is called on.
                    list.add(SettingsDao.get().fromContentValues(data));
                } while (cursor.moveToNext());
            }
        }finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Reads only the first row, so when several rows match, the others are ignored.
     */
    public SettingsDao cursorToObject(Cursor cursor){
        try {
            if (cursor.moveToFirst()) {
                final ContentValues data = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, data);
                return new SettingsDao().fromContentValues(data);
            }
        }finally {
            cursor.close();
        }
        // Reached when the cursor has no rows, which the finders pass on as null.
        return null;
    }

    /**
     * Each item is converted without its id, so every item becomes a new row. True means the
     * provider reported inserting exactly as many rows as were given: for 3 items, 3 inserted
     * gives true and 2 gives false.
     */
    public boolean bulkInsert(final List<SettingsDao> list, final QueryCallback<SettingsDao> callback){
        AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                ContentValues[] values = new ContentValues[list.size()];
                for (int i = 0, l = list.size(); i < l; i++){
                    values[i] = list.get(i).toContentValues(false);
                }
                ContentResolver resolver = App.getInstance().getContentResolver();
                int size = values.length;
                int num = resolver.bulkInsert(CONTENT_URI, values);
                return num == size;
            }

            @Override
            public void onPostExecute(Boolean result) {
                if (callback != null){
                    callback.onSaved(result);
                }
            }
        };
        // Without a callback, wait for the insert and return its result
        if (callback == null) {
            try {
                // get() blocks the calling thread until doInBackground finishes and hands back its
                // Boolean.
                return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // An interrupted wait or a failure inside the background work is printed and reported
            // as false.
            return false;
        }else{
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The real result arrives later through callback.onSaved, so this false says nothing
            // about success.
            return false;
        }
    }

    /**
     * Deletes every row in the settings table. True means at least one row was removed, so an
     * already empty table gives false.
     */
    public boolean deleteAll(final QueryCallback<SettingsDao> callback){
        ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            // AsyncQueryHandler runs its completion methods on the thread whose Looper it was
            // created on, so the asynchronous path needs a calling thread with a Looper, such as
            // the main thread.
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                @Override
                protected void onDeleteComplete(int token, Object cookie, int result) {
                    super.onDeleteComplete(token, cookie, result);
                    callback.onDeleted(result > 0);
                }
            };
            handler.startDelete(0, null, CONTENT_URI, null, null);
            return false;
        }
        int result = resolver.delete(CONTENT_URI, null, null);
        return result > 0;
    }

    public boolean delete(final QueryCallback<SettingsDao> callback){
        // Only the row whose _id equals this object's is targeted; String.valueOf turns a null _id
        // into the text "null", which is then bound as the argument.
        String where = String.format("%s = ?", FIELD_ID);
        String[] args = new String[] {
                String.valueOf(_id)
        };

        ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                @Override
                protected void onDeleteComplete(int token, Object cookie, int result) {
                    super.onDeleteComplete(token, cookie, result);
                    callback.onDeleted(result > 0);
                }
            };
            handler.startDelete(0, null, CONTENT_URI, where, args);
            return false;
        }

        int result = resolver.delete(CONTENT_URI, where, args);

        return result > 0;
    }

    /**
     * With a callback the list arrives through onListLoaded and null is returned; without one the
     * query runs on the calling thread.
     */
    public List<SettingsDao> findAll(final QueryCallback<SettingsDao> callback) {
        String[] projection = getProjection();

        ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    // cursorToList closes the cursor the handler delivered, so it is not left open
                    // after the callback.
                    callback.onListLoaded(cursorToList(cursor));
                }
            };
            handler.startQuery(0, null, CONTENT_URI, projection, null, null, null);
            return null;
        } else {
            Cursor cursor = resolver.query(CONTENT_URI, projection,  null, null, null);
            return cursorToList(cursor);
        }
    }

    /**
     * Matches the category column exactly; every matching row is returned, in the order the
     * provider gives.
     */
    public List<SettingsDao> findByCategory(String category, final QueryCallback<SettingsDao> callback){
        String[] projection = getProjection();
        String where = String.format("%s = ?", FIELD_CATEGORY);
        String[] args = new String[]{
                category
        };

        ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onListLoaded(cursorToList(cursor));
                }
            };
            handler.startQuery(0, null, CONTENT_URI, projection, where, args, null);
            return null;
        } else {
            Cursor cursor = resolver.query(CONTENT_URI, projection,  where, args, null);
            return cursorToList(cursor);
        }
    }

    /**
     * Returns the row with this id or null; with a callback the result, possibly null, goes to
     * onFound.
     */
    public SettingsDao findById(long id, final QueryCallback<SettingsDao> callback) {
        String[] projection = getProjection();
        String where = String.format("%s = ?", FIELD_ID);
        String[] args = new String[]{
                String.valueOf(id)
        };

        ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onFound(cursorToObject(cursor));
                }
            };
            handler.startQuery(0, null, CONTENT_URI, projection, where, args, null);
            return null;
        } else {
            Cursor cursor = resolver.query(CONTENT_URI, projection,  where, args, null);
            return cursorToObject(cursor);
        }
    }

    /**
     * Keys are not matched with their category here, so when the same key exists in several
     * categories only the first row the provider returns is used.
     */
    public SettingsDao findByKey(String key, final QueryCallback<SettingsDao> callback) {
        String[] projection = getProjection();
        String where = String.format("%s = ?", FIELD_KEY);
        String[] args = new String[]{
                key
        };

        ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onFound(cursorToObject(cursor));
                }
            };
            handler.startQuery(0, null, CONTENT_URI, projection, where, args, null);
            return null;
        } else {
            Cursor cursor = resolver.query(CONTENT_URI, projection,  where, args, null);
            return cursorToObject(cursor);
        }
    }

    /**
     * Both conditions must hold, so this finds one key within one category; if several rows still
     * match, cursorToObject keeps only the first.
     */
    public SettingsDao findSegment(String category, String key, final QueryCallback<SettingsDao> callback){
        String[] projection = getProjection();
        String where = String.format("%s = ? and %s = ? ", FIELD_CATEGORY, FIELD_KEY);
        String[] args = new String[] {
                category,
                key
        };

        ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onFound(cursorToObject(cursor));
                }
            };
            handler.startQuery(0, null, CONTENT_URI, projection, where, args, null);
            return null;
        } else {
            Cursor cursor = resolver.query(CONTENT_URI, projection,  where, args, null);
            return cursorToObject(cursor);
        }
    }

    /**
     * The id column is never written; an update targets the row whose _id equals this object's,
     * which a synchronous insert sets. True means an insert returned a URI or an update changed at
     * least one row. With a callback the method returns false at once.
     */
    public boolean save(final QueryCallback<SettingsDao> callback){
        ContentValues values = toContentValues(false);

        ContentResolver resolver = App.getInstance().getContentResolver();

        // A row that already has an id is updated, otherwise inserted
        boolean isUpdate = _id != null;
        String where = null;
        String[] args = null;
        if (isUpdate){
            where = String.format("%s = ?", FIELD_ID);
            args = new String[]{
                    String.valueOf(_id)
            };
        }

        // Each asynchronous call gets its own handler, and token 0 and a null cookie are passed
        // because the overridden methods act on the callback alone.
        if (callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                @Override
                protected void onInsertComplete(int token, Object cookie, Uri uri) {
                    super.onInsertComplete(token, cookie, uri);
                    callback.onSaved(uri != null);
                }

                @Override
                protected void onUpdateComplete(int token, Object cookie, int result) {
                    super.onUpdateComplete(token, cookie, result);
                    callback.onSaved(result > 0);
                }
            };
            if (isUpdate) {
                handler.startUpdate(0, null, CONTENT_URI, values, where, args);
            } else {
                handler.startInsert(0, null, CONTENT_URI, values);
            }
            return false;
        }

        if (isUpdate) {
            // The count is the number of rows the provider changed; zero means no row had this _id
            // any more, reported as false.
            int result = resolver.update(CONTENT_URI, values, where, args);

            return result > 0;
        }else {
            Uri result = resolver.insert(CONTENT_URI, values);
            if (result != null) {
                // A later save of this object updates the row it has just inserted.
                _id = ContentUris.parseId(result);
            }

            return result != null;
        }
    }

    public String getCategory() {
        return category;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
