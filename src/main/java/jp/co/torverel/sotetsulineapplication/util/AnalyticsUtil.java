/*
 * Sends Firebase Analytics events and screen views for the app. Each tracked action is an Event
 * constant that holds a category, an action and a label. Templates containing %s are filled by
 * formatCategory or formatLabel before the constant is passed to logEvent, which writes a debug
 * line and then, in sendEvent, builds a Bundle and an event name. Screen views go through
 * logScreen or logFormattedScreen, which resolve the page name and report it as Firebase's
 * SCREEN_VIEW event. Filled values are stored on the enum constant itself, so every caller that
 * uses that constant shares them.
 */
package jp.co.torverel.sotetsulineapplication.util;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import jp.co.torverel.sotetsulineapplication.App;

public class AnalyticsUtil {

    /**
     * Bundle keys under which sendEvent stores the category, action and label of every event; the
     * fields are static but not final, so reassigning one changes the key used by all later
     * events.
     */
    @SuppressWarnings("unused")
    public final static class Firebase {
        public static String KEY_CATEGORY = "category";
        public static String KEY_ACTION = "action";
        public static String KEY_LABEL = "label";
    }

    // "%s" を含むイベントは AnalyticsUtil.Event.XXXX の後に .formatLabel("xxxx") または .formatCategory("foo") を呼んで値を埋める
    @SuppressWarnings({"unused", "SSBasedInspection"})
    public enum Event {
        // ---- TOP ----
        TOP_TAP_MENU("TOP", "TAP", "MENU"),
        TOP_TAP_CHATBOT("TOP", "TAP", "CHATBOT"),
        TOP_TAP_PUSH("TOP", "TAP", "PUSH"),
        TOP_TAP_RELOAD("TOP", "TAP", "RELOAD"),
        TOP_TAP_MY_STATION("TOP", "TAP", "MY_STATION"),
        TOP_TAP_DIRECTION_SWITCH("TOP", "TAP", "DIRECTION_SWITCH"),
        TOP_TAP_STATION_INFO("TOP", "TAP", "STATION_INFO"),
        TOP_TAP_LOCATE_TRAIN("TOP", "TAP", "LOCATE_TRAIN"),
        TOP_TAP_BUS_INFO("TOP", "TAP", "BUS_INFO"),
        TOP_TAP_TIMETABLE("TOP", "TAP", "TIMETABLE"),
        TOP_TAP_DELAY_CERTIFICATE("TOP", "TAP", "DELAY_CERTIFICATE"),
        TOP_TAP_DELAY_COMMUTER_PASS("TOP", "TAP", "DELAY_COMMUTER_PASS"),
        TOP_TAP_ENTERTAINMENT("TOP", "TAP", "ENTERTAINMENT"),
        TOP_TAP_INFORMATION("TOP", "TAP", "INFORMATION"),
        // ---- LOCATE ----
        LOCATE_TAP_NEAR_STATION("LOCATE", "TAP", "NEAR_STATION"),
        // ---- STATION_LIST ----
        STATION_LIST_MAIN_LINE_TAP("STATION_LIST_MAIN_LINE", "TAP", "%s"), // formatLabel
        STATION_LIST_MAIN_LINE_TAP_IZUMINO_LINE("STATION_LIST_MAIN_LINE", "TAP", "IZUMINO_LINE"),
        STATION_LIST_IZUMINO_LINE_TAP("STATION_LIST_IZUMINO_LINE", "TAP", "%s"), // formatLabel
        STATION_LIST_IZUMINO_LINE_TAP_MAIN_LINE("STATION_LIST_IZUMINO_LINE", "TAP", "MAIN_LINE"),
        // ---- BUS ----
        BUS_INFO_TAP_MY_LINE_LIST("BUS_INFO", "TAP", "MY_LINE_LIST"),
        BUS_INFO_TAP_MY_LINE_RESIST("BUS_INFO", "TAP", "MY_LINE_REGIST"),
        MY_LINE_RESIST_TAP_OK("MY_LINE_REGIST", "TAP", "OK"),
        MY_LINE_LIST_DELETE_TAP_OK("MY_LINE_LIST_DELETE", "TAP", "OK"),
        // ---- STATION_LIST_TIMETABLE ----
        STATION_LIST_TIMETABLE_MAIN_LINE_TAP("STATION_LIST_TIMETABLE_MAIN_LINE", "TAP", "%s"), // formatLabel
        STATION_LIST_TIMETABLE_MAIN_LINE_TAP_IZUMINO_LINE("STATION_LIST_TIMETABLE_MAIN_LINE", "TAP", "IZUMINO_LINE"),
        STATION_LIST_TIMETABLE_IZUMINO_LINE_TAP("STATION_LIST_TIMETABLE_IZUMINO_LINE", "TAP", "%s"), // formatLabel
        STATION_LIST_TIMETABLE_IZUMINO_LINE_TAP_MAIN_LINE("STATION_LIST_TIMETABLE_IZUMINO_LINE", "TAP", "MAIN_LINE"),
        // ---- PUSH ----
        PUSH_LIST_TAP_DETAIL("PUSH_LIST", "TAP", "DETAIL_%s"), // formatLabel
        PUSH_DETAIL_TAP_OPEN_URL("PUSH_DETAIL_%s", "TAP", "OPEN_URL"), // formatCategory
        // ---- MENU ----
        MENU_TAP_TIMETABLE("MENU", "TAP", "TIMETABLE"),
        MENU_TAP_CHATBOT("MENU", "TAP", "CHATBOT"),
        MENU_TAP_TRANSFER_INFO("MENU", "TAP", "TRANSFER_INFO"),
        MENU_TAP_DELAY_CERTIFICATE("MENU", "TAP", "DELAY_CERTIFICATE"),
        MENU_TAP_PUSH_NOTIFICATIONS("MENU", "TAP", "PUSH_NOTIFICATIONS"),
        MENU_TAP_MY_STATIONS("MENU", "TAP", "MY_STATIONS"),
        MENU_TAP_THEMES("MENU", "TAP", "THEMES"),
        MENU_TAP_USER_PROFILE("MENU", "TAP", "USER_PROFILE"),
        MENU_TAP_APP_DESCRIPTION("MENU", "TAP", "APP_DESCRIPTION"),
        MENU_TAP_TERMS_OF_USE("MENU", "TAP", "TERMS_OF_USE"),
        MENU_TAP_INQUIRIES("MENU", "TAP", "INQUIRIES"),
        // ---- PUSH_NOTIFICATIONS ----
        PUSH_NOTIFICATIONS_TAP_ENTRY_RESTRICTION("PUSH_NOTIFICATIONS", "TAP", "ENTRY_RESTRICTION"),
        PUSH_NOTIFICATIONS_TAP_INFORMATION("PUSH_NOTIFICATIONS", "TAP", "INFORMATION"),
        PUSH_NOTIFICATIONS_TAP_MAIN_LINE("PUSH_NOTIFICATIONS", "TAP", "MAIN_LINE"),
        PUSH_NOTIFICATIONS_TAP_IZUMINO_LINE("PUSH_NOTIFICATIONS", "TAP", "IZUMINO_LINE"),
        PUSH_NOTIFICATIONS_TAP_NEW_YOKOHAMA_LINE("PUSH_NOTIFICATIONS", "TAP", "NEW_YOKOHAMA_LINE"),
        PUSH_NOTIFICATIONS_DAY_TAP_SUBMIT("PUSH_NOTIFICATIONS_DAY_%s", "TAP", "SUBMIT"), // formatCategory
        PUSH_NOTIFICATIONS_TIME_TAP_SUBMIT("PUSH_NOTIFICATIONS_TIME_%s", "TAP", "SUBMIT"), // formatCategory
        // ---- MY_STATIONS ----
        MY_STATIONS_TAP_ADD_MY_STATION("MY_STATIONS", "TAP", "ADD_MY_STATION"),
        MY_STATIONS_TAP_EDIT("MY_STATIONS", "TAP", "EDIT"),
        MY_STATIONS_DELETE_TAP_OK("MY_STATIONS_DELETE", "TAP", "OK"),
        MY_STATIONS_MAIN_LINE_TAP_SUBMIT("MY_STATIONS_MAIN_LINE", "TAP", "SUBMIT"),
        MY_STATIONS_IZUMINO_LINE_TAP_SUBMIT("MY_STATIONS_IZUMINO_LINE", "TAP", "SUBMIT"),
        // ---- THEMES ----
        THEMES_TAP_THEMES("THEMES", "TAP", "THEMES_%s"), // formatLabel
        THEMES_CONFIRM_TAP_OK("THEMES_CONFIRM", "TAP", "OK_%s"), // formatLabel
        // ---- APP_DESCRIPTION ----
        APP_DESCRIPTION_TAP_TUTORIAL("APP_DESCRIPTION", "TAP", "TUTORIAL"),
        APP_DESCRIPTION_TAP_HOME("APP_DESCRIPTION", "TAP", "HOME"),
        APP_DESCRIPTION_TAP_STATION_INFO("APP_DESCRIPTION", "TAP", "STATION_INFO"),
        APP_DESCRIPTION_TAP_LOCATE_TRAIN("APP_DESCRIPTION", "TAP", "LOCATE_TRAIN"),
        APP_DESCRIPTION_TAP_BUS_INFO("APP_DESCRIPTION", "TAP", "BUS_INFO"),
        APP_DESCRIPTION_TAP_TIMETABLE("APP_DESCRIPTION", "TAP", "TIMETABLE"),
        APP_DESCRIPTION_TAP_DELAY_CERTIFICATE("APP_DESCRIPTION", "TAP", "DELAY_CERTIFICATE"),
        // ---- TOP_ABNORMALITY ----
        TOP_ABNORMALITY_TAP_OPERATION_INFO("TOP_ABNORMALITY", "TAP", "OPERATION_INFO"),
        // ---- FIRST_MY_STATIONS ----
        FIRST_MY_STATIONS_TAP_OK("FIRST_MY_STATIONS", "TAP", "OK"),
        // ---- FIRST_PUSH_NOTIFICATIONS ----
        FIRST_PUSH_NOTIFICATIONS_TAP_SETTING_CHANGE("FIRST_PUSH_NOTIFICATIONS", "TAP", "SETTING_CHANGE"),
        FIRST_PUSH_NOTIFICATIONS_TAP_GO("FIRST_PUSH_NOTIFICATIONS", "TAP", "GO"),
        // ---- 他社関連 ----
        OTHER_COMPANIES_TAP_TIMETABLE_IN("OC", "TAP", "T_IN_%s_%s_%s"), // formatLabel(3 つの値)
        OTHER_COMPANIES_TAP_LOCATE_TRAIN_IN("OC", "TAP", "L_IN_%s_%s_%s"), // formatLabel(3 つの値)
        OTHER_COMPANIES_TAP_TIMETABLE_OUT("OC", "TAP", "T_OUT_%s_%s_%s"), // formatLabel(3 つの値)
        OTHER_COMPANIES_TAP_LOCATE_TRAIN_OUT("OC", "TAP", "L_OUT_%s_%s_%s"); // formatLabel(3 つの値)

        // mCategory and mLabel hold the current, possibly formatted values, while the Orig fields
        // keep the templates, so each format call starts again from the template rather than from
        // an earlier result.
        String mCategory, mCategoryOrig;
        String mAction, mActionOrig;
        String mLabel, mLabelOrig;

        // Current and original values start out equal, so a template constant that is never
        // formatted sends its marker literally; for example STATION_LIST_MAIN_LINE_TAP sends the
        // label %s.
        Event(String cat, String act, String label) {
            this.mCategory = cat;
            this.mCategoryOrig = cat;

            this.mAction = act;
            this.mActionOrig = act;

            this.mLabel = label;
            this.mLabelOrig = label;
        }

        // Overwrites the category with the template filled by arg and returns the same constant so
        // the call can be chained into logEvent; PUSH_DETAIL_TAP_OPEN_URL.formatCategory("12")
        // gives PUSH_DETAIL_12. On a template without %s, String.format ignores the argument and
        // the category stays unchanged. The value stays on the constant until the next call.
        public Event formatCategory(String arg) {
            this.mCategory = String.format(mCategoryOrig, arg);
            return this;
        }

        // Fills the label markers with the values in order, so
        // OTHER_COMPANIES_TAP_TIMETABLE_IN.formatLabel("A", "B", "C") gives T_IN_A_B_C. Fewer
        // values than markers makes String.format throw MissingFormatArgumentException, and extra
        // values are ignored.
        public Event formatLabel(String... arg) {
            this.mLabel = String.format(mLabelOrig, arg);
            return this;
        }

        String getCategory() {
            return this.mCategory;
        }

        String getAction() {
            return this.mAction;
        }

        String getLabel() {
            return this.mLabel;
        }

        // Joins category, action and label with underscores after turning each hyphen into x; a
        // category of PUSH_DETAIL_12-3 yields PUSH_DETAIL_12x3_TAP_OPEN_URL.
        String getEventName() {
            String catename = getCategory().replace("-", "x");
            String actname = getAction().replace("-", "x");
            String lblname = getLabel().replace("-", "x");
            return catename + "_" + actname + "_" + lblname;
        }

        @Override
        public String toString() {
            return "category=" + mCategory + " action=" + mAction + " label=" + mLabel;
        }
    }


    /**
     * @param event AnalyticsUtil.Event で定義されている enum を指定し、イベントを送信します。
     */
    public static void logEvent(Event event) {
        // The method name comes from the top frame of a Throwable created here, which is logEvent
        // itself, so the line reads AnalyticsUtil#logEvent| Event = category=... action=...
        // label=....
        Logger.logDebug("sotetsuline", "AnalyticsUtil#" + new Throwable().getStackTrace()[0].getMethodName() + "| Event = " + event.toString());
        AnalyticsUtil.sendEvent(event);
    }

    private static void sendEvent(Event e) {
        // Copies the constant's current values into the Bundle, so the event reflects whichever
        // format call last touched that constant.
        FirebaseAnalytics fbAnalytics = FirebaseAnalytics.getInstance(App.getInstance());
        Bundle bundle = new Bundle();
        bundle.putString(Firebase.KEY_CATEGORY, e.getCategory());
        bundle.putString(Firebase.KEY_ACTION, e.getAction());
        bundle.putString(Firebase.KEY_LABEL, e.getLabel());
        fbAnalytics.logEvent(e.getEventName(), bundle);
    }

    private static void logScreenView(Activity activity, String screenName) {
        FirebaseAnalytics fbAnalytics = FirebaseAnalytics.getInstance(App.getInstance());
        // A null activity drops the screen view without logging anything. SCREEN_CLASS comes from
        // Class.toString(), which is the fully qualified class name prefixed with "class ".
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, activity.getClass().toString());
            fbAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    /**
     * @param activity Analytics を呼ぶ Activity クラスを入れる.
     * @param screen   画面ビュー一覧での表示される名前.
     */
    public static void logScreen(Activity activity, String screen) {
        // A null argument makes logFormattedScreen use the name verbatim, so a screen name
        // containing % is never run through String.format.
        logFormattedScreen(activity, screen, null);
    }

    /**
     * @param activity Analytics を呼ぶ Activity クラスを入れる.
     * @param screen   動的名前が入る場合の String.format で利用するフォーマット.
     * @param arg      フォーマットに埋める値. null の場合は screen をそのまま使う.
     */
    public static void logFormattedScreen(Activity activity, String screen, String arg) {
        // Formats only when arg is non-null; for example, screen STATION_%s with arg 12 becomes
        // STATION_12.
        String pageName = (arg != null) ? String.format(screen, arg) : screen;
        // As in logEvent, the logged method name is logFormattedScreen, even when the call came
        // through logScreen, because it is taken from the frame where the Throwable is created.
        Logger.logDebug("sotetsuline", "AnalyticsUtil#" + new Throwable().getStackTrace()[0].getMethodName() + "| Screen = " + pageName);
        AnalyticsUtil.logScreenView(activity, pageName);
    }
}
