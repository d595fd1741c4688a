/*
 * Holds one row of the "station" table and acts as its own data-access object. Its fields mirror
 * the columns, and CONTENT_URI is the provider's URI with "station" appended. Reads copy each
 * cursor row into ContentValues and then into a fresh instance through fromContentValues; writes
 * go back the other way through toContentValues. Most query and write methods take an optional
 * QueryCallback: with one they start an AsyncQueryHandler (or an AsyncTask for bulkInsert) and
 * return null or false at once, and the real result arrives through the callback; with null they
 * run on the calling thread and return the result. The resolver always comes from
 * App.getInstance(), so the application instance must exist before any call.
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

/**
 * An instance made by the no-argument constructor or by get() has a null _id, which save treats as
 * a row not yet stored.
 */
public class StationDao extends BaseDao implements Serializable {
    public static final String PATH_DEFAULT = "station";
    public static final String TABLE_NAME = "station";
    /**
     * Assigned only in the static block at the end of the class, which runs when the class
     * initializes and before any method can read it.
     */
    public static final Uri CONTENT_URI;
    public static final String FIELD_ID = "_id";
    public static final String FIELD_LINE_ID = "line_id";
    public static final String FIELD_STATION_ID = "station_id";
    public static final String FIELD_STATION_NUMBER = "station_number";
    public static final String FIELD_NAME_JA = "name_ja";
    public static final String FIELD_NAME_EN = "name_en";
    public static final String FIELD_NAME_CN = "name_cn";
    public static final String FIELD_NAME_KO = "name_ko";
    public static final String FIELD_TOWARD_UP_JA = "toward_up_ja";
    public static final String FIELD_TOWARD_UP_EN = "toward_up_en";
    public static final String FIELD_TOWARD_UP_CN = "toward_up_cn";
    public static final String FIELD_TOWARD_UP_KO = "toward_up_ko";
    public static final String FIELD_TOWARD_DOWN_JA = "toward_down_ja";
    public static final String FIELD_TOWARD_DOWN_EN = "toward_down_en";
    public static final String FIELD_TOWARD_DOWN_CN = "toward_down_cn";
    public static final String FIELD_TOWARD_DOWN_KO = "toward_down_ko";
    public static final String FIELD_NAVITIME_TIMETABLE_URL = "navitime_timetable_url";
    /**
     * findMyStations selects rows where this column is above 0 and sorts by it, and
     * findMaxMyStationOrder reads its largest value.
     */
    public static final String FIELD_MY_STATION_ORDER = "my_station_order";
    public static final String FIELD_MY_STATION_TOWARD = "my_station_toward";
    /**
     * A boxed Long so that null can mean "no stored row"; save picks update or insert from it, and
     * delete uses it as its only key.
     */
    private Long _id;
    private int lineId;
    private int stationId;
    private String stationNumber;
    private String nameJa;
    private String nameEn;
    private String nameCn;
    private String nameKo;
    private String towardUpJa;
    private String towardUpEn;
    private String towardUpCn;
    private String towardUpKo;
    private String towardDownJa;
    private String towardDownEn;
    private String towardDownCn;
    private String towardDownKo;
    private String navitimeTimetableUrl;
    /**
     * 0 keeps a station out of findMyStations, whose selection is "my_station_order > 0", so a new
     * object starts unlisted.
     */
    private int myStationOrder = 0;
    private String myStationToward;

    public StationDao() {
    }

    /**
     * cursorToList calls this for each row and fills the empty result through fromContentValues.
     */
    public static StationDao get() {
        return new StationDao();
    }

    /**
     * A new array is built on every call, so a caller may change it. A new column must be added
     * here, in toContentValues and in fromContentValues, or reads and writes will skip it.
     */
    public static String[] getProjection() {
        return new String[]{FIELD_ID, FIELD_LINE_ID, FIELD_STATION_ID, FIELD_STATION_NUMBER, FIELD_NAME_JA, FIELD_NAME_EN, FIELD_NAME_CN, FIELD_NAME_KO, FIELD_TOWARD_UP_JA, FIELD_TOWARD_UP_EN, FIELD_TOWARD_UP_CN, FIELD_TOWARD_UP_KO, FIELD_TOWARD_DOWN_JA, FIELD_TOWARD_DOWN_EN, FIELD_TOWARD_DOWN_CN, FIELD_TOWARD_DOWN_KO, FIELD_NAVITIME_TIMETABLE_URL, FIELD_MY_STATION_ORDER, FIELD_MY_STATION_TOWARD};
    }

    /**
     * With withId true the _id is included. Save and bulkInsert both pass false.
     */
    private ContentValues toContentValues(boolean withId) {
        ContentValues contentValues = new ContentValues();
        // When withId is true and _id is null, put stores an explicit null for the _id key instead
        // of leaving it out.
        if(withId) {
            contentValues.put(FIELD_ID, this._id);
        }

        contentValues.put(FIELD_LINE_ID, this.lineId);
        contentValues.put(FIELD_STATION_ID, this.stationId);
        contentValues.put(FIELD_STATION_NUMBER, this.stationNumber);
        contentValues.put(FIELD_NAME_JA, this.nameJa);
        contentValues.put(FIELD_NAME_EN, this.nameEn);
        contentValues.put(FIELD_NAME_CN, this.nameCn);
        contentValues.put(FIELD_NAME_KO, this.nameKo);
        contentValues.put(FIELD_TOWARD_UP_JA, this.towardUpJa);
        contentValues.put(FIELD_TOWARD_UP_EN, this.towardUpEn);
        contentValues.put(FIELD_TOWARD_UP_CN, this.towardUpCn);
        contentValues.put(FIELD_TOWARD_UP_KO, this.towardUpKo);
        contentValues.put(FIELD_TOWARD_DOWN_JA, this.towardDownJa);
        contentValues.put(FIELD_TOWARD_DOWN_EN, this.towardDownEn);
        contentValues.put(FIELD_TOWARD_DOWN_CN, this.towardDownCn);
        contentValues.put(FIELD_TOWARD_DOWN_KO, this.towardDownKo);
        contentValues.put(FIELD_NAVITIME_TIMETABLE_URL, this.navitimeTimetableUrl);
        contentValues.put(FIELD_MY_STATION_ORDER, this.myStationOrder);
        contentValues.put(FIELD_MY_STATION_TOWARD, this.myStationToward);
        return contentValues;
    }

    /**
     * Overwrites every field of this object and returns this, which lets cursorToList chain it
     * onto get(). The ContentValues getters convert the stored value and return null when a key is
     * absent or cannot be converted, and unboxing that null into lineId, stationId or
     * myStationOrder throws a NullPointerException. So the projection must include those three
     * columns and they must not be null.
     */
    private StationDao fromContentValues(ContentValues contentValues) {
        this._id = contentValues.getAsLong(FIELD_ID);
        this.lineId = contentValues.getAsInteger(FIELD_LINE_ID);
        this.stationId = contentValues.getAsInteger(FIELD_STATION_ID);
        this.stationNumber = contentValues.getAsString(FIELD_STATION_NUMBER);
        this.nameJa = contentValues.getAsString(FIELD_NAME_JA);
        this.nameEn = contentValues.getAsString(FIELD_NAME_EN);
        this.nameCn = contentValues.getAsString(FIELD_NAME_CN);
        this.nameKo = contentValues.getAsString(FIELD_NAME_KO);
        this.towardUpJa = contentValues.getAsString(FIELD_TOWARD_UP_JA);
        this.towardUpEn = contentValues.getAsString(FIELD_TOWARD_UP_EN);
        this.towardUpCn = contentValues.getAsString(FIELD_TOWARD_UP_CN);
        this.towardUpKo = contentValues.getAsString(FIELD_TOWARD_UP_KO);
        this.towardDownJa = contentValues.getAsString(FIELD_TOWARD_DOWN_JA);
        this.towardDownEn = contentValues.getAsString(FIELD_TOWARD_DOWN_EN);
        this.towardDownCn = contentValues.getAsString(FIELD_TOWARD_DOWN_CN);
        this.towardDownKo = contentValues.getAsString(FIELD_TOWARD_DOWN_KO);
        this.navitimeTimetableUrl = contentValues.getAsString(FIELD_NAVITIME_TIMETABLE_URL);
        this.myStationOrder = contentValues.getAsInteger(FIELD_MY_STATION_ORDER);
        this.myStationToward = contentValues.getAsString(FIELD_MY_STATION_TOWARD);
        return this;
    }

    /**
     * Reads only the first row of a non-null cursor into a new object. The receiver is used only
     * to make the call, and its own fields are not changed. The cursor is closed in every case, so
     * the caller must not use it afterwards.
     */
    public StationDao cursorToObject(Cursor cursor) {
        StationDao result;
        try {
            // An empty result returns null here, and the finally block still closes the cursor.
            if(!cursor.moveToFirst()) {
                return null;
            }


            ContentValues contentValues = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
            StationDao stationDao = new StationDao();
            stationDao.fromContentValues(contentValues);
            result = stationDao;
        } finally {
            cursor.close();
        }

        return result;
    }

    /**
     * Walks every row from the first and returns them in cursor order. An empty cursor gives an
     * empty list, never null. The cursor is closed even if a conversion throws part way through.
     */
    public static List<StationDao> cursorToList(Cursor cursor) {
        List<StationDao> daoList = new ArrayList<>();

        try {
            if(cursor.moveToFirst()) {
                do {
                    ContentValues contentValues = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, contentValues);
                    StationDao dao = get().fromContentValues(contentValues);
                    daoList.add(dao);
                } while(cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        return daoList;
    }

    /**
     * Returns true only when the provider reports that it inserted exactly as many rows as the
     * list holds. With a callback, the insert runs on the AsyncTask thread pool, this method
     * returns false at once, and onSaved later receives the real outcome. Without a callback, the
     * calling thread blocks until the insert finishes.
     */
    public boolean bulkInsert(final List<StationDao> list, final QueryCallback<StationDao> callback) {
        AsyncTask<Void, Integer, Boolean> task = new AsyncTask<Void, Integer, Boolean>() {
            protected Boolean doInBackground(Void... params) {
                // One ContentValues per list entry in list order. An empty list gives count 0, so
                // the call succeeds only if the provider also reports 0.
                ContentValues[] cvs = new ContentValues[list.size()];
                int count = list.size();

                for(int i = 0; i < count; ++i) {
                    StationDao dao = list.get(i);
                    // Stations without a number fall back to their station id
                    if(dao.stationNumber == null) {
                        dao.stationNumber = String.valueOf(dao.stationId);
                    }

                    // Built with withId false, so _id is left out and the provider assigns it.
                    cvs[i] = dao.toContentValues(false);
                }

                // One bulkInsert call hands the whole array to the provider instead of making a
                // separate insert for each station.
                int saveCount = App.getInstance().getContentResolver().bulkInsert(StationDao.CONTENT_URI, cvs);
                // Example: 20 stations sent and 18 reported inserted gives false.
                return saveCount == count;
            }

            // AsyncTask runs this on the main thread, so the callback can touch the UI directly.
            protected void onPostExecute(Boolean result) {
                if(callback != null) {
                    callback.onSaved(result);
                }

            }
        };
        // The callback decides the mode: a null callback means the caller wants the answer as the
        // return value.
        if(callback == null) {
            try {
                // get() blocks the calling thread until doInBackground returns, which also makes
                // this call wait for other tasks already queued on the shared pool.
                return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            } catch (ExecutionException e) {
                e.printStackTrace();
                return false;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // The boolean returned on this path is not the outcome; only callback.onSaved carries
            // it.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            return false;
        }
    }

    /**
     * Deletes the row whose _id equals this object's _id. With a null _id, String.valueOf gives
     * the text "null" as the bound argument. Returns true when at least one row was deleted; the
     * asynchronous path returns false and reports through onDeleted instead.
     */
    public boolean delete(final QueryCallback<StationDao> callback) {
        // The id is bound through the "?" placeholder, not written into the SQL text.
        String selection = String.format("%s = ?", FIELD_ID);
        String[] selectionArgs = new String[]{String.valueOf(this._id)};
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if(callback != null) {
            // AsyncQueryHandler delivers its completion callbacks on the Looper of the thread that
            // creates it, so this path must be called from a thread that has one, such as the main
            // thread.
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                protected void onDeleteComplete(int token, Object cookie, int result) {
                    super.onDeleteComplete(token, cookie, result);
                    // result is the number of rows the provider deleted, so 0 maps to false.
                    callback.onDeleted(result > 0);
                }
            };
            handler.startDelete(0, null, CONTENT_URI, selection, selectionArgs);
            return false;
        } else {
            return resolver.delete(CONTENT_URI, selection, selectionArgs) > 0;
        }
    }

    /**
     * A null selection and null arguments ask the provider to delete every row at CONTENT_URI. An
     * already empty table gives false, because no rows were removed.
     */
    public boolean deleteAll(final QueryCallback<StationDao> callback) {
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if(callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                protected void onDeleteComplete(int token, Object cookie, int result) {
                    super.onDeleteComplete(token, cookie, result);
                    callback.onDeleted(result > 0);
                }
            };
            handler.startDelete(0, null, CONTENT_URI, null, null);
            return false;
        } else {
            return resolver.delete(CONTENT_URI, null, null) > 0;
        }
    }

    /**
     * No sort order is passed, so the row order is whatever the provider returns. With a callback
     * this returns null, and the list arrives through onListLoaded.
     */
    public List<StationDao> findAll(final QueryCallback<StationDao> callback) {
        final String[] projection = getProjection();
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if(callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    // cursorToList closes the cursor, so nothing else may read it after this line.
                    callback.onListLoaded(StationDao.cursorToList(cursor));
                }
            };
            handler.startQuery(0, null, CONTENT_URI, projection, null, null, null);
            return null;
        } else {
            Cursor cursor = resolver.query(CONTENT_URI, projection, null, null, null);
            return cursorToList(cursor);
        }
    }

    /**
     * Looks up by the provider's _id column. A missing id gives null, both as the return value and
     * through onFound.
     */
    public StationDao findById(long _id, final QueryCallback<StationDao> callback) {
        final String[] projection = getProjection();
        final String selection = String.format("%s = ?", FIELD_ID);
        final String[] selectionArgs = new String[]{String.valueOf(_id)};
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if(callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    // StationDao.this only makes the call; cursorToObject returns a new object and
                    // leaves the outer instance unchanged.
                    callback.onFound(StationDao.this.cursorToObject(cursor));
                }
            };
            handler.startQuery(0, null, CONTENT_URI, projection, selection, selectionArgs, null);
            return null;
        } else {
            Cursor cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, null);
            return this.cursorToObject(cursor);
        }
    }

    /**
     * Rows are sorted by station_id, ascending by default, so a line's stations come back in id
     * order, not in the order they were inserted.
     */
    public List<StationDao> findByLineId(int lineId, final QueryCallback<StationDao> callback) {
        final String[] projection = getProjection();
        final String selection = String.format("%s = ? ", FIELD_LINE_ID);
        final String[] selectionArgs = new String[]{String.valueOf(lineId)};
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if(callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onListLoaded(StationDao.cursorToList(cursor));
                }
            };
            // The sort column is the last argument to startQuery and to query alike, so both paths
            // return the same order.
            handler.startQuery(0, null, CONTENT_URI, projection, selection, selectionArgs, FIELD_STATION_ID);
            return null;
        } else {
            Cursor cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, FIELD_STATION_ID);
            return cursorToList(cursor);
        }
    }

    /**
     * Finds stations that carry the given number on any line except lineId. The two paths differ:
     * the callback receives every match through onListLoaded, while the synchronous path returns
     * only the first match, or null.
     */
    public StationDao findByNumberExceptId(String stationNumber, int lineId, final QueryCallback<StationDao> callback) {
        final String[] projection = getProjection();
        // Same station number on a different line
        final String selection = String.format("%s = ? and  %s <> ?", FIELD_STATION_NUMBER, FIELD_LINE_ID);
        // The arguments follow the placeholder order: number first, line id second.
        final String[] selectionArgs = new String[]{stationNumber, String.valueOf(lineId)};
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if(callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onListLoaded(StationDao.cursorToList(cursor));
                }
            };
            handler.startQuery(0, null, CONTENT_URI, projection, selection, selectionArgs, null);
            return null;
        } else {
            Cursor cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, null);
            return this.cursorToObject(cursor);
        }
    }

    /**
     * Matches on station_id only, without a line. If several rows share that id, the first row the
     * provider returns wins, since no sort is given.
     */
    public StationDao findByStationId(final int stationId, final QueryCallback<StationDao> callback) {
        final String[] projection = getProjection();
        final String selection = String.format("%s = ?", FIELD_STATION_ID);
        final String[] selectionArgs = new String[]{String.valueOf(stationId)};
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if(callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onFound(StationDao.this.cursorToObject(cursor));
                }
            };
            handler.startQuery(0, null, CONTENT_URI, projection, selection, selectionArgs, null);
            return null;
        } else {
            Cursor cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, null);
            return this.cursorToObject(cursor);
        }
    }

    /**
     * The parameters come as lineId then stationId, but the selection names station_id first. The
     * argument array follows the selection order, so the two stay aligned.
     */
    public StationDao findByStationIdAndLineId(int lineId, int stationId, final QueryCallback<StationDao> callback) {
        final String[] projection = getProjection();
        final String selection = String.format("%s = ? and %s = ?", FIELD_STATION_ID, FIELD_LINE_ID);
        final String[] selectionArgs = new String[]{String.valueOf(stationId), String.valueOf(lineId)};
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if(callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onFound(StationDao.this.cursorToObject(cursor));
                }
            };
            handler.startQuery(0, null, CONTENT_URI, projection, selection, selectionArgs, null);
            return null;
        } else {
            Cursor cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, null);
            return this.cursorToObject(cursor);
        }
    }

    /**
     * Returns every row with this number, for example the same number stored on several lines, as
     * a list that may be empty.
     */
    public List<StationDao> findByStationNumber(String stationNumber, final QueryCallback<StationDao> callback) {
        final String[] projection = getProjection();
        final String selection = String.format("%s = ?", FIELD_STATION_NUMBER);
        final String[] selectionArgs = new String[]{stationNumber};
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if(callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onListLoaded(StationDao.cursorToList(cursor));
                }
            };
            handler.startQuery(0, null, CONTENT_URI, projection, selection, selectionArgs, null);
            return null;
        } else {
            Cursor cursor = resolver.query(CONTENT_URI, projection, selection, selectionArgs, null);
            return cursorToList(cursor);
        }
    }

    /**
     * Synchronous only. It asks the provider for the aggregate max(my_station_order) as its single
     * column and returns 0 when the resolver gives no cursor. Rows left at order 0 never raise the
     * result above the largest real order.
     */
    public int findMaxMyStationOrder() {
        String[] MAX_MY_STATION_ORDER_PROJECTION = new String[]{"max(my_station_order)"};
        ContentResolver resolver = App.getInstance().getContentResolver();
        Cursor cursor = resolver.query(CONTENT_URI, MAX_MY_STATION_ORDER_PROJECTION, null, null, null);
        if(cursor != null) {
            try {
                // An aggregate query without GROUP BY produces exactly one row, so column 0 of the
                // first row holds the maximum.
                cursor.moveToFirst();
                return cursor.getInt(0);
            } finally {
                cursor.close();
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns stations with an order above 0, ascending. Example: rows with orders 3, 0 and 1 come
     * back as the order-1 row, then the order-3 row, and the order-0 row is left out.
     */
    public List<StationDao> findMyStations(final QueryCallback<StationDao> callback) {
        final String[] projection = getProjection();
        final String selection = String.format("%s > 0 ", FIELD_MY_STATION_ORDER);
        final ContentResolver resolver = App.getInstance().getContentResolver();
        if(callback != null) {
            AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    callback.onListLoaded(StationDao.cursorToList(cursor));
                }
            };
            // No selection arguments are needed because the threshold 0 is part of the selection
            // text.
            handler.startQuery(0, null, CONTENT_URI, projection, selection, null, FIELD_MY_STATION_ORDER);
            return null;
        } else {
            Cursor cursor = resolver.query(CONTENT_URI, projection, selection, null, FIELD_MY_STATION_ORDER);
            return cursorToList(cursor);
        }
    }

    public int getLineId() {
        return this.lineId;
    }

    public int getMyStationOrder() {
        return this.myStationOrder;
    }

    public String getMyStationToward() {
        return this.myStationToward;
    }

    public String getNameCn() {
        return this.nameCn;
    }

    public String getNameEn() {
        return this.nameEn;
    }

    public String getNameJa() {
        return this.nameJa;
    }

    public String getNameKo() {
        return this.nameKo;
    }

    public String getNavitimeTimetableUrl() {
        return this.navitimeTimetableUrl;
    }

    public int getStationId() {
        return this.stationId;
    }

    public String getStationNumber() {
        return this.stationNumber;
    }

    public String getTowardDownCn() {
        return this.towardDownCn;
    }

    public String getTowardDownEn() {
        return this.towardDownEn;
    }

    public String getTowardDownJa() {
        return this.towardDownJa;
    }

    public String getTowardDownKo() {
        return this.towardDownKo;
    }

    public String getTowardUpCn() {
        return this.towardUpCn;
    }

    public String getTowardUpEn() {
        return this.towardUpEn;
    }

    public String getTowardUpJa() {
        return this.towardUpJa;
    }

    public String getTowardUpKo() {
        return this.towardUpKo;
    }

    /**
     * Inserts when _id is null and otherwise updates the row with that _id. The values are built
     * without _id, so an update never changes the key. The insert path does not copy the new row's
     * id into _id, so this same object still counts as new after a successful insert.
     */
    public boolean save(final QueryCallback<StationDao> callback) {
        ContentValues contentValues = this.toContentValues(false);
        ContentResolver resolver = App.getInstance().getContentResolver();
        // A stored row already has an id, so it is updated instead of inserted
        boolean isUpdate = this._id != null;
        String selection = null;
        String[] selectionArgs = null;
        if(isUpdate) {
            selection = String.format("%s = ?", FIELD_ID);
            selectionArgs = new String[]{String.valueOf(this._id)};
        }

        if(callback != null) {
            final AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
                // Only inserts end here; a non-null URI from the provider counts as a saved row.
                protected void onInsertComplete(int token, Object cookie, Uri uri) {
                    super.onInsertComplete(token, cookie, uri);
                    callback.onSaved(uri != null);
                }

                // Only updates end here; success means at least one row matched the _id.
                protected void onUpdateComplete(int token, Object cookie, int result) {
                    super.onUpdateComplete(token, cookie, result);
                    callback.onSaved(result > 0);
                }
            };
            if(isUpdate) {
                handler.startUpdate(0, null, CONTENT_URI, contentValues, selection, selectionArgs);
            } else {
                handler.startInsert(0, null, CONTENT_URI, contentValues);
            }

            // As in the other asynchronous paths, this false is not the outcome; callback.onSaved
            // reports it.
            return false;
        } else {
            Uri uri = CONTENT_URI;
            // Synchronous path: an update succeeds when it changed at least one row, and an insert
            // succeeds when the provider returned a URI.
            return isUpdate?resolver.update(uri, contentValues, selection, selectionArgs) > 0:resolver.insert(uri, contentValues) != null;
        }
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

    /**
     * A value above 0 adds the station to findMyStations and 0 takes it out, but only after save
     * writes the change.
     */
    public void setMyStationOrder(int myStationOrder) {
        this.myStationOrder = myStationOrder;
    }

    public void setMyStationToward(String myStationToward) {
        this.myStationToward = myStationToward;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameJa(String nameJa) {
        this.nameJa = nameJa;
    }

    public void setNameKo(String nameKo) {
        this.nameKo = nameKo;
    }

    public void setNavitimeTimetableUrl(String navitimeTimetableUrl) {
        this.navitimeTimetableUrl = navitimeTimetableUrl;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    /**
     * A null number set here is replaced by the station id if the object is later written through
     * bulkInsert.
     */
    public void setStationNumber(String stationNumber) {
        this.stationNumber = stationNumber;
    }

    public void setTowardDownCn(String towardDownCn) {
        this.towardDownCn = towardDownCn;
    }

    public void setTowardDownEn(String towardDownEn) {
        this.towardDownEn = towardDownEn;
    }

    public void setTowardDownJa(String towardDownJa) {
        this.towardDownJa = towardDownJa;
    }

    public void setTowardDownKo(String towardDownKo) {
        this.towardDownKo = towardDownKo;
    }

    public void setTowardUpCn(String towardUpCn) {
        this.towardUpCn = towardUpCn;
    }

    public void setTowardUpEn(String towardUpEn) {
        this.towardUpEn = towardUpEn;
    }

    public void setTowardUpJa(String towardUpJa) {
        this.towardUpJa = towardUpJa;
    }

    public void setTowardUpKo(String towardUpKo) {
        this.towardUpKo = towardUpKo;
    }

    static {
        // Builds CONTENT_URI from TorverelProvider.CONTENT_URI plus PATH_DEFAULT, so every query
        // and write in this class targets that one path.
        CONTENT_URI = TorverelProvider.CONTENT_URI.buildUpon().appendPath(PATH_DEFAULT).build();
    }
}
