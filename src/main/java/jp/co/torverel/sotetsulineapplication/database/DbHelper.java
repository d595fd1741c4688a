/*
 * Creates and upgrades the app's SQLite database through an ordered array of migration steps, and
 * hands out a single shared helper instance. The database version passed to SQLiteOpenHelper is
 * the length of the migrations array, currently 1. The framework calls onCreate on a fresh
 * install, which runs every step in order. It calls onUpgrade when the stored version is lower,
 * which runs only the steps not yet applied. Adding a schema change means appending one more
 * Migration, which raises the version by one.
 */
package jp.co.torverel.sotetsulineapplication.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * Helper for torverel.db. The schema version equals the number of migrations, and migrations[i]
 * moves the database from version i to i + 1.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * File name handed to SQLiteOpenHelper; changing it makes the app open a separate, empty
     * database.
     */
    private static final String DATABASE_NAME = "torverel.db";

    /**
     * Lazily created in getInstance and reused afterwards, so every caller shares one helper and
     * one connection pool.
     */
    private static DbHelper instance;

    /**
     * Steps must stay in order and must never be removed or reordered, because a step's index is
     * the version it upgrades from.
     */
    private static final Migration[] migrations = {
            new Migration() {
                // First step, from version 0 to 1: it builds the six tables the provider serves.
                @Override
                public void migrate(SQLiteDatabase db) {
                    // lineテーブル の作成
                    db.execSQL("DROP TABLE IF EXISTS line;");
                    db.execSQL("CREATE TABLE line (" +
                            BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "line_id INTEGER NOT NULL," +
                            "display_order INTEGER default 0," +
                            "name_ja TEXT," +
                            "name_en TEXT," +
                            "name_cn TEXT," +
                            "name_ko TEXT" +
                            ");");

                    // stationテーブル の作成
                    db.execSQL("DROP TABLE IF EXISTS station;");
                    // The my_station_order and my_station_toward columns sit on the same row as
                    // the station data, so each station holds its own my-station state.
                    db.execSQL("CREATE TABLE station (" +
                            BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "line_id INTEGER NOT NULL," +
                            "station_id INTEGER NOT NULL," +
                            "station_number TEXT NOT NULL," +
                            "name_ja TEXT," +
                            "name_en TEXT," +
                            "name_cn TEXT," +
                            "name_ko TEXT," +
                            "toward_up_ja TEXT," +
                            "toward_up_en TEXT," +
                            "toward_up_cn TEXT," +
                            "toward_up_ko TEXT," +
                            "toward_down_ja TEXT," +
                            "toward_down_en TEXT," +
                            "toward_down_cn TEXT," +
                            "toward_down_ko TEXT," +
                            "navitime_timetable_url TEXT," +
                            "my_station_order INTEGER default 0," +
                            "my_station_toward TEXT" +
                            ");");

                    // skins テーブル の作成
                    db.execSQL("DROP TABLE IF EXISTS skins;");
                    db.execSQL("CREATE TABLE skins (" +
                            BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "code TEXT NOT NULL," +
                            "name TEXT NOT NULL," +
                            "icon_url TEXT," +
                            "light INTEGER default 1," +
                            "version INTEGER NOT NULL," +
                            "start_at TEXT," +
                            "end_at TEXT," +
                            "status INTEGER " +
                            ");");

                    // skin_items テーブル の作成
                    db.execSQL("DROP TABLE IF EXISTS skin_items;");
                    db.execSQL("CREATE TABLE skin_items (" +
                            BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "code TEXT NOT NULL," +
                            "item_code TEXT NOT NULL," +
                            "image TEXT," +
                            "color TEXT" +
                            ");");

                    // お気に入りルートテーブル の作成
                    db.execSQL("DROP TABLE IF EXISTS favorite_route;");
                    // Saved routes are stored only as a name and a URL; the _id here is the key
                    // FavoriteRouteDao uses for update and delete.
                    db.execSQL("CREATE TABLE favorite_route (" +
                            BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "name TEXT," +
                            "url TEXT" +
                            ");");

                    // 設定テーブル の作成
                    db.execSQL("CREATE TABLE settings (" +
                            BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "category TEXT NOT NULL," +
                            "s_key TEXT NOT NULL," +
                            "s_value TEXT" +
                            ");");
                }
            }
    };

    /**
     * The context from the first call is used for every later call; later arguments are ignored.
     */
    public static DbHelper getInstance(Context context){
        if (instance == null){
            instance = new DbHelper(context);
        }
        return instance;
    }

    private DbHelper(Context context){
        // Passing migrations.length as the version means a new entry in the array triggers
        // onUpgrade on existing installs.
        super(context, DATABASE_NAME, null, migrations.length);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database starts at version 0, so it applies every migration from index 0.
        for (int i = 0; i < migrations.length; i++){
            migrations[i].migrate(db);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
    }

    /**
     * For example, going from version 1 to 3 runs migrations[1] and then migrations[2]; the
     * framework runs this inside a transaction.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for(int i = oldVersion; i < newVersion; i++) {
            migrations[i].migrate(db);
        }
    }

    /**
     * Base type for migration steps; every step must override migrate, since this body throws a
     * NullPointerException through throw null.
     */
    private static class Migration{
        public void migrate(SQLiteDatabase db) {
            throw null;
        }
    }

}
