/*
 * Maps rows of the provider's skins table, each describing a skin by code, name, icon URL,
 * version, light flag, start and end text and a download status, to objects, and sends all reads
 * and writes to one content URI through the app's ContentResolver. Each data method either runs on
 * the calling thread when its callback is null and returns the result, or starts the work through
 * an AsyncQueryHandler, returns null or false at once and reports through the callback. Returned
 * cursors are turned into objects by cursorToList or cursorToObject, which fill instances through
 * fromContentValues and close the cursor.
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

public class SkinDao extends BaseDao {

	/**
	 * Values meant for the status column; the class stores and returns whatever int it is given
	 * without checking it against these.
	 */
	public static final int STATUS_UNDOWNLOADED = 0;
	public static final int STATUS_DOWNLOADED = 1;

	public static final String FIELD_ID = "_id";
	public static final String FIELD_CODE = "code";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_ICON_URL = "icon_url";
	public static final String FIELD_VERSION = "version";
	public static final String FIELD_LIGHT = "light";
	public static final String FIELD_START_AT = "start_at";
	public static final String FIELD_END_AT = "end_at";
	public static final String FIELD_STATUS = "status";

	public static final String TABLE_NAME = "skins";
	public static final String PATH_DEFAULT = "skins";
	/**
	 * The provider's base URI with the skins path appended; every method here addresses it.
	 */
	public static final Uri CONTENT_URI = TorverelProvider.CONTENT_URI.buildUpon().appendPath(PATH_DEFAULT).build();

	/**
	 * Null for an object not read from the provider; save updates only when it is set, and delete
	 * matches on it.
	 */
	private Long _id;
	private String code;
	private String name;
	private String icon_url;
	private int version;
	/**
	 * Kept as the raw int from the light column; isLight() reads 1 as true and any other value as
	 * false, so 2 gives false.
	 */
	private int isLight;
	private String start_at;
	private String end_at;
	private int status;

	/**
	 * Always closes the cursor; a cursor without rows yields an empty list rather than null.
	 */
	public static List<SkinDao> cursorToList(Cursor cursor){
		List<SkinDao> list = new ArrayList<>();
		try {
			if (cursor.moveToFirst()) {
				do {
					final ContentValues data = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(cursor, data);
					list.add(SkinDao.get().fromContentValues(data));
				} while (cursor.moveToNext());
			}
		}finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * The light, version and status columns must be non-null in every row, because getAsInteger
	 * returns an Integer that is unboxed into an int field and a null would throw a
	 * NullPointerException.
	 */
	private SkinDao fromContentValues(ContentValues data) {
		_id = data.getAsLong(FIELD_ID);
		code = data.getAsString(FIELD_CODE);
		name = data.getAsString(FIELD_NAME);
		icon_url = data.getAsString(FIELD_ICON_URL);
		isLight = data.getAsInteger(FIELD_LIGHT);
		version = data.getAsInteger(FIELD_VERSION);
		start_at = data.getAsString(FIELD_START_AT);
		end_at = data.getAsString(FIELD_END_AT);
		status = data.getAsInteger(FIELD_STATUS);
		return this;
	}

	public static SkinDao get(){
		return new SkinDao();
	}

	/**
	 * Lists all nine columns that fromContentValues reads; the order differs from toContentValues,
	 * which does not matter because rows are copied by column name.
	 */
	public static String[] getProjection() {
		return new String[]{
				FIELD_ID,
				FIELD_CODE,
				FIELD_NAME,
				FIELD_LIGHT,
				FIELD_ICON_URL,
				FIELD_VERSION,
				FIELD_START_AT,
				FIELD_END_AT,
				FIELD_STATUS
		};
	}

	/**
	 * Passed false by save, so the id column is never written and the provider assigns ids to new
	 * rows.
	 */
	private ContentValues toContentValues(boolean withId){
		ContentValues data = new ContentValues();
		if (withId) data.put(FIELD_ID, _id);
		data.put(FIELD_CODE, code);
		data.put(FIELD_NAME, name);
		data.put(FIELD_ICON_URL, icon_url);
		data.put(FIELD_VERSION, version);
		data.put(FIELD_LIGHT, isLight);
		data.put(FIELD_START_AT, start_at);
		data.put(FIELD_END_AT, end_at);
		data.put(FIELD_STATUS, status);
		return data;
	}

	/**
	 * Only the first row is read; an empty cursor gives null, and the cursor is closed in either
	 * case.
	 */
	public SkinDao cursorToObject(Cursor cursor){
		try {
			if (cursor.moveToFirst()) {
				final ContentValues data = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, data);
				return new SkinDao().fromContentValues(data);
			}
		}finally {
			cursor.close();
		}
		return null;
	}

	/**
	 * True means at least one row with this _id was deleted; with a callback the method returns
	 * false and the outcome goes to onDeleted.
	 */
	public boolean delete(final QueryCallback<SkinDao> callback){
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
	 * Clears the whole skins table; an already empty table reports false, since no row was
	 * removed.
	 */
	public boolean deleteAll(final QueryCallback<SkinDao> callback){
		ContentResolver resolver = App.getInstance().getContentResolver();

		if (callback != null) {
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

	/**
	 * With a callback the list arrives through onListLoaded on the handler's thread and null is
	 * returned at once.
	 */
	public List<SkinDao> findAll(final QueryCallback<SkinDao> callback){
		String[] projection = getProjection();

		ContentResolver resolver = App.getInstance().getContentResolver();
		if (callback != null) {
			AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
				@Override
				protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
					super.onQueryComplete(token, cookie, cursor);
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
	 * Matches the code column exactly and keeps only the first matching row; no match gives null,
	 * both as the return value and through onFound.
	 */
	public SkinDao findBySkinCode(String skinCode, final QueryCallback<SkinDao> callback) {
		String[] projection = getProjection();
		String where = String.format("%s = ?", FIELD_CODE);
		String[] args = new String[]{
				skinCode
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
	 * Objects loaded from the provider carry their _id and are updated; a new object is inserted,
	 * and this method does not read the new row's id back into _id.
	 */
	public boolean save(final QueryCallback<SkinDao> callback){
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

		if (callback != null) {
			AsyncQueryHandler handler = new AsyncQueryHandler(resolver) {
				@Override
				protected void onInsertComplete(int token, Object cookie, Uri uri) {
					super.onInsertComplete(token, cookie, uri);
					// A null URI from the insert is how the provider signals that no row was
					// created, reported as false.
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
			int result = resolver.update(CONTENT_URI, values, where, args);

			// Zero changed rows, for example when the row with this _id has been deleted, gives
			// false.
			return result > 0;
		}else {
			Uri result = resolver.insert(CONTENT_URI, values);

			return result != null;
		}
	}

	public Long getId() {
		return _id;
	}

	public String getCode() {
		return code;
	}

	public String getIconUrl() {
		return icon_url;
	}

	public String getName() {
		return name;
	}

	public int getStatus(){
		return status;
	}

	public int getVersion() {
		return version;
	}

	/**
	 * True only when the stored light value is exactly 1.
	 */
	public boolean isLight(){
		return isLight == 1;
	}

	public String getStartAt() {
		return start_at;
	}

	public String getEndAt() {
		return end_at;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIconUrl(String icon_url){
		this.icon_url = icon_url;
	}

	public void setIsLight(int isLight){
		this.isLight = isLight;
	}

	public void setStartAt(String start_at) {
		this.start_at = start_at;
	}

	public void setEndAt(String end_at) {
		this.end_at = end_at;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
