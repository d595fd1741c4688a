/*
 * Maps rows of the skin_items table, reached through the app's content provider, to and from
 * instances of SkinItemDao, which serve both as the row model and as the object that reads and
 * writes it. Rows read from a Cursor are copied into ContentValues and then into the fields by
 * fromContentValues, and writes go the other way through toContentValues. Each delete, find and
 * save method runs synchronously when the callback is null and returns the result. Given a
 * callback, it starts an AsyncQueryHandler operation, returns false or null at once, and reports
 * the real outcome through the callback. save picks update or insert by whether _id is set.
 */
package jp.co.torverel.sotetsulineapplication.database.dao;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.database.QueryCallback;
import jp.co.torverel.sotetsulineapplication.database.TorverelProvider;

public class SkinItemDao extends BaseDao {

    public static final String PATH_DEFAULT = "skin_items";
    /**
     * Every query, insert, update and delete in this class targets this URI, so the provider must
     * route the skin_items path to this table.
     */
    public final static Uri CONTENT_URI = TorverelProvider.CONTENT_URI.buildUpon().appendPath(PATH_DEFAULT).build();


    // テーブル名
    public final static String TABLE_NAME = "skin_items";

    // フィールド名
    public final static String FIELD_ID = "_id";
    public final static String FIELD_CODE = "code";
    public final static String FIELD_ITEM_CODE = "item_code";
    public final static String FIELD_IMAGE = "image";
    public final static String FIELD_COLOR = "color";

    // _id の型・内容、カラム名、カラムの型、に対応したインスタンス変数を定義・設定
    // SQLite で NULL を扱えるように Object 型にする
    private Long _id;
    private String code;
    private String itemCode;
    private String image;
    private String color;

    // Cursor 内の全データを List 化
    // Cursor 内データの後始末
    public static List<SkinItemDao> cursorToList(Cursor cursor) {
        List<SkinItemDao> list = new ArrayList<>();
        // The cursor is closed in finally even if a row conversion throws, so callers must not use
        // it afterwards; an empty cursor yields an empty list, never null.
        try {
            if (cursor.moveToFirst()) {
                do {
                    // 各カラムの値を取得
                    ContentValues cv = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, cv);
                    // Each row gets a new instance from get(), and fromContentValues returns that
                    // same instance so it can be added directly.
                    list.add(SkinItemDao.get().fromContentValues(cv));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    // Cursor内の先頭データを Model にして返す
    // Model用メソッド
    // Cursor 内データの後始末
    public static SkinItemDao cursorToObject(Cursor cursor) {
        SkinItemDao dao;
        try {
            // 先頭データは無い
            if (!cursor.moveToFirst()) {
                // Returning here still runs the finally block, so the cursor is closed for an
                // empty result too; when there are several rows, only the first is turned into an
                // object.
                return null;
            }

            // 各カラムの値を取得
            ContentValues cv = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, cv);

            // 各変数に値をセット
            dao = new SkinItemDao();
            dao.fromContentValues(cv);

        } finally {
            cursor.close();
        }
        return dao;
    }

    // ContentValues（検索結果）からフィールドに値をセットする
    // 自身を返す
    // Model用メソッド
    private SkinItemDao fromContentValues(ContentValues cv) {
        // getAsLong yields null when the row has no _id column, and such an object is treated by
        // save as new and inserted.
        _id = cv.getAsLong(FIELD_ID);
        code = cv.getAsString(FIELD_CODE);
        itemCode = cv.getAsString(FIELD_ITEM_CODE);
        image = cv.getAsString(FIELD_IMAGE);
        color = cv.getAsString(FIELD_COLOR);

        return this;
    }

    // 新しい SkinItemDao を生成して返す
    // Model用メソッド
    public static SkinItemDao get() {
        return new SkinItemDao();
    }

    // 全カラム名を String[] で返す
    // Model用メソッド
    public static String[] getProjection() {
        // The order matches the fields that fromContentValues reads, and every find method in this
        // class requests exactly these columns.
        String[] columns = {
                FIELD_ID,
                FIELD_CODE,
                FIELD_ITEM_CODE,
                FIELD_IMAGE,
                FIELD_COLOR
        };

        return columns;
    }

    // フィールドの値から ContentValues を作ってそれを返す
    // Model用メソッド
    private ContentValues toContentValues(boolean includeId) {
        ContentValues cv = new ContentValues();

        // save passes false, so _id is never written into the values; on insert the provider
        // assigns it, and on update it is only used in the where clause.
        if (includeId) cv.put(FIELD_ID, _id);

        cv.put(FIELD_CODE, code);
        cv.put(FIELD_ITEM_CODE, itemCode);
        cv.put(FIELD_IMAGE, image);
        cv.put(FIELD_COLOR, color);

        return cv;
    }

    // データを削除する
    // データ数は無視する
    // 成功したか否かを返す
    public boolean delete(final QueryCallback<SkinItemDao> callback) {
        ContentResolver cr = App.getInstance().getContentResolver();

        String whereClause = String.format("%s = ?", FIELD_ID);
        String[] whereArgs = new String[]{String.valueOf(_id)};

        // With a callback this method falls through to return false before the delete finishes,
        // and onDeleted later receives true only if at least one row was removed.
        if (callback != null) { // 非同期処理
            new AsyncQueryHandler(cr) {
                @Override
                protected void onDeleteComplete(int token, Object cookie, int result) {
                    super.onDeleteComplete(token, cookie, result);
                    callback.onDeleted(result > 0);
                }
            }.startDelete(0, null, CONTENT_URI, whereClause, whereArgs);
        } else {    // 同期処理
            return (cr.delete(CONTENT_URI, whereClause, whereArgs) > 0);
        }
        return false;
    }

    // データを全て削除する
    // データ数は無視する
    // 成功したか否かを返す
    public boolean deleteAll(final QueryCallback<SkinItemDao> callback) {
        ContentResolver cr = App.getInstance().getContentResolver();

        if (callback != null) { // 非同期処理
            new AsyncQueryHandler(cr) {
                @Override
                protected void onDeleteComplete(int token, Object cookie, int result) {
                    super.onDeleteComplete(token, cookie, result);
                    callback.onDeleted(result > 0);
                }
            }.startDelete(0, null, CONTENT_URI, null, null);
        } else {    // 同期処理
            // A null selection asks the provider to delete every row at CONTENT_URI, so the result
            // is false when the table was already empty.
            return (cr.delete(CONTENT_URI, null, null) > 0);
        }
        return false;
    }


    /**
     * Deletes every row whose code matches, whatever its item code; the fields of this instance,
     * including its own code, are not used.
     */
    public boolean deleteBySkinCode(final String code,final QueryCallback<SkinItemDao> callback) {
        ContentResolver cr = App.getInstance().getContentResolver();

        String whereClause = String.format("%s = ?", FIELD_CODE);
        String[] whereArgs = new String[]{code};

        if (callback != null) { // 非同期処理
            new AsyncQueryHandler(cr) {
                @Override
                protected void onDeleteComplete(int token, Object cookie, int result) {
                    super.onDeleteComplete(token, cookie, result);
                    callback.onDeleted(result > 0);
                }
            }.startDelete(0, null, CONTENT_URI, whereClause, whereArgs);
        } else {    // 同期処理
            return (cr.delete(CONTENT_URI, whereClause, whereArgs) > 0);
        }
        return false;
    }

    /**
     * Both codes must match. With a callback, this returns null at once and the row is delivered
     * through onFound.
     */
    public SkinItemDao findBySkinCodeAndItemCode(final String skinCode, final String skinItemCode, final QueryCallback<SkinItemDao> callback) {
        String[] columns = getProjection();
        String selection = String.format("%s = ? and %s = ?", FIELD_CODE, FIELD_ITEM_CODE);
        String[] selectionArgs = new String[]{skinCode, skinItemCode};
        ContentResolver cr = App.getInstance().getContentResolver();

        if (callback != null) {
            new AsyncQueryHandler(cr) {
                @Override
                protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                    super.onQueryComplete(token, cookie, cursor);
                    // The handler delivers this on the thread that created it, which therefore
                    // needs a Looper; cursorToObject closes the cursor and passes null when no row
                    // matched.
                    callback.onFound(cursorToObject(cursor));
                }
            }.startQuery(0, null, CONTENT_URI, columns, selection, selectionArgs, null);

        } else {
                Cursor cursor = cr.query(CONTENT_URI, columns, selection, selectionArgs, null);
                return cursorToObject(cursor);

        }

        return null;
    }


    // @return 成功したか否か
    public boolean save(final QueryCallback<SkinItemDao> callback) {
        // The values carry code, item code, image and color only, so an update overwrites all four
        // columns, null values included.
        ContentValues cv = toContentValues(false);

        ContentResolver cr = App.getInstance().getContentResolver();
        // For example, an object loaded by cursorToObject with _id 5 is updated with where _id =
        // ?, bound to "5", while one made by get() is inserted. The URI returned by insert is not
        // read back into _id, so saving the same instance twice inserts two rows.
        boolean isUpdate = _id != null;

        String whereClause = null;
        String[] whereArgs = null;
        if (isUpdate) {
            whereClause = String.format("%s = ?", FIELD_ID);
            whereArgs = new String[]{String.valueOf(_id)};
        }

        if (callback != null) { // 非同期処理
            AsyncQueryHandler handler = new AsyncQueryHandler(cr) {
                @Override
                protected void onUpdateComplete(int token, Object cookie, int result) {
                    super.onUpdateComplete(token, cookie, result);
                    // For updates, success means at least one row matched the id; an id whose row
                    // is gone reports false.
                    callback.onSaved(result > 0);
                }

                @Override
                protected void onInsertComplete(int token, Object cookie, Uri uri) {
                    super.onInsertComplete(token, cookie, uri);
                    // For inserts, success is judged only by the provider returning a non-null
                    // URI.
                    callback.onSaved(uri != null);
                }

            };
            // _id があれば更新、無ければ追加
            if (isUpdate) {
                handler.startUpdate(0, null, CONTENT_URI, cv, whereClause, whereArgs);
            } else {
                handler.startInsert(0, null, CONTENT_URI, cv);
            }
        } else {    // 同期処理
            if (isUpdate) {
                return (cr.update(CONTENT_URI, cv, whereClause, whereArgs) > 0);
            } else {
                Uri uri = cr.insert(CONTENT_URI, cv);
                return uri != null;
            }
        }
        // 非同期処理の場合は結果が出ていないので
        // 保存できたか否かについては false を返しておいて、
        // コールバックで実際の動作結果を受け取る
        return false;
    }

    //
    // Getter & Setter
    //

    public Long getId() {
        // Null until the object has been filled from a cursor row; there is no setter, so an id
        // can only come from the database.
        return _id;
    }

    public String getCode() {
        return code;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getImage() {
        return image;
    }

    public String getColor() {
        return color;
    }

    /**
     * Setters only change the in-memory fields; nothing is stored until save is called.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
