/*
 * Builds the ordered list of navigation menu entries and reads the app's version name for the last
 * one. Each entry is a NaviItem with an id, a type number, a title, an icon resource (0 for none)
 * and an optional subtitle. The list order is fixed by the sequence of add calls.
 */
package jp.co.torverel.sotetsulineapplication.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.R;

/**
 * ナビゲーションに必要なツール
 */
public class NavigationUtil {

    /**
     * メニューア項目を取得
     */
    public static List<NaviItem> buildNaviItems(Context context, boolean showCloseItem) {
        List<NaviItem> controls = new ArrayList<>();
        // With showCloseItem the list starts with an extra type-1 entry that has no title or icon,
        // which shifts every later position by one.
        if (showCloseItem) {
            controls.add(new NaviItem(0, 1, null, 0));
        }
        // Titles are read from string resources at call time, so the list follows the current
        // locale. Ids 1 to 13 are distinct, while id 0 is shared by the optional first entry and
        // both type-2 entries.
        controls.add(new NaviItem(1, 3, "", R.drawable.menu_top_btn_close));
        controls.add(new NaviItem(2, 3, context.getString(R.string.navigation_timetable), R.drawable.menu_top_icon_timetable));
        controls.add(new NaviItem(3, 3, context.getString(R.string.navigation_transit), R.drawable.menu_top_icon_norikae));
        controls.add(new NaviItem(4, 3, context.getString(R.string.navigation_delay_trust), R.drawable.menu_top_icon_chien_shomei));
        //設定
        controls.add(new NaviItem(0, 2, context.getString(R.string.navigation_section), 0));
        controls.add(new NaviItem(5, 3, context.getString(R.string.navigation_push_setting), R.drawable.menu_top_icon_news_setting));
        controls.add(new NaviItem(6, 3, context.getString(R.string.navigation_my_station), R.drawable.menu_top_icon_mystaion));
        controls.add(new NaviItem(7, 3, context.getString(R.string.navigation_skin), R.drawable.menu_top_icon_kisekae));
        controls.add(new NaviItem(8, 3, context.getString(R.string.navigation_user_setting), R.drawable.menu_top_icon_userinfo));
        //その他
        controls.add(new NaviItem(0, 2, context.getString(R.string.navigation_section_other), 0));
        controls.add(new NaviItem(9, 3, context.getString(R.string.navigation_about_app), R.drawable.menu_top_icon_tutorial));
        controls.add(new NaviItem(10, 3, context.getString(R.string.navigation_kiyaku), R.drawable.menu_top_icon_kiyaku));
        // The privacy entry reuses the terms icon.
        controls.add(new NaviItem(11, 3, context.getString(R.string.navigation_privacy), R.drawable.menu_top_icon_kiyaku));
        controls.add(new NaviItem(12, 3, context.getString(R.string.navigation_contact), R.drawable.menu_top_icon_toiawase));

        //バージョン番号
        String version = context.getString(R.string.navigation_version) + " " + getAppVersionName(context);
        controls.add(new NaviItem(13, 4, version, 0));
        return controls;
    }

    /**
     * アプリケーションのバージョン番号を取得する
     */
    public static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Looks up this app's own package. NameNotFoundException is swallowed and the method
            // returns "" instead.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }

    /**
     * ナビの項目アイテム
     */
    public static class NaviItem {
        /**
         * アイテムID
         */
        private int id;
        /**
         * 種類
         */
        private int type;
        /**
         * タイトル
         */
        private String title;
        /**
         * サブタイトル
         */
        private String subtitle;
        /**
         * 選択フラグ
         */
        private boolean selected;
        /**
         * アイコン
         */
        private int iconResId;

        /**
         * The four-argument form leaves subtitle null.
         */
        public NaviItem(int id, int type, String title, int res) {
            this(id, type, title, res, null);
        }

        public NaviItem(int id, int type, String title, int res, String subTitle) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.subtitle = subTitle;
            iconResId = res;
        }

        public int getIconResId() {
            return this.iconResId;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getSubtitle() {
            return subtitle;
        }

        /**
         * selected is not assigned by any constructor or method here, so it reads false for every
         * item built above.
         */
        public boolean isSelected() {
            return selected;
        }
    }
}
