/*
 * Stores and reads category/key/value string rows through the app's content provider, where each
 * instance is both one row and the entry point for queries on the table. Rows move as
 * ContentValues: cursorToList and cursorToObject copy cursor rows into ContentValues and then into
 * fields, while save and bulkInsert turn fields back into ContentValues without the _id column.
 * Each query, delete and save method takes an optional QueryCallback. When the callback is null,
 * the caller blocks until the result is returned. Otherwise the work is queued on an
 * AsyncQueryHandler or AsyncTask, the method returns null or false at once, and the real outcome
 * arrives through the callback.
 */
package jp.co.torverel.sotetsulineapplication.database.dao;

import android.content.AsyncQueryHandler;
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

public class KeyValueDao extends BaseDao implements Serializable {

    /**
     * Declared above TABLE_NAME yet still holds "key_value", because both are compile-time String
     * constants and are inlined rather than read in textual order.
     */
    public static final String PATH_DEFAULT = KeyValueDao.TABLE_NAME;
    /**
     * Single URI for the whole table: the provider's base URI plus the table path. Row-level
     * operations narrow it with a selection rather than by appending an ID.
     */
    public static final Uri CONTENT_URI = TorverelProvider.CONTENT_URI.buildUpon()
            .appendPath(KeyValueDao.PATH_DEFAULT).build();

    public static final String TABLE_NAME = "key_value";
    public static final String FIELD_ID = "_id";
    public static final String FIELD_CATEGORY = "category";
    public static final String FIELD_KEY = "s_key";
    public static final String FIELD_VALUE = "s_value";

    /**
     * Null means the row has not been stored yet, and save uses that to choose insert over update.
     * Only fromContentValues sets it, so an object built with get() and setters always counts as
     * new.
     */
    private Long _id;

    private String category;

    private String key;

    private String value;

    /**
     * Turns every row of the cursor into a new instance in cursor order. An empty cursor gives an
     * empty list, not null.
     */
    public static List<KeyValueDao> cursorToList(final Cursor cursor) {
        final List<KeyValueDao> list = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    final ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, values);
                    // get() makes a fresh object for each row, so list elements never share field
                    // state.
                    list.add(KeyValueDao.get().fromContentValues(values));
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor is closed even if copying a row throws, so callers must not touch it
            // after this returns.
            cursor.close();
        }
        return list;
    }

    /**
     * Fills this instance in place and returns it for chaining. A column missing from the values
     * leaves its field null, because the ContentValues getters return null for absent keys.
     */
    private KeyValueDao fromContentValues(final ContentValues values) {
        _id = values.getAsLong(KeyValueDao.FIELD_ID);
        category = values.getAsString(KeyValueDao.FIELD_CATEGORY);
        key = values.getAsString(KeyValueDao.FIELD_KEY);
        value = values.getAsString(KeyValueDao.FIELD_VALUE);
        return this;
    }

    public static KeyValueDao get() {
        return new KeyValueDao();
    }

    /**
     * Builds a new array on each call, so callers may change the result without affecting later
     * queries.
     */
    public static String[] getProjection() {
        return new String[]{
                FIELD_ID,
                FIELD_CATEGORY,
                FIELD_KEY,
                FIELD_VALUE,
        };
    }

    /**
     * The withId flag lets insert and update paths leave _id out, so the provider keeps control of
     * the primary key.
     */
    private ContentValues toContentValues(final boolean withId) {
        final ContentValues values = new ContentValues();
        if (withId) {
            values.put(KeyValueDao.FIELD_ID, _id);
        }
        values.put(KeyValueDao.FIELD_CATEGORY, category);
        values.put(KeyValueDao.FIELD_KEY, key);
        values.put(KeyValueDao.FIELD_VALUE, value);
        return values;
    }

    /**
     * Inserts all rows in the list in one provider call and reports success only when the
     * provider's inserted count matches the list size. The receiver's own fields are not written.
     */
    public boolean bulkInsert(final List<KeyValueDao> list, final QueryCallback<KeyValueDao> callback) {
        final AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                final ContentValues[] values = new ContentValues[list.size()];
                final int size = list.size();
                for (int i = 0; i < size; i++) {
                    // Without _id, each new row gets its key from the database, even if the object
                    // came from an earlier query.
                    values[i] = list.get(i).toContentValues(false);
                }
                int result = App.getInstance().getContentResolver().bulkInsert(CONTENT_URI, values);
                // For example, 10 items with 9 reported inserted gives false. An empty list gives
                // true when the provider reports 0.
                return (result == size);
            }

            @Override
            protected void onPostExecute(final Boolean result) {
                // onPostExecute runs on the main thread in both modes, so the null check keeps the
                // synchronous mode from calling back.
                if (callback != null) {
                    callback.onSaved(result);
                }
            }
        };

        if (callback == null) {
            try {
                // The work still runs on the pool thread, but get() blocks the caller until
                // doInBackground finishes and returns its Boolean.
                return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            } catch (final ExecutionException ex) {
                ex.printStackTrace();
            } catch (final InterruptedException ex) {
                ex.printStackTrace();
            }
            // Reached only after an exception from get() has been printed, so failure and "not all
            // rows inserted" look the same to the caller.
            return false;
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // This false is only a placeholder. The real result comes later through
            // callback.onSaved.
            return false;
        }
    }

    /**
     * Reads only the first row, and any further rows are ignored. Returns null for an empty
     * cursor, and closes the cursor in every case.
     */
    public KeyValueDao cursorToObject(final Cursor cursor) {
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            final ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            final KeyValueDao dao = new KeyValueDao();
            dao.fromContentValues(values);
            return dao;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the row whose _id equals this object's ID and reports whether at least one row was
     * removed.
     */
    public boolean delete(final QueryCallback<KeyValueDao> callback) {
        final String where = String.format("%s = ?", KeyValueDao.FIELD_ID);
        final String[] selectionArgs = new String[1];
        // String.valueOf on a null Long gives the text "null", so an unsaved object sends that
        // text as the argument.
        selectionArgs[0] = String.valueOf(_id);
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            // The AsyncQueryHandler delivers onDeleteComplete on the thread that created it, so
            // this path must be called from a thread with a Looper.
            new AsyncQueryHandler(resolver) {
                @Override
                protected void onDeleteComplete(int token, Object cookie, int result) {
                    super.onDeleteComplete(token, cookie, result);
                    callback.onDeleted(result > 0);
                }
            }.startDelete(0, null, KeyValueDao.CONTENT_URI, where, selectionArgs);
            return false;
        } else {
            final int result = resolver.delete(KeyValueDao.CONTENT_URI, where, selectionArgs);
            return (result > 0);
        }
    }

    /**
     * A null selection passes no filter, so every row under the table URI is deleted. The result
     * is false when the table was already empty.
     */
    public boolean deleteAll(final QueryCallback<KeyValueDao> callback) {
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            new AsyncQueryHandler(resolver) {
                @Override
                protected void onDeleteComplete(int token, Object cookie, int result) {
                    super.onDeleteComplete(token, cookie, result);
                    callback.onDeleted(result > 0);
                }
            }.startDelete(0, null, KeyValueDao.CONTENT_URI, null, null);
            return false;
        } else {
            final int result = resolver.delete(KeyValueDao.CONTENT_URI, null, null);
            return (result > 0);
        }
    }

    /**
     * With a callback this returns null, and the list arrives through onListLoaded after
     * cursorToList has closed the query cursor.
     */
    public List<KeyValueDao> findAll(final QueryCallback<KeyValueDao> callback) {
        final String[] projection = getProjection();
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            new AsyncQueryHandler(resolver) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onListLoaded(cursorToList(cursor));
                }
            }.startQuery(0, null, KeyValueDao.CONTENT_URI, projection, null, null, null);
            return null;
        } else {
            final Cursor cursor = resolver.query(KeyValueDao.CONTENT_URI, projection, null, null, null);
            return cursorToList(cursor);
        }
    }

    /**
     * The category goes in as a bound selection argument, so its text is never spliced into the
     * SQL.
     */
    public List<KeyValueDao> findByCategory(final String category, final QueryCallback<KeyValueDao> callback) {
        final String[] projection = getProjection();
        final String where = String.format("%s = ?", KeyValueDao.FIELD_CATEGORY);
        final String[] selectionArgs = new String[1];
        selectionArgs[0] = category;
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            new AsyncQueryHandler(resolver) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onListLoaded(cursorToList(cursor));
                }
            }.startQuery(0, null, KeyValueDao.CONTENT_URI, projection, where, selectionArgs, null);
            return null;
        } else {
            final Cursor cursor = resolver.query(KeyValueDao.CONTENT_URI, projection, where, selectionArgs, null);
            return cursorToList(cursor);
        }
    }

    /**
     * Matches on the database _id column. No sort order is given, but _id selects at most one row.
     */
    public KeyValueDao findById(final long id, final QueryCallback<KeyValueDao> callback) {
        final String[] projection = getProjection();
        final String where = String.format("%s = ?", KeyValueDao.FIELD_ID);
        final String[] selectionArgs = new String[1];
        selectionArgs[0] = String.valueOf(id);
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            new AsyncQueryHandler(resolver) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onFound(cursorToObject(cursor));
                }
            }.startQuery(0, null, KeyValueDao.CONTENT_URI, projection, where, selectionArgs, null);
            return null;
        } else {
            final Cursor cursor = resolver.query(KeyValueDao.CONTENT_URI, projection, where, selectionArgs, null);
            return cursorToObject(cursor);
        }
    }

    /**
     * No sort order is given, so if several rows share the key, the one returned is whichever the
     * provider yields first.
     */
    public KeyValueDao findByKey(final String key, final QueryCallback<KeyValueDao> callback) {
        final String[] projection = getProjection();
        final String where = String.format("%s = ?", KeyValueDao.FIELD_KEY);
        final String[] selectionArgs = new String[1];
        selectionArgs[0] = key;
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            new AsyncQueryHandler(resolver) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onFound(cursorToObject(cursor));
                }
            }.startQuery(0, null, KeyValueDao.CONTENT_URI, projection, where, selectionArgs, null);
            return null;
        } else {
            final Cursor cursor = resolver.query(KeyValueDao.CONTENT_URI, projection, where, selectionArgs, null);
            return cursorToObject(cursor);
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

    /**
     * Inserts when _id is null and otherwise updates the row with that _id. Success means an
     * inserted URI was returned or at least one row was updated.
     */
    public boolean save(final QueryCallback<KeyValueDao> callback) {
        // The ID is kept out of the written values even on update, where it appears only in the
        // selection.
        final boolean withId = false;
        final ContentValues values = toContentValues(withId);
        final ContentResolver resolver = App.getInstance().getContentResolver();
        final boolean newDao = (_id == null);
        String where = null;
        String[] selectionArgs = null;
        if (!newDao) {
            where = String.format("%s = ?", KeyValueDao.FIELD_ID);
            selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(_id);
        }
        if (callback != null) {
            // Both completion hooks are overridden because which one fires depends on whether
            // startInsert or startUpdate is queued below.
            final AsyncQueryHandler aqh = new AsyncQueryHandler(resolver) {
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
            if (newDao) {
                aqh.startInsert(0, null, KeyValueDao.CONTENT_URI, values);
            } else {
                aqh.startUpdate(0, null, KeyValueDao.CONTENT_URI, values, where, selectionArgs);
            }
            // As in the other methods, false here only means the request was queued.
            return false;
        } else {
            final Uri uri = KeyValueDao.CONTENT_URI;
            if (newDao) {
                // The provider gives a null URI when the insert fails, so that null is mapped to
                // false.
                final Uri insertedUri = resolver.insert(uri, values);
                return (insertedUri != null);
            } else {
                final int updated = resolver.update(uri, values, where, selectionArgs);
                return (updated > 0);
            }
        }
    }

    public void setCategory(final String category) {
        this.category = category;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public void setValue(final String value) {
        this.value = value;
    }

}
