/*
 * Resolves skin-dependent colors and drawables and loads and saves skin definitions. Lookups read
 * a SkinItemDao row for the requested skin code and item code, and fall back to the row for the
 * same item in the "default" skin. The stored name is then turned into an Android resource id of
 * type "color" or "drawable" in the app package. Skin definitions and the skin list are read as
 * JSON from the app's assets; saveSkin writes a definition into SkinDao and SkinItemDao rows.
 * Lookup failures are logged and return 0 or null instead of throwing.
 */
package jp.co.torverel.sotetsulineapplication.util;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.Iterator;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.database.dao.SkinDao;
import jp.co.torverel.sotetsulineapplication.database.dao.SkinItemDao;
import jp.co.torverel.sotetsulineapplication.model.Skin;
import jp.co.torverel.sotetsulineapplication.model.SkinList;

public class SkinManager {

    /**
     * Receives the result of an asynchronous loadDrawable call on the main thread; the drawable
     * may be null when nothing was found.
     */
    public interface SkinLoadCallback {
        void onDrawableLoaded(Drawable drawable);
    }

    /**
     * Returns a fresh instance on every call; the class keeps no fields, so any instance behaves
     * the same.
     */
    public static SkinManager create() {
        return new SkinManager();
    }

    /**
     * カラーの取得
     *
     * @param skinCode
     * @param skinItemCode
     * @return
     */
    @ColorInt
    public int getColor(String skinCode, String skinItemCode) {

        // 0 is returned when no row or resource matches, and it is also the value for fully
        // transparent black, so callers cannot tell the two apart.
        int color = 0;

        SkinItemDao skinItemDao = SkinItemDao.get().findBySkinCodeAndItemCode(skinCode, skinItemCode, null);

        if (skinItemDao == null) {
            // Second lookup only happens when the requested skin has no row for this item, so a
            // skin only needs to define the items it overrides.
            skinItemDao = SkinItemDao.get().findBySkinCodeAndItemCode("default", skinItemCode, null);
        }

        if (skinItemDao != null) {
            try {
                // getIdentifier returns 0 when no color resource has this name, which the check
                // below relies on.
                int resId = App.getInstance().getResources().getIdentifier(skinItemDao.getColor(), "color", App.getInstance().getPackageName());
                // 見つからなかったら0のまま
                if (resId != 0) {
                    color = ContextCompat.getColor(App.getInstance(), resId);
                }

            } catch (Exception e) {
                // アプリ落ちしないようにする
                Logger.logWarning("SkinManager", "IllegalArgument Skin Warning. color item!! | skinCode = " + skinCode + ", skinItemCode = " + skinItemCode);
                // Any failure while resolving the resource is logged and swallowed, leaving color
                // at 0 so the caller never sees an exception.
                e.printStackTrace();
            }
        }

        return color;
    }

    /**
     * カラーリソースIDを取得します.
     *
     * @param skinCode
     * @param skinItemCode
     * @return 　リソースIDまたは0
     */
    public int getColorResourceId(String skinCode, String skinItemCode) {
        // Uses the same lookup and fallback as getColor but returns the id without resolving it,
        // for callers that need a resource id rather than a color value.
        int resourceId = 0;

        SkinItemDao skinItemDao = SkinItemDao.get().findBySkinCodeAndItemCode(skinCode, skinItemCode, null);

        if (skinItemDao == null) {
            skinItemDao = SkinItemDao.get().findBySkinCodeAndItemCode("default", skinItemCode, null);
        }

        if (skinItemDao != null) {
            try {
                // Stays 0 when the stored color name has no matching resource.
                resourceId = App.getInstance().getResources().getIdentifier(skinItemDao.getColor(), "color", App.getInstance().getPackageName());
            } catch (Exception e) {
                // アプリ落ちしないようにする
                Logger.logWarning("SkinManager", "IllegalArgument Skin Warning. color item!! | skinCode = " + skinCode + ", skinItemCode = " + skinItemCode);
                e.printStackTrace();
            }
        }

        return resourceId;
    }

    /**
     * Drawable取得
     *
     * @param skinCode
     * @param skinItemCode
     * @return
     */
    public Drawable getDrawable(String skinCode, String skinItemCode) {

        Drawable drawable = null;
        SkinItemDao skinItemDao = SkinItemDao.get().findBySkinCodeAndItemCode(skinCode, skinItemCode, null);

        // Unlike getColor, this try also covers the fallback database lookup, so a failure there
        // is logged as well.
        try {

            if (skinItemDao == null) {
                skinItemDao = SkinItemDao.get().findBySkinCodeAndItemCode("default", skinItemCode, null);
            }

            if (skinItemDao != null) {
                // The drawable is named by the row's image column, not its color column.
                int resId = App.getInstance().getResources().getIdentifier(skinItemDao.getImage(), "drawable", App.getInstance().getPackageName());
                // 見つからなかったらnullのまま
                if (resId != 0) {
                    drawable = ContextCompat.getDrawable(App.getInstance(), resId);
                }
            }
        } catch (Exception e) {
            // アプリ落ちしないようにする
            Logger.logWarning("SkinManager", "IllegalArgument Skin Warning. drawable item!! | skinCode = " + skinCode + ", skinItemCode = " + skinItemCode);
            e.printStackTrace();
        }

        return drawable;
    }


    /**
     * ドローアブルを取得する。コールバック指定時は非同期で取得してnullを返す
     *
     * @param skinCode
     * @param skinItemCode
     * @param callback
     * @return
     */
    public Drawable loadDrawable(String skinCode, String skinItemCode, SkinLoadCallback callback) {
        // A non-null callback switches to asynchronous loading; a null callback makes this a plain
        // synchronous call to getDrawable.
        if (callback != null) {
            AsyncTask<String, Integer, Drawable> task = new AsyncTask<String, Integer, Drawable>() {
                @Override
                protected Drawable doInBackground(String... strings) {
                    // The codes arrive through the execute arguments in the order passed below:
                    // index 0 is the skin code, index 1 the item code.
                    String skinCode = strings[0];
                    String skinItemCode = strings[1];
                    return getDrawable(skinCode, skinItemCode);
                }

                @Override
                protected void onPostExecute(Drawable drawable) {
                    // onPostExecute runs on the main thread, so the callback can touch views
                    // directly.
                    callback.onDrawableLoaded(drawable);
                }
            };
            // The serial executor runs queued tasks one at a time in submission order, so
            // callbacks arrive in request order.
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, skinCode, skinItemCode);
            // Async callers always get null here; the real result comes only through the callback.
            return null;
        } else {
            return getDrawable(skinCode, skinItemCode);
        }

    }


    /**
     * スキンのロード
     *
     * @param skinCode
     * @return
     */
    public Skin loadSkin(String skinCode) {

        Skin skin = null;

        // Skinの定義ファイルより復元
        String path = "skin/" + skinCode + "/definition.json";
        try {
            // Path is "skin/<skinCode>/definition.json", for example
            // "skin/default/definition.json". Only IOException is caught, which covers a missing
            // asset.
            skin = FileUtils.readJson(Skin.class, App.getInstance().getAssets().open(path));
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable definition yields null.
            skin = null;
        }

        return skin;
    }

    /**
     * スキンリストのロード
     *
     * @return
     */
    public SkinList loadSkinList() {

        SkinList skinList = null;

        // Skinの定義ファイルより復元
        String path = "skin/list.json";
        try {
            // The list is read from the single fixed asset "skin/list.json" and is null when it
            // cannot be read.
            skinList = FileUtils.readJson(SkinList.class, App.getInstance().getAssets().open(path));
        } catch (IOException e) {
            e.printStackTrace();
            skinList = null;
        }

        return skinList;
    }


    /**
     * スキンの保存
     *
     * @param skin
     * @return
     */
    public boolean saveSkin(Skin skin) {

        // 正常終了をデフォルトに
        boolean result = true;

        // スキンがあれば
        if (skin != null) {

            // スキンコードで存在チェックを行う。
            SkinDao skinDao = SkinDao.get().findBySkinCode(skin.getCode(), null);

            // スキンが存在している場合。
            if (skinDao != null) {
                // スキンアイテムの削除。
                SkinItemDao.get().deleteBySkinCode(skin.getCode(), null);
            } else {
                // スキンのインスタンス生成
                skinDao = new SkinDao();
            }

            // スキンのコードを保存
            skinDao.setCode(skin.getCode());

            // アイテムを登録
            Iterator<Skin.Item> items = skin.getItems().iterator();
            // An existing skin has its old item rows deleted before this loop and its SkinDao row
            // reused; a new skin gets a fresh SkinDao. Each item becomes one new SkinItemDao row
            // keyed by skin code and item code.
            while (items.hasNext()) {

                // アイテム
                Skin.Item item = items.next();

                // スキンアイテムのインスタンス生成
                SkinItemDao skinItemDao = new SkinItemDao();
                //アイテムコードの保存
                skinItemDao.setItemCode(item.getCode());
                // スキンコードの保存
                skinItemDao.setCode(skin.getCode());
                // カラーの保存
                skinItemDao.setColor(item.getColor());
                // イメージの保存
                skinItemDao.setImage(item.getImage());
                // スキンアイテムの保存
                boolean innerResult = skinItemDao.save(null);

                // 保存に失敗したら
                if (!innerResult) {
                    // エラーとしてループを抜ける
                    result = false;
                    // The loop stops at the first failed save; items saved before it remain
                    // stored, and the skin row below is not written.
                    break;
                }
            }

            // The skin row is written only after every item saved, so a skin row never records a
            // version whose items failed to save.
            if (result) {
                // スキンの一覧の内容を取り込む
                skinDao.setVersion(skin.getVersion());
                skinDao.setName(skin.getName());
                skinDao.setIsLight(skin.getLight());
                // Status is set to 1 for every saved skin.
                skinDao.setStatus(1);

                result = skinDao.save(null);
            }
        }

        // A null skin writes nothing and still returns true.
        return result;
    }
}
