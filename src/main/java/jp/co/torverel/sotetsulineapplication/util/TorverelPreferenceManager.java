/*
 * Wraps one private SharedPreferences file in a lazily created process-wide singleton with a typed
 * getter and setter per setting. Getters supply a default when a key is absent, such as false for
 * flags, 0 for ints, "0" for If-Modified-Since values and "default" for the skin code. All setters
 * go through saveString, saveInt or saveBoolean, which write synchronously with commit. Admission
 * regulations are stored as a Gson JSON string, and the status bar height falls back to a
 * dimension resource when no value is stored.
 */
package jp.co.torverel.sotetsulineapplication.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.net.model.ApiAdmissionRegulationsModel;

/**
 * SharedPreferenceの管理用
 */
public class TorverelPreferenceManager {

    /**
     * Created on the first getInstance call and then shared for the life of the process.
     */
    private static TorverelPreferenceManager instance = null;
    private SharedPreferences preferences = null;

    /**
     * All settings live in this one preferences file opened in private mode.
     */
    private static final String PREF_NAME = "TorverelLine";

    // 各Key宣言
    private static final String KEY_IF_MODIFIED_SINCE_LINES = "if_modified_since_lines";
    /**
     * Key texts are what is stored on the device, so each must stay exactly as written; changing
     * one makes previously saved values unreadable under the new key.
     */
    private static final String KEY_LINES_SYNC_FAILED = "flag_lines_sync_failed";
    private static final String KEY_SKIN_CODE = "skin_code";
    private static final String KEY_REQUEST_LOCATION_PRIORITY = "request_location_priority";
    private static final String KEY_POPINFO_USER = "flag_popinfo_user";
    private static final String KEY_LOCATION_DISABLED = "location_disabled";
    private static final String KEY_TUTORIAL_TOP = "flag_tutorial_top";
    private static final String KEY_TUTORIAL_STATION_INFO = "flag_tutorial_station_info";
    private static final String KEY_TUTORIAL_LAUNCH = "flag_tutorial_launch";
    private static final String KEY_TUTORIAL_DELAY_TRUST = "flag_tutorial_delay_trust";
    private static final String KEY_TUTORIAL_TIMETABLE = "flag_tutorial_timetable";
    private static final String KEY_TUTORIAL_TRAIN_POSITION = "flag_tutorial_train_position";
    private static final String KEY_PERMIT_TUTORIAL_USER_POLICY = "permit_tutorial_user_policy";
    private static final String KEY_PERMIT_LOCATION_NOT_LOW = "permit_location_not_low";
    private static final String KEY_PERMIT_LOCATION_NOT_HIGH = "permit_location_not_high";
    private static final String KEY_ADMISSION_REGULATIONS = "admission_regulations";
    /**
     * The stored key text is kept as spelled here; saved If-Modified-Since values are found only
     * under this exact string.
     */
    private static final String KEY_IF_MODIFIED_SINCE_ADMISSION_REGULATIONS = "if_modified_since_admission_regurations";
    private static final String KEY_TUTORIAL_BUSNAVI = "flag_tutorial_busnavi";
    private static final String KEY_STATUS_BAR_HEIGHT = "status_bar_height";
    private static final String KEY_PUSH_LAUNCH = "flag_push_launch";
    private static final String KEY_MY_STATION_DIALOG_LAUNCH = "flag_my_station_dialog_launch";

    /**
     * コンストラクタ
     *
     * @param context
     */
    private TorverelPreferenceManager(Context context) {
        // The application context is used so the long-lived singleton does not keep an Activity
        // alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * インスタンスの取得
     *
     * @return
     */
    public static synchronized TorverelPreferenceManager getInstance() {

        // getInstance is synchronized, so two threads calling it for the first time cannot create
        // two instances.
        if (instance == null) {
            instance = new TorverelPreferenceManager(App.getInstance());
        }
        return instance;
    }

    /**
     * If-Modified-Sinceの取得
     *
     * @return If-Modified-Since文字列
     */
    public String getIfModifiedSinceLines() {
        // キーが無い場合は0を返す
        return preferences.getString(KEY_IF_MODIFIED_SINCE_LINES, "0");
    }

    /**
     * 路線と駅の取得に失敗したか否か
     *
     * @return
     */
    public boolean isLinesSyncFailed() {
        // Stays false until StationSync records a result, so a device that never synced reports no
        // failure.
        return preferences.getBoolean(KEY_LINES_SYNC_FAILED, false);
    }

    /**
     * If-Modified-Sinceの保存
     *
     * @param ifModifiedSince
     */
    public void setIfModifiedSinceLines(String ifModifiedSince) {
        saveString(KEY_IF_MODIFIED_SINCE_LINES, ifModifiedSince);
    }

    /**
     * 路線と駅の取得に失敗したか否かのフラグを保存する
     *
     * @param failed
     */
    public void setLinesSyncFailed(boolean failed) {
        saveBoolean(KEY_LINES_SYNC_FAILED, failed);
    }

    /**
     * スキンコードの取得
     *
     * @return
     */
    public String getSkinCode() {
        // Defaults to "default", the same skin code SkinManager falls back to when a skin lacks an
        // item.
        return preferences.getString(KEY_SKIN_CODE, "default");
    }


    /**
     * スキンコードの設定
     *
     * @param skinCode スキンコード
     */
    public void setSkinCode(String skinCode) {
        saveString(KEY_SKIN_CODE, skinCode);
    }


    /**
     * 位置情報の取得レベル
     *
     * @return 位置情報の取得レベル
     */
    public int getRequestLocationPriority() {
        // 0 is returned when no priority has been stored.
        return preferences.getInt(KEY_REQUEST_LOCATION_PRIORITY, 0);
    }

    /**
     * 位置情報の取得レベル設定
     *
     * @param priority 位置情報の取得レベル
     */
    public void setRequestLocationPriority(int priority) {
        saveInt(KEY_REQUEST_LOCATION_PRIORITY, priority);
    }

    /**
     * popinfoユーザーフラグを取得する
     */
    public boolean isPopinfoUser() {
        // Like the other flag getters, an absent key reads as false.
        return preferences.getBoolean(KEY_POPINFO_USER, false);

    }

    /**
     * popinfoユーザーフラグの値を保存する
     *
     * @param flag
     */
    public void setPopinfoUser(boolean flag) {
        saveBoolean(KEY_POPINFO_USER, flag);
    }

    /**
     * 位置情報無効フラグを取得する
     */
    public boolean isLocationDisabled() {
        return preferences.getBoolean(KEY_LOCATION_DISABLED, false);
    }

    /**
     * 位置情報無効フラグの値を保存する
     *
     * @param flag
     */
    public void setLocationDisabled(boolean flag) {
        saveBoolean(KEY_LOCATION_DISABLED, flag);
    }

    /**
     * TOP画面のチュートリアルを既に表示済か否か
     */
    public boolean isTutorialTop() {
        return preferences.getBoolean(KEY_TUTORIAL_TOP, false);
    }

    /**
     * TOP画面のチュートリアルを表示済のステータスに更新する
     *
     * @param flag
     */
    public void setTutorialTop(boolean flag) {
        saveBoolean(KEY_TUTORIAL_TOP, flag);
    }

    /**
     * 駅詳細画面のチュートリアルを既に表示済か否か
     */
    public boolean isTutorialStationInfo() {
        return preferences.getBoolean(KEY_TUTORIAL_STATION_INFO, false);
    }

    /**
     * 駅詳細画面のチュートリアルを表示済のステータスに更新する
     *
     * @param flag
     */
    public void setTutorialStationInfo(boolean flag) {
        saveBoolean(KEY_TUTORIAL_STATION_INFO, flag);
    }

    /**
     * 起動時のチュートリアルを既に表示済か否か
     */
    public boolean isTutorialLaunch() {
        return preferences.getBoolean(KEY_TUTORIAL_LAUNCH, false);
    }

    /**
     * 起動時のチュートリアルを表示済のステータスに更新する
     *
     * @param flag
     */
    public void setTutorialLaunch(boolean flag) {
        saveBoolean(KEY_TUTORIAL_LAUNCH, flag);
    }

    /**
     * 遅延(delay trust)画面のチュートリアルを既に表示済か否か
     */
    public boolean isTutorialDelayTrust() {
        return preferences.getBoolean(KEY_TUTORIAL_DELAY_TRUST, false);
    }

    /**
     * 遅延(delay trust)画面のチュートリアルを表示済のステータスに更新する
     *
     * @param flag
     */
    public void setTutorialDelayTrust(boolean flag) {
        saveBoolean(KEY_TUTORIAL_DELAY_TRUST, flag);
    }

    /**
     * 時刻表画面のチュートリアルを既に表示済か否か
     */
    public boolean isTutorialTimetable() {
        return preferences.getBoolean(KEY_TUTORIAL_TIMETABLE, false);
    }

    /**
     * 時刻表画面のチュートリアルを表示済のステータスに更新する
     *
     * @param flag
     */
    public void setTutorialTimetable(boolean flag) {
        saveBoolean(KEY_TUTORIAL_TIMETABLE, flag);
    }

    /**
     * 列車位置情報画面のチュートリアルを既に表示済か否か
     */
    public boolean isTutorialTrainPosition() {
        return preferences.getBoolean(KEY_TUTORIAL_TRAIN_POSITION, false);
    }

    /**
     * 列車位置情報画面のチュートリアルを表示済のステータスに更新する
     *
     * @param flag
     */
    public void setTutorialTrainPosition(boolean flag) {
        saveBoolean(KEY_TUTORIAL_TRAIN_POSITION, flag);
    }


    /**
     * 利用規約画面のチュートリアルを既に参照済か否か
     */
    public boolean isPermitTutorialUserPolicy() {
        return preferences.getBoolean(KEY_PERMIT_TUTORIAL_USER_POLICY, false);
    }

    /**
     * 利用規約画面のチュートリアルを参照済のステータスに更新する
     *
     * @param flag
     */
    public void setPermitTutorialUserPolicy(boolean flag) {
        saveBoolean(KEY_PERMIT_TUTORIAL_USER_POLICY, flag);
    }

    /**
     * もっとも簡易なGPSの取得を拒否したか否か
     */
    public boolean isPermitLocationNotLow() {
        return preferences.getBoolean(KEY_PERMIT_LOCATION_NOT_LOW, false);
    }

    /**
     * もっとも簡易なGPSの取得の拒否かフラグを更新する
     *
     * @param flag
     */
    public void setPermitLocationNotLow(boolean flag) {
        saveBoolean(KEY_PERMIT_LOCATION_NOT_LOW, flag);
    }

    /**
     * もっとも精度の高いGPSの取得を拒否したか否か
     */
    public boolean isPermitLocationNotHigh() {
        return preferences.getBoolean(KEY_PERMIT_LOCATION_NOT_HIGH, false);
    }

    /**
     * もっとも精度の高いGPSの取得の拒否かフラグを更新する
     *
     * @param flag
     */
    public void setPermitLocationNotHigh(boolean flag) {
        saveBoolean(KEY_PERMIT_LOCATION_NOT_HIGH, flag);
    }

    /**
     * 入場規制情報を取得する
     *
     * @return 入場規制情報
     */
    public ApiAdmissionRegulationsModel getAdmissionRegulations() {
        ApiAdmissionRegulationsModel model = null;
        // A missing key yields null, and TextUtils.isEmpty treats null and "" alike, so either
        // case returns a null model.
        String strModel = preferences.getString(KEY_ADMISSION_REGULATIONS, null);
        if (!TextUtils.isEmpty(strModel)) {
            Gson gson = new Gson();
            // Gson throws JsonSyntaxException if the stored text is not valid JSON for this model;
            // nothing here catches it.
            model = gson.fromJson(strModel, ApiAdmissionRegulationsModel.class);
        }
        return model;
    }

    /**
     * 入場規制情報を保存する
     *
     * @param model 入場規制情報
     */
    public void setAdmissionRegulations(ApiAdmissionRegulationsModel model) {
        Gson gson = new Gson();
        // Gson turns a null model into the text "null", which getAdmissionRegulations later parses
        // back to null.
        String strModel = gson.toJson(model);
        saveString(KEY_ADMISSION_REGULATIONS, strModel);
    }

    /**
     * If-Modified-Sinceの取得
     *
     * @return If-Modified-Since文字列
     */
    public String getIfModifiedSinceAdmissionRegulations() {
        // キーが無い場合は0を返す
        return preferences.getString(KEY_IF_MODIFIED_SINCE_ADMISSION_REGULATIONS, "0");
    }

    public void setIfModifiedSinceAdmissionRegulations(String ifModifiedSince) {
        saveString(KEY_IF_MODIFIED_SINCE_ADMISSION_REGULATIONS, ifModifiedSince);
    }


    /**
     *  バスナビのチュートリアルを既に表示済か否か
     *
     * @return
     */
    public boolean isTutorialBusnavi(){
        return preferences.getBoolean(KEY_TUTORIAL_BUSNAVI, false);
    }

    /**
     *  バスナビのチュートリアルを表示済のステータスに更新する
     *
     * @param flag
     */
    public void setTutorialBusnavi(boolean flag) {
        saveBoolean(KEY_TUTORIAL_BUSNAVI, flag);
    }

    /**
     * ステータスバーの高さを取得する
     *
     * @return 　ステータスバーの高さ
     */
    public int getStatusBarHeight() {
        // A stored 0 is treated the same as no stored value.
        int statusBarHeight = preferences.getInt(KEY_STATUS_BAR_HEIGHT, 0);

        // 未取得の場合は、リソースから取得する
        if (statusBarHeight == 0) {
            // Adding 0.5 before the int cast rounds to the nearest pixel. For example, a dimension
            // of 24.6 becomes 25.1 and then 25.
            statusBarHeight = (int) (App.getInstance().getResources().getDimension(R.dimen.status_bar_height) + 0.5f);
        }

        return statusBarHeight;
    }

    /**
     * ステータスバーの高さを設定する
     *
     * @param statusBarHeight ステータスバーの高さ
     */
    public void setStatusBarHeight(int statusBarHeight) {
        saveInt(KEY_STATUS_BAR_HEIGHT, statusBarHeight);
    }

    /**
     * プッシュ通知起動の有無を保存する
     *
     * @param flag プッシュ通知起動の有無
     */
    public void setPushLaunch(final boolean flag) {
        saveBoolean(KEY_PUSH_LAUNCH, flag);
    }

    /**
     * プッシュ通知起動の有無を取得する
     * @return プッシュ通知起動の有無
     */
    public boolean isPushLaunch() {
        return preferences.getBoolean(KEY_PUSH_LAUNCH, false);
    }

    /**
     * マイ駅ダイアログ起動の有無を保存する
     *
     * @param flag マイ駅ダイアログ起動の有無
     */
    public void setMyStationDialogLaunch(final boolean flag) {
        saveBoolean(KEY_MY_STATION_DIALOG_LAUNCH, flag);
    }

    /**
     * マイ駅ダイアログ起動の有無を取得する
     * @return マイ駅ダイアログ起動の有無
     */
    public boolean isMyStationDialogLaunch() {
        return preferences.getBoolean(KEY_MY_STATION_DIALOG_LAUNCH, false);
    }

    // -- 以下、SharedPreferenceを扱う内部存在のみ

    /**
     * SharedPreferenceに文字列情報を保存する
     *
     * @param key
     * @param value
     */
    private void saveString(String key, String value) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread; its boolean result is
        // ignored, so a failed write goes unnoticed by callers.
        editor.commit();
    }

    /**
     * SharedPreferenceに整数情報を保存する
     *
     * @param key
     * @param value
     */
    private void saveInt(String key, int value) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // As in saveString, the commit result is discarded.
        editor.commit();
    }

    /**
     * SharedPreferenceにbool情報を保存する
     *
     * @param key
     * @param value
     */
    private void saveBoolean(String key, boolean value) {

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // As in saveString, the commit result is discarded.
        editor.commit();
    }

}
