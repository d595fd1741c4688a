/*
 * Maps rows of the line table, each holding a line number, a display position and names in four
 * languages, to objects, and moves them to and from the app's content provider. Reading goes from
 * a cursor to ContentValues and then into fields. Writing goes from fields to ContentValues
 * without _id. bulkInsert also rewrites each object's display order from its line number before
 * writing, and findAllOrdered depends on those values to sort lines. Each query, delete and save
 * method runs synchronously and returns its result when the QueryCallback is null. Otherwise it
 * queues the work, returns null or false at once, and reports the outcome through the callback.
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

public class LineDao extends BaseDao implements Serializable {

    public static final String TABLE_NAME = "line";
    public static final String PATH_DEFAULT = TABLE_NAME;
    /**
     * Single URI for the whole table: the provider's base URI plus "line". Individual rows are
     * picked out by selection clauses, not by URI segments.
     */
    public static final Uri CONTENT_URI = TorverelProvider.CONTENT_URI.buildUpon()
            .appendPath(LineDao.PATH_DEFAULT).build();

    public static final String FIELD_ID = "_id";
    public static final String FIELD_LINE_ID = "line_id";
    public static final String FIELD_DISPLAY_ORDER = "display_order";
    public static final String FIELD_NAME_JA = "name_ja";
    public static final String FIELD_NAME_EN = "name_en";
    public static final String FIELD_NAME_CN = "name_cn";
    public static final String FIELD_NAME_KO = "name_ko";

    /**
     * Null marks an object that has never been stored, and save inserts in that case. Only
     * fromContentValues sets it.
     */
    private Long _id;

    /**
     * The line's own number, kept separate from the database _id. findByLineId matches on it and
     * findAllOrdered filters on it.
     */
    private int lineId;

    /**
     * Sort key for findAllOrdered. bulkInsert overwrites it, so any value set beforehand is lost
     * on that path.
     */
    private int displayOrder;

    private String nameJa;

    private String nameEn;

    private String nameCn;

    private String nameKo;

    /**
     * Builds one new object per cursor row, in cursor order, and always closes the cursor. An
     * empty cursor gives an empty list.
     */
    public static List<LineDao> cursorToList(final Cursor cursor) {
        final List<LineDao> list = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    final ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, values);
                    list.add(LineDao.get().fromContentValues(values));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * line_id and display_order are read as Integer and unboxed into int fields, so a null or
     * missing value for either column throws NullPointerException here. The name columns simply
     * become null.
     */
    private LineDao fromContentValues(final ContentValues values) {
        _id = values.getAsLong(LineDao.FIELD_ID);
        lineId = values.getAsInteger(LineDao.FIELD_LINE_ID);
        displayOrder = values.getAsInteger(LineDao.FIELD_DISPLAY_ORDER);
        nameJa = values.getAsString(LineDao.FIELD_NAME_JA);
        nameEn = values.getAsString(LineDao.FIELD_NAME_EN);
        nameCn = values.getAsString(LineDao.FIELD_NAME_CN);
        nameKo = values.getAsString(LineDao.FIELD_NAME_KO);
        return this;
    }

    public static LineDao get() {
        return new LineDao();
    }

    /**
     * Returns a new array on each call. Column order here does not matter to fromContentValues,
     * which reads values by name.
     */
    public static String[] getProjection() {
        return new String[]{
                FIELD_ID,
                FIELD_DISPLAY_ORDER,
                FIELD_LINE_ID,
                FIELD_NAME_JA,
                FIELD_NAME_EN,
                FIELD_NAME_CN,
                FIELD_NAME_KO,
        };
    }

    /**
     * Passing false leaves _id out, so inserts get a database key and updates never rewrite the
     * key column.
     */
    private ContentValues toContentValues(final boolean withId) {
        final ContentValues values = new ContentValues();
        if (withId) {
            values.put(LineDao.FIELD_ID, _id);
        }
        values.put(LineDao.FIELD_LINE_ID, lineId);
        values.put(LineDao.FIELD_DISPLAY_ORDER, displayOrder);
        values.put(LineDao.FIELD_NAME_JA, nameJa);
        values.put(LineDao.FIELD_NAME_EN, nameEn);
        values.put(LineDao.FIELD_NAME_CN, nameCn);
        values.put(LineDao.FIELD_NAME_KO, nameKo);
        return values;
    }

    /**
     * Writes the whole list in one provider call and returns true only if the provider's inserted
     * count equals the list size. The list's objects are changed in place: each gets a new display
     * order.
     */
    public boolean bulkInsert(final List<LineDao> list, final QueryCallback<LineDao> callback) {
        final AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                final ContentValues[] values = new ContentValues[list.size()];
                final int size = list.size();
                LineDao dao;
                for (int i = 0; i < size; i++) {
                    dao = list.get(i);
                    if (dao.lineId == 1) {
                        dao.setDisplayOrder(1);
                    } else if (dao.lineId == 2) {
                        dao.setDisplayOrder(2);
                    } else {
                        dao.setDisplayOrder(0);
                    }
                    // The values are taken after setDisplayOrder, so the stored row carries the
                    // rewritten position.
                    values[i] = dao.toContentValues(false);
                }
                int result = App.getInstance().getContentResolver().bulkInsert(CONTENT_URI, values);
                // For example, 8 lines with 8 inserted gives true, and 7 inserted gives false. An
                // empty list gives true if the provider reports 0.
                return (result == size);
            }

            @Override
            protected void onPostExecute(final Boolean result) {
                if (callback != null) {
                    callback.onSaved(result);
                }
            }
        };

        // In synchronous mode get() blocks the caller until the background insert finishes. An
        // ExecutionException or InterruptedException is printed and turned into false.
        if (callback == null) {
            try {
                return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            } catch (final ExecutionException ex) {
                ex.printStackTrace();
            } catch (final InterruptedException ex) {
                ex.printStackTrace();
            }
            return false;
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return false;
        }
    }

    /**
     * Uses only the first row of the cursor and ignores the rest. Returns null when the cursor is
     * empty, and closes it in every case.
     */
    public LineDao cursorToObject(final Cursor cursor) {
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            final ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            final LineDao dao = new LineDao();
            dao.fromContentValues(values);
            return dao;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes by this object's _id and returns true when at least one row went away. An unsaved
     * object sends the text "null" as the argument.
     */
    public boolean delete(final QueryCallback<LineDao> callback) {
        final String where = String.format("%s = ?", LineDao.FIELD_ID);
        final String[] selectionArgs = new String[1];
        selectionArgs[0] = String.valueOf(_id);
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            new AsyncQueryHandler(resolver) {
                @Override
                protected void onDeleteComplete(int token, Object cookie, int result) {
                    super.onDeleteComplete(token, cookie, result);
                    callback.onDeleted(result > 0);
                }
            }.startDelete(0, null, LineDao.CONTENT_URI, where, selectionArgs);
            return false;
        } else {
            final int result = resolver.delete(LineDao.CONTENT_URI, where, selectionArgs);
            return (result > 0);
        }
    }

    /**
     * A null selection removes every row under the line URI. The synchronous result is false when
     * nothing was there to delete.
     */
    public boolean deleteAll(final QueryCallback<LineDao> callback) {
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            new AsyncQueryHandler(resolver) {
                @Override
                protected void onDeleteComplete(int token, Object cookie, int result) {
                    super.onDeleteComplete(token, cookie, result);
                    callback.onDeleted(result > 0);
                }
            }.startDelete(0, null, LineDao.CONTENT_URI, null, null);
            return false;
        } else {
            final int result = resolver.delete(LineDao.CONTENT_URI, null, null);
            return (result > 0);
        }
    }

    /**
     * Unfiltered and unsorted, so rows come back in whatever order the provider gives. With a
     * callback this returns null.
     */
    public List<LineDao> findAll(final QueryCallback<LineDao> callback) {
        final String[] projection = LineDao.getProjection();
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            new AsyncQueryHandler(resolver) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onListLoaded(cursorToList(cursor));
                }
            }.startQuery(0, null, LineDao.CONTENT_URI, projection, null, null, null);
            return null;
        } else {
            final Cursor cursor = resolver.query(LineDao.CONTENT_URI, projection, null, null, null);
            return cursorToList(cursor);
        }
    }

    /**
     * Returns lines whose line_id is below 100, sorted by display_order, for example 0, 0, 1, 2 as
     * set by bulkInsert. Lines with equal positions have no further sort key, so their relative
     * order is left to the database.
     */
    public List<LineDao> findAllOrdered(final QueryCallback<LineDao> callback) {
        final String[] projection = LineDao.getProjection();
        final ContentResolver resolver = App.getInstance().getContentResolver();
        // This fixed clause has no bound arguments, which is why null is passed for selectionArgs
        // below.
        final String where = "line_id<100";
        // No direction is given, so SQL sorts ascending and position 0 comes before 1 and 2.
        final String order = "display_order";
        if (callback != null) {
            new AsyncQueryHandler(resolver) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onListLoaded(cursorToList(cursor));
                }
            }.startQuery(0, null, LineDao.CONTENT_URI, projection, where, null, order);
            return null;
        } else {
            final Cursor cursor = resolver.query(LineDao.CONTENT_URI, projection, where, null, order);
            return cursorToList(cursor);
        }
    }

    /**
     * Matches the database _id, not the line number. For the line number, findByLineId is the
     * lookup to use.
     */
    public LineDao findById(final long id, final QueryCallback<LineDao> callback) {
        final String[] projection = LineDao.getProjection();
        final String where = String.format("%s = ?", LineDao.FIELD_ID);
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
            }.startQuery(0, null, LineDao.CONTENT_URI, projection, where, selectionArgs, null);
            return null;
        } else {
            final Cursor cursor = resolver.query(LineDao.CONTENT_URI, projection, where, selectionArgs, null);
            return cursorToObject(cursor);
        }
    }

    /**
     * No sort order is given, so if several rows share a line number, the row returned is
     * whichever comes first from the provider.
     */
    public LineDao findByLineId(final int lineId, final QueryCallback<LineDao> callback) {
        final String[] projection = LineDao.getProjection();
        final String where = String.format("%s = ?", LineDao.FIELD_LINE_ID);
        final String[] selectionArgs = new String[1];
        selectionArgs[0] = String.valueOf(lineId);
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if (callback != null) {
            new AsyncQueryHandler(resolver) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onFound(cursorToObject(cursor));
                }
            }.startQuery(0, null, LineDao.CONTENT_URI, projection, where, selectionArgs, null);
            return null;
        } else {
            final Cursor cursor = resolver.query(LineDao.CONTENT_URI, projection, where, selectionArgs, null);
            return cursorToObject(cursor);
        }
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public int getLineId() {
        return lineId;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameJa() {
        return nameJa;
    }

    public String getNameKo() {
        return nameKo;
    }

    /**
     * Inserts when _id is null and otherwise updates the row with that _id. This path writes
     * displayOrder exactly as set, without the line-number rule that bulkInsert applies.
     */
    public boolean save(final QueryCallback<LineDao> callback) {
        final boolean withId = false;
        final ContentValues values = toContentValues(withId);
        final ContentResolver resolver = App.getInstance().getContentResolver();
        final boolean newDao = (_id == null);
        String where = null;
        String[] selectionArgs = null;
        if (!newDao) {
            where = String.format("%s = ?", LineDao.FIELD_ID);
            selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(_id);
        }
        if (callback != null) {
            // Both insert and update completion hooks are overridden because only one of them
            // fires, depending on newDao.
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
                aqh.startInsert(0, null, LineDao.CONTENT_URI, values);
            } else {
                aqh.startUpdate(0, null, LineDao.CONTENT_URI, values, where, selectionArgs);
            }
            // With a callback, false only means the request was queued. The outcome comes through
            // onSaved.
            return false;
        } else {
            final Uri uri = LineDao.CONTENT_URI;
            if (newDao) {
                final Uri inserted = resolver.insert(uri, values);
                return (inserted != null);
            } else {
                final int updated = resolver.update(uri, values, where, selectionArgs);
                return (updated > 0);
            }
        }
    }

    /**
     * A value set here survives save but is replaced by bulkInsert's line-number rule.
     */
    public void setDisplayOrder(final int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setLineId(final int lineId) {
        this.lineId = lineId;
    }

    public void setNameCn(final String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNameEn(final String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameJa(final String nameJa) {
        this.nameJa = nameJa;
    }

    public void setNameKo(final String nameKo) {
        this.nameKo = nameKo;
    }

}
