/*
 * Holds one tutorial's content and starts the screen that shows it. Each static go* method builds
 * a Tutorial for one screen with a fixed mode and page count. It chains setters that fill an empty
 * title, one drawable id per page, and heading and message strings read from string-array
 * resources. It then hands the object to doStartActivity, which serializes it into an Intent and
 * launches TutorialActivity. The page count is passed separately from the arrays, so a caller that
 * adds or removes a page must update both the matching PAGE_COUNT value and the drawable array.
 */
package jp.co.torverel.sotetsulineapplication.model;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.TutorialActivity;

/**
 * チュートリアル表示に使用するリソースを保存するクラス
 */
public class Tutorial implements Serializable {

    /** ビューページャーモード アプリ起動直後 */
    public static final int MODE_LAUNCH = 0;
    /** ビューページャーモード トップ */
    public static final int MODE_TOP = 1;
    /** ビューページャー駅詳細モード  */
    public static final int MODE_STATION_INFO = 2;
    /** ビューページャー時刻表画面モード  */
    public static final int MODE_TIMETABLE = 3;
    /** ビューページャー列車位置画面モード  */
    public static final int MODE_TRAIN_POSITION = 4;
    /** ビューページャー信頼度表示画面モード  */
    public static final int MODE_DELAY_TRUST = 5;
    /** ビューページャー バスナビ画面モード */
    public static final int MODE_BUSNAVI = 6;
    /** ビューページャー 定期券画面モード */
    public static final int MODE_COMMUTER_PASS = 7;

    /**
     * Number of pages, fixed by the constructor; no setter changes it later.
     */
    private int mPageNum;
    /**
     * Heading text per page, taken from a string-array resource in the go* methods; null until
     * setMidashiResources is called.
     */
    private String[] mMidashiResources;
    private String[] mMessageResources;
    /**
     * Drawable resource ids, one per page, in page order.
     */
    private int[] mDrawableResources;
    private String mTitle;
    /**
     * One of the MODE_ constants above; set only by the constructor.
     */
    private int mMode;

    /** チュートリアルの総ページ数 */
    private static int PAGE_COUNT_TOP = 1;
    /**
     * Each count equals the length of the drawable array its go* method passes, e.g. 3 for launch
     * and 2 for train position.
     */
    private static int PAGE_COUNT_STATION_INFO = 3;
    private static int PAGE_COUNT_TIMETABLE = 3;
    private static int PAGE_COUNT_TRAIN_POSITION = 2;
    private static int PAGE_COUNT_LAUNCH = 3;
    private static int PAGE_COUNT_DELAY_TRUST = 1;
    private static int PAGE_COUNT_BUSNAVI = 1;
    private static int PAGE_COUNT_COMMUTER_PASS = 1;

    /**
     * Only mode and page count are set here; title and all three arrays stay null until the
     * chained setters run.
     */
    public Tutorial(int mode, int pageNum) {
        mMode = mode;
        mPageNum = pageNum;
    }

    public String[] getMessageResources() {
        return mMessageResources;
    }

    public int[] getDrawableResources() {
        return mDrawableResources;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns this so the go* methods can chain all setters onto the constructor call.
     */
    public Tutorial setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Looks the string up through the App singleton rather than an Activity, so App must already
     * be created when this runs.
     */
    public Tutorial setTitle(int id) {
        mTitle = App.getInstance().getString(id);
        return this;
    }

    public int getMode(){
        return mMode;
    }

    public int getPageNum(){
        return mPageNum;
    }

    public String[] getMidashiResources() {
        return mMidashiResources;
    }

    public Tutorial setMidashiResources(String[] midashiResources) {
        this.mMidashiResources = midashiResources;
        return this;
    }

    public Tutorial setMessageResources(String[] messageResources) {
        this.mMessageResources = messageResources;
        return this;
    }

    public Tutorial setDrawableResources(int[] drawableResources) {
        this.mDrawableResources = drawableResources;
        return this;
    }

    /** チュートリアル表示 アプリ起動直後 */
    public static void goLaunch(Activity activity, int resultCodeTutorial) {
        // Three pages: three drawables, and the launch heading and message arrays read from the
        // calling activity's resources.
        Tutorial tutorial = new Tutorial(MODE_LAUNCH, PAGE_COUNT_LAUNCH)
                .setTitle("")
                .setDrawableResources(new int[]{R.drawable.tutorial_launch_1, R.drawable.tutorial_launch_2, R.drawable.tutorial_launch_3})
                .setMidashiResources(activity.getResources().getStringArray(R.array.tutorial_launch_midashi_array))
                .setMessageResources(activity.getResources().getStringArray(R.array.tutorial_launch_messsage_array));
        doStartActivity(activity, tutorial, resultCodeTutorial);
    }

    /** チュートリアル表示 */
    public static void goTop(Activity activity, int resultCodeTutorial) {
        // Single-page tutorial, so the drawable array holds one id and PAGE_COUNT_TOP is 1.
        int[] drawables = {R.drawable.instruction_top};
        Tutorial tutorial = new Tutorial(MODE_TOP, PAGE_COUNT_TOP)
                .setTitle("")
                .setDrawableResources(drawables)
                .setMidashiResources(activity.getResources().getStringArray(R.array.tutorial_top_midashi_array))
                .setMessageResources(activity.getResources().getStringArray(R.array.tutorial_top_messsage_array));
        doStartActivity(activity, tutorial, resultCodeTutorial);
    }

    /** チュートリアル表示 時刻表画面*/
    public static void goTimetable(Activity activity, int resultCodeTutorial) {
        Tutorial tutorial = new Tutorial(MODE_TIMETABLE, PAGE_COUNT_TIMETABLE)
                .setTitle("")
                .setDrawableResources(new int[]{R.drawable.instruction_timetable_1, R.drawable.instruction_timetable_2, R.drawable.instruction_timetable_3})
                .setMidashiResources(activity.getResources().getStringArray(R.array.tutorial_timetable_midashi_array))
                .setMessageResources(activity.getResources().getStringArray(R.array.tutorial_timetable_messsage_array));
        doStartActivity(activity, tutorial, resultCodeTutorial);
    }

    /** チュートリアル表示 駅情報詳細画面 */
    public static void goStationInfo(Activity activity, int resultCodeTutorial) {
        Tutorial tutorial = new Tutorial(MODE_STATION_INFO, PAGE_COUNT_STATION_INFO)
                .setTitle("")
                .setDrawableResources(new int[]{R.drawable.instruction_station_1, R.drawable.instruction_station_2, R.drawable.instruction_station_3})
                .setMidashiResources(activity.getResources().getStringArray(R.array.tutorial_station_info_midashi_array))
                .setMessageResources(activity.getResources().getStringArray(R.array.tutorial_station_info_messsage_array));
        doStartActivity(activity, tutorial, resultCodeTutorial);
    }

    /** チュートリアル表示 列車位置画面 */
    public static void goTrainPosition(Activity activity, int resultCodeTutorial) {
        // Two pages, matching the two drawables and PAGE_COUNT_TRAIN_POSITION of 2.
        Tutorial tutorial = new Tutorial(MODE_TRAIN_POSITION, PAGE_COUNT_TRAIN_POSITION)
                .setTitle("")
                .setDrawableResources(new int[]{R.drawable.instruction_sokoichi_1, R.drawable.instruction_sokoichi_2})
                .setMidashiResources(activity.getResources().getStringArray(R.array.tutorial_train_position_midashi_array))
                .setMessageResources(activity.getResources().getStringArray(R.array.tutorial_train_position_messsage_array));
        doStartActivity(activity, tutorial, resultCodeTutorial);
    }

    /**
     * 遅延情報信頼度表示
     */
    public static void goDelayTrust(Activity activity, int requestCode) {
        // One page, so one drawable id.
        int[] drawables = {R.drawable.instruction_delay};
        Tutorial tutorial = new Tutorial(MODE_DELAY_TRUST, PAGE_COUNT_DELAY_TRUST)
                .setTitle("")
                .setDrawableResources(drawables)
                .setMidashiResources(activity.getResources().getStringArray(R.array.tutorial_delay_trust_midashi_array))
                .setMessageResources(activity.getResources().getStringArray(R.array.tutorial_delay_trust_messsage_array));
        doStartActivity(activity, tutorial, requestCode);
    }

    /**
     * Builds a single-page tutorial for the bus navigation mode and launches it, with results only
     * when requestCode is positive.
     */
    public static void goBusNavi(Activity activity, int requestCode) {
        int[] drawables = {R.drawable.instruction_bus_1};
        Tutorial tutorial = new Tutorial(MODE_BUSNAVI, PAGE_COUNT_BUSNAVI)
                .setTitle("")
                .setDrawableResources(drawables)
                .setMidashiResources(activity.getResources().getStringArray(R.array.tutorial_busnavi_midashi_array))
                .setMessageResources(activity.getResources().getStringArray(R.array.tutorial_busnavi_messsage_array));
        doStartActivity(activity, tutorial, requestCode);
    }

    /**
     * Builds a single-page tutorial for the commuter pass mode, with its own heading and message
     * arrays, and launches it the same way.
     */
    public static void goCommuterPass(Activity activity, int requestCode) {
        int[] drawables = {R.drawable.instruction_delay};
        Tutorial tutorial = new Tutorial(MODE_COMMUTER_PASS, PAGE_COUNT_COMMUTER_PASS)
                .setTitle("")
                .setDrawableResources(drawables)
                .setMidashiResources(activity.getResources().getStringArray(R.array.tutorial_commuter_pass_midashi_array))
                .setMessageResources(activity.getResources().getStringArray(R.array.tutorial_commuter_pass_messsage_array));
        doStartActivity(activity, tutorial, requestCode);
    }

    /** requestCode が正の場合は結果を受け取る形で起動する */
    private static void doStartActivity(Activity activity, Tutorial tutorial, int requestCode) {
        Intent intent = new Intent(activity, TutorialActivity.class);
        // Tutorial is Serializable, so the whole object, arrays included, goes into the Intent
        // under the key "model".
        intent.putExtra("model", tutorial);

        // A positive code starts the screen for a result. Zero or a negative value starts it
        // plainly, so the caller gets no onActivityResult; e.g. goTop(activity, 0) takes the else
        // branch.
        if (requestCode > 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }
}
