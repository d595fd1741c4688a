/*
 * Runs the startup sequence as a chain of steps, each starting the next either directly or through
 * a screen whose result comes back in onActivityResult. The steps are theme download, terms
 * consent, line master fetch with version header checks, station sync, first-run tutorial, Popinfo
 * start and default push settings, my-station registration, then the per-line push setting screens
 * before the top screen. Request codes 20, 30, 50 and 60 tie launched screens back to their step,
 * and codes 10 to 13 tie dialogs to onDialogResult. linesModel and lastModified carry the fetch
 * result into the sync step, and lineStep counts the push setting screens started.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.jaeger.library.StatusBarUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.webview.WebViewUserPolicyActivity;
import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.database.dao.SettingsDao;
import jp.co.torverel.sotetsulineapplication.database.dao.SkinDao;
import jp.co.torverel.sotetsulineapplication.database.dao.StationDao;
import jp.co.torverel.sotetsulineapplication.databinding.ActivitySplashBinding;
import jp.co.torverel.sotetsulineapplication.fragment.CommonDialogFragment;
import jp.co.torverel.sotetsulineapplication.model.Skin;
import jp.co.torverel.sotetsulineapplication.model.SkinList;
import jp.co.torverel.sotetsulineapplication.model.Station;
import jp.co.torverel.sotetsulineapplication.model.Tutorial;
import jp.co.torverel.sotetsulineapplication.net.model.ApiErrorModel;
import jp.co.torverel.sotetsulineapplication.net.model.ApiLinesModel;
import jp.co.torverel.sotetsulineapplication.net.requester.LinesRequester;
import jp.co.torverel.sotetsulineapplication.net.util.CustomCallback;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.ApplicationUtil;
import jp.co.torverel.sotetsulineapplication.util.DynamicConsts;
import jp.co.torverel.sotetsulineapplication.util.LineFactory;
import jp.co.torverel.sotetsulineapplication.util.Logger;
import jp.co.torverel.sotetsulineapplication.util.NetworkUtil;
import jp.co.torverel.sotetsulineapplication.util.SafetyAsyncTask;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.co.torverel.sotetsulineapplication.util.StationFactory;
import jp.co.torverel.sotetsulineapplication.util.StationSync;
import jp.iridge.popinfo.sdk.Popinfo;
import jp.iridge.popinfo.sdk.PopinfoLocalBroadcastReceiver;
import jp.iridge.popinfo.sdk.PopinfoUiUtils;

import okhttp3.Headers;

import retrofit2.Call;

public class SplashActivity extends BaseActivity {
    /**
     * Body of the last successful lines request. It is null after an error, an exception, a 304
     * answer or no connection, which makes syncStationsAndProceed skip the sync and rely on
     * stations stored earlier.
     */
    private ApiLinesModel linesModel;
    /**
     * Raw last-modified header of the latest lines response, read as epoch seconds.
     * checkVersionHeaders sets it, and syncStationsAndProceed stores it as the If-Modified-Since
     * value once a sync succeeds.
     */
    private String lastModified;

    /**
     * Counts push setting screens already started, two per line. An even value opens the mode 0
     * screen with a DayOfWeek category and an odd value the mode 1 screen with a Time category,
     * both for display line lineStep / 2.
     */
    private int lineStep;

    private LinesRequester linesRequester;

    /**
     * Set by finishOrDefer when a finish is asked for while the activity is not resumed; onResume
     * consumes it.
     */
    private boolean finishOnResume = false;

    /**
     * Returns a row that registerPushSettings gathers with the others and writes in a single
     * bulkInsert.
     */
    private SettingsDao buildSettingDao(String categoryCode, String segmentCode) {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        SettingsDao dao = SettingsDao.get();
        dao.setCategory(categoryCode);
        dao.setKey(segmentCode);


        // 路線別のセグメントは"0"、それ以外は"1"で初期化する
        if (
                !Arrays.asList(DynamicConsts.PushSetting.Segments.MainLine.getIds()).contains(segmentCode) &&
                        !Arrays.asList(DynamicConsts.PushSetting.Segments.IzuminoLine.getIds()).contains(segmentCode) &&
                        !Arrays.asList(DynamicConsts.PushSetting.Segments.NewYokohamaLine.getIds()).contains(segmentCode)
                ) {
            dao.setValue("1");
        } else {
            dao.setValue("0");
        }

        return dao;
    }

    /**
     * Ends the startup chain: starts the top screen and closes the splash, so back does not return
     * here. A launch_model extra on the launching intent is passed on when present.
     */
    private void goToTop() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        Intent intent = new Intent(this, TopActivity.class);

        // launch_modelの引き渡し
        if (getIntent() != null) {
            if (getIntent().getSerializableExtra("launch_model") != null) {
                intent.putExtra("launch_model", getIntent().getSerializableExtra("launch_model"));
            }
        }

        startActivity(intent);

        finish();
    }

    /**
     * Entry point of the chain from onCreate. Flags are reset first so a sync failure flagged on
     * an earlier launch does not steer syncStationsAndProceed on this one.
     */
    private void initSetup() {
        resetPreferences();

        // テーマ読み込み
        loadSkins();
    }


    // レスポンスヘッダのアプリバージョン情報を確認し、必要ならダイアログを表示する
    private boolean checkVersionHeaders(Headers headers) {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        CommonDialogFragment.Builder builder = null;
        boolean bDialog = false;

        if (headers != null) {
            String appVersion = ApplicationUtil.getAppVersionName(getApplicationContext());
            // Kept in the field before any dialog is built, so syncStationsAndProceed still sees
            // it when it runs later from the recommended-update dialog.
            lastModified = headers.get("last-modified");
            String x_required_app_version_android = headers.get("x-required-app-version-android");
            // A missing header falls back to the installed version, so the check compares that
            // version with itself.
            if (TextUtils.isEmpty(x_required_app_version_android)) {
                x_required_app_version_android = appVersion;
            }
            String x_recommended_app_version_android = headers.get("x-recommended-app-version-android");
            if (TextUtils.isEmpty(x_recommended_app_version_android)) {
                x_recommended_app_version_android = appVersion;
            }
            String x_app_disabled = headers.get("x-app-disabled");
            // A positive compare means the server asks for a newer version than the one installed.
            boolean require = ApplicationUtil.compareVersions(x_required_app_version_android, appVersion) > 0;
            boolean recomend = ApplicationUtil.compareVersions(x_recommended_app_version_android, appVersion) > 0;
            // Boolean.valueOf gives true only for "true" in any letter case; any other non-empty
            // value counts as not disabled.
            boolean disabled = (!TextUtils.isEmpty(x_app_disabled)) ? Boolean.valueOf(x_app_disabled) : false;
            // last-modified is parsed as epoch seconds. An answer without it, such as a server
            // error, leaves the date null.
            Date lm = TextUtils.isEmpty(lastModified) ? null : new Date(Long.valueOf(lastModified) * 1000);

            // Priority is disabled, then required, then recommended, and at most one dialog is
            // built. The disabled and required dialogs cannot be cancelled and lead only to finish
            // or the store in onDialogResult, so the chain stops there.
            if (disabled) {
                builder = new CommonDialogFragment.Builder(this);
                builder.setMessage(R.string.app_check_app_disabled);
                builder.setPositiveLabel(android.R.string.ok);

                builder.setRequestCode(12);
                builder.setCancelable(false);
                bDialog = true;
            } else if (require) {
                builder = new CommonDialogFragment.Builder(this);
                builder.setMessage(R.string.app_check_require_versionup);
                builder.setPositiveLabel(android.R.string.ok);

                builder.setRequestCode(10);
                builder.setCancelable(false);
                bDialog = true;
            } else if (recomend) {
                builder = new CommonDialogFragment.Builder(this);
                builder.setMessage(R.string.app_check_recommend_versionup);
                builder.setPositiveLabel(android.R.string.ok);
                builder.setNegativeLabel(android.R.string.cancel);
                builder.setRequestCode(11);
                builder.setCancelable(true);
                bDialog = true;
            }

            if (bDialog) {
                builder.show();
            }
        }

        // True means a dialog now owns the next step, so callers must not continue the chain
        // themselves.
        return bDialog;
    }

    /**
     * Called again each time a push setting screen returns OK, advancing lineStep by one per
     * screen. With three lines, steps 0 to 5 open six screens and step 6 reaches goToTop.
     */
    private void openPushLineSettings() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        // On a push launch the per-line series is skipped, but only if it has not started yet.
        if (TorverelPreferenceManager.getInstance().isPushLaunch()) {
            if (lineStep == 0) {
                goToTop();
                return;
            }
        }

        List<LineDao> lines = LineDao.get().findAllOrdered(null);
        List<LineDao> displayLines = new ArrayList<>();
        // With three or more lines the display order is the second, the third, then the first row,
        // which over findAllOrdered gives the main, second and third lines that categories 1318,
        // 1320 and 1322 belong to. Otherwise the first two rows are used.
        if (lines.size() >= 3) {
            displayLines.add(lines.get(1));
            displayLines.add(lines.get(2));
            displayLines.add(lines.get(0));
        } else {
            displayLines.add(lines.get(0));
            displayLines.add(lines.get(1));
        }

        // 路線ごとに曜日設定と時間帯設定の2画面を順に表示する
        if (displayLines.size() * 2 <= lineStep) {
            goToTop();
        } else {
            Intent intent = new Intent(this, SettingPushLineDetailActivity.class);
            // Example: step 3 gives index 1 and is odd, so it opens the second display line's
            // screen with mode 1 and category 1321.
            int index = lineStep / 2;
            String name = LineFactory.createLine(displayLines.get(index).getLineId()).getLineName();
            intent.putExtra("name", name);
            intent.putExtra("launch_mode", "splash");
            if (lineStep % 2 == 1) {
                intent.putExtra("mode", 1);
                if (index == 0) {
                    intent.putExtra("category", "1319");
                } else if (index == 1) {
                    intent.putExtra("category", "1321");
                } else if (index == 2) {
                    intent.putExtra("category", "1323");
                }
            } else {
                intent.putExtra("mode", 0);
                if (index == 0) {
                    intent.putExtra("category", "1318");
                } else if (index == 1) {
                    intent.putExtra("category", "1320");
                } else if (index == 2) {
                    intent.putExtra("category", "1322");
                }
            }
            // lineStep advances only after the launch, so the next call from onActivityResult code
            // 60 opens the following screen.
            startActivityForResult(intent, 60);
            lineStep++;
        }
    }

    /**
     * Runs once themes are ready. The terms screen returns through code 20, where consent is read
     * again before fetching.
     */
    private void checkUserPolicy() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        //利用規約に未同意なら利用規約画面へ
        if (!TorverelPreferenceManager.getInstance().isPermitTutorialUserPolicy()) {
            Intent intent = new Intent(this, WebViewUserPolicyActivity.class);
            intent.putExtra("url", "https://www.trainapp.example/terms");
            this.startActivityForResult(intent, 20);
        } else {
            fetchLines();
        }
    }

    private void resetPreferences() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        TorverelPreferenceManager.getInstance().setRequestLocationPriority(0);
        TorverelPreferenceManager.getInstance().setLinesSyncFailed(false);
    }

    /**
     * With no connection the request is skipped and syncStationsAndProceed runs with no model, so
     * stations stored earlier decide whether startup goes on.
     */
    private void fetchLines() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        if (!NetworkUtil.isConnected()) {
            linesModel = null;

            syncStationsAndProceed();

            return;
        }

        // Loading shows only for the request; each callback path hides it.
        loading.showLoading();


        linesRequester = new LinesRequester(getApplicationContext());
        linesRequester.loadLines(new CustomCallback<ApiLinesModel>() {
            @Override
            public void onError(Call<ApiLinesModel> call, int code, ApiErrorModel error, Headers headers) {
                linesModel = null;

                // An error marks the sync as failed, except 304, which means the stored master is
                // still current and is then handled like a success that brought no new body.
                TorverelPreferenceManager.getInstance().setLinesSyncFailed(true);
                if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    TorverelPreferenceManager.getInstance().setLinesSyncFailed(false);
                }

                // Version headers are checked even on error answers; when a dialog appears, the
                // chain waits for its result.
                if (!checkVersionHeaders(headers)) {
                    syncStationsAndProceed();
                }
                loading.hideLoading();
            }

            @Override
            public void onException(Call<ApiLinesModel> call, Throwable t) {
                // Exceptions reuse the error path as a 500 with no headers, so no version dialog
                // can appear and the stored master must suffice.
                onError(null, HttpURLConnection.HTTP_INTERNAL_ERROR, null, null);
            }

            @Override
            public void onSuccess(Call<ApiLinesModel> call, ApiLinesModel result, Headers headers) {
                linesModel = result;

                TorverelPreferenceManager.getInstance().setLinesSyncFailed(false);

                if (!checkVersionHeaders(headers)) {
                    syncStationsAndProceed();
                }
                loading.hideLoading();
            }
        });
    }

    private void checkMyStations() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        // A null or empty list sends the user to registration under code 50, whose result is
        // checked again through StationFactory.
        List<StationDao> myStationDaos = StationDao.get().findMyStations(null);
        if (myStationDaos == null || myStationDaos.size() <= 0) {
            // マイ駅が1つも登録されていなかったら、マイ駅登録画面へ

            Intent intent = new Intent(getApplicationContext(), MyStationRegisterActivty.class);
            intent.putExtra("launch_mode", "splash");
            startActivityForResult(intent, 50);
        } else {
            // マイ駅が登録されている場合は、そのままプッシュ路線設定へ
            openPushLineSettings();
        }
    }

    /**
     * popinfo_id が取得できるまで待機するための Handler
     */
    private WaitGetPopinfoHandler popinfoHandler;

    /**
     * Registers push settings as soon as a Popinfo id exists: at once if one is already stored,
     * otherwise from the receiver after the opt-in flow ends. Popinfo.start runs in both cases,
     * after the receiver is registered.
     */
    private void initPopinfo() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        // popinfo-idの初回取得時のリスナー登録。
        if (TextUtils.isEmpty(Popinfo.getPopinfoId(getApplicationContext()))) {


            Popinfo.registerReceiver(this, new PopinfoLocalBroadcastReceiver() {
                // Gates onGotPopinfoId, so an id that arrives before opt-in ends is left to
                // onOptInEnded, which reads the id itself.
                private boolean optInEnded;

                @Override
                public void onGotPopinfoId(String popinfoId) {
                    if (optInEnded) {
                        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + " " + "PopinfoId = " + Popinfo.getPopinfoId(getApplicationContext()));
                        registerPushSettings();

                        if (popinfoHandler != null) {
                            // Cancels the timeout armed by onOptInEnded, so the handler does not
                            // act on it later.
                            popinfoHandler.removeMessages(1);
                        }
                    }
                }

                @Override
                public void onOptInEnded(boolean success, boolean required) {
                    optInEnded = true;

                    if (!TextUtils.isEmpty(Popinfo.getPopinfoId(getApplicationContext()))) {
                        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + " " + "PopinfoId = " + Popinfo.getPopinfoId(getApplicationContext()));
                        registerPushSettings();
                    } else {
                        // No id yet after opt-in: waits 15 s (1000 × 15 ms) for onGotPopinfoId; on
                        // expiry the handler registers or shows a network error.
                        popinfoHandler.sendEmptyMessageDelayed(1, 1000 * 15);
                    }
                }
            });
        } else {
            Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName() + " " + "PopinfoId = " + Popinfo.getPopinfoId(getApplicationContext()));
            registerPushSettings();
        }

        // 起動
        Popinfo.start(this);
    }

    /**
     * Downloads and stores themes on a pool thread before any other step. Only when every needed
     * theme saves does the chain go on to the terms check; a failure or exception closes the
     * splash.
     */
    private void loadSkins() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        new SafetyAsyncTask<String, Void, Boolean>(this) {

            // Both fields are set when the task object is built, so loadSkinList runs on the
            // calling thread rather than in performInBackground.
            final SkinManager skinManager = new SkinManager();
            final SkinList skinList = skinManager.loadSkinList();

            @Override
            protected void onError(Exception e) {
                loading.hideLoading();
                finish();
            }

            @Override
            protected Boolean performInBackground(String... strings) throws Exception {
                // Stays true when no theme needs downloading; any failed saveSkin makes it false.
                boolean result = true;

                for (SkinList.Theme theme : skinList.getThemes()) {
                    SkinDao skinDao = SkinDao.get().findBySkinCode(theme.getCode(), null);

                    // SkinListにあってDBに無いか、SkinListの方がバージョン番号が高い場合のみDL
                    if (skinDao == null || skinDao.getVersion() < theme.getVersion()) {
                        Skin skin = skinManager.loadSkin(theme.getCode());
                        // saveSkin is called before && so every outdated theme is still tried
                        // after an earlier failure.
                        result = skinManager.saveSkin(skin) && result;
                    }
                }

                return result;
            }

            @Override
            protected void onSuccess(Boolean result) {
                loading.hideLoading();
                if (result) {
                    checkUserPolicy();
                } else {
                    finish();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        loading.showLoading();
    }

    /**
     * Decides whether station data is usable and moves on to the tutorial step. With no station at
     * all it stops with the code 13 error dialog, which finishes the splash. Reached from the
     * fetch callbacks, the offline path and the recommended-update dialog.
     */
    private void syncStationsAndProceed() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        // After a failed fetch only the stations stored earlier are checked; no sync is tried.
        if (TorverelPreferenceManager.getInstance().isLinesSyncFailed()) {
            if (StationFactory.getAllStations().size() == 0) {
                showErrorDialog(R.string.error_no_master);
                return;
            }

            TorverelPreferenceManager.getInstance().setLinesSyncFailed(true);
        } else {
            Logger.logDebug("http", "mApiLinesModel=" + linesModel);

            // No model, whether offline or 304, skips the sync. A sync that fails leaves the
            // stored If-Modified-Since value unchanged.
            if (linesModel != null) {
                // 路線駅情報の同期処理
                boolean syncOK = StationSync.sync(linesModel);

                if (syncOK) {
                    // Only a successful sync stores the header value for the next request.
                    TorverelPreferenceManager.getInstance().setIfModifiedSinceLines(lastModified);

                    Date lm = TextUtils.isEmpty(lastModified) ? null : new Date(Long.valueOf(lastModified) * 1000);
                    Logger.logDebug("sotetsuline", "syncStations OK " + lastModified + " " + lm);
                }
            }

            // Checked after the sync, so a model that filled an empty store lets startup continue.
            if (StationFactory.getAllStations().size() == 0) {
                showErrorDialog(R.string.error_no_master);
                return;
            }
        }

        checkTutorial();
    }

    //起動チュートリアル(初回のみ)
    private void checkTutorial() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        // The flag is set right after the tutorial starts, so onActivityResult code 30 normally
        // finds it set and goes on to initPopinfo.
        if (!TorverelPreferenceManager.getInstance().isTutorialLaunch()) {

            AnalyticsUtil.logScreen(this, "TUTORIAL");

            Tutorial.goLaunch(this, 30);

            // フラグを立てる

            TorverelPreferenceManager.getInstance().setTutorialLaunch(true);

        } else {

            initPopinfo();
        }
    }

    /**
     * Inserts default push settings, then hands on to checkMyStations and, for a user not yet
     * flagged, opens the Popinfo segment settings. An empty settings table gets rows for the Push,
     * MainLine and IzuminoLine lists (categories 1317 to 1321). The NewYokohamaLine rows (1322,
     * 1323) and segment 29794 under 1317 are added whenever that segment row is missing, so a
     * table that already holds the first set still gains them.
     */
    private void registerPushSettings() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        //プッシュ設定の初期値を登録
        List<SettingsDao> linkSettingsDaos = new ArrayList<>();
        List<SettingsDao> settingsDaos = SettingsDao.get().findAll(null);

        if (settingsDaos.size() == 0) {
            for (String segmentCode : DynamicConsts.PushSetting.Segments.Push.getIds()) {
                linkSettingsDaos.add(buildSettingDao(
                        "1317",
                        segmentCode
                ));
            }
            for (String segmentCode : DynamicConsts.PushSetting.Segments.MainLine.DayOfWeek.getIds()) {
                linkSettingsDaos.add(buildSettingDao(
                        "1318",
                        segmentCode
                ));
            }
            for (String segmentCode : DynamicConsts.PushSetting.Segments.MainLine.Time.getIds()) {
                linkSettingsDaos.add(buildSettingDao(
                        "1319",
                        segmentCode
                ));
            }
            for (String segmentCode : DynamicConsts.PushSetting.Segments.IzuminoLine.DayOfWeek.getIds()) {
                linkSettingsDaos.add(buildSettingDao(
                        "1320",
                        segmentCode
                ));
            }
            for (String segmentCode : DynamicConsts.PushSetting.Segments.IzuminoLine.Time.getIds()) {
                linkSettingsDaos.add(buildSettingDao(
                        "1321",
                        segmentCode
                ));
            }
        }

        SettingsDao newYokohamaLinePushDao = SettingsDao.get().findSegment(
                "1317",
                "29794",
                null
        );
        if (newYokohamaLinePushDao == null) {
            linkSettingsDaos.add(buildSettingDao(
                    "1317",
                    "29794"
            ));
            for (String segmentCode : DynamicConsts.PushSetting.Segments.NewYokohamaLine.DayOfWeek.getIds()) {
                linkSettingsDaos.add(buildSettingDao(
                        "1322",
                        segmentCode
                ));
            }
            for (String segmentCode : DynamicConsts.PushSetting.Segments.NewYokohamaLine.Time.getIds()) {
                linkSettingsDaos.add(buildSettingDao(
                        "1323",
                        segmentCode
                ));
            }
        }

        // Nothing is written when both sets already exist, as on later launches.
        if (linkSettingsDaos.size() > 0) {
            SettingsDao.get().bulkInsert(linkSettingsDaos, null);
        }

        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        boolean mPopinfoUser = TorverelPreferenceManager.getInstance().isPopinfoUser();

        //次へ
        checkMyStations();

        // Segment settings open only while the flag is unset, and the flag is set right after.
        if (!mPopinfoUser) {
            AnalyticsUtil.logScreen(this, "USER_PROFILE");

            PopinfoUiUtils.showSegmentSettings(this);
            TorverelPreferenceManager.getInstance().setPopinfoUser(true);
        }
    }

    // popinfo_id取得待ちのタイムアウト処理
    private class WaitGetPopinfoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // what 1 is the timeout posted by onOptInEnded and removed by onGotPopinfoId and
            // onDestroy. On expiry a still missing id shows the network error dialog; otherwise
            // settings are registered late.
            if (msg.what == 1) {
                // popinfo_idをまだ取得できてない場合
                if (TextUtils.isEmpty(Popinfo.getPopinfoId(getApplicationContext()))) {
                    showNetworkErrorDialog();
                } else {
                    registerPushSettings();
                }
            }
        }

    }

    // メッセージダイアログ
    private void showErrorDialog(int resId) {
        // Request code 13 makes onDialogResult finish the splash, and the dialog cannot be
        // cancelled, so OK is the only way out.
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder(this);
        builder.setPositiveLabel(android.R.string.ok);
        builder.setCancelable(false);
        builder.setMessage(resId);
        builder.setRequestCode(13);
        builder.show();
    }

    /**
     * Used when a launched screen returns with its step unmet: no consent, tutorial flag cleared
     * or no my-station. Finishing waits for onResume when the activity is not resumed.
     */
    private void finishOrDefer() {
        // 再開中でなければonResumeまでfinishを遅らせる
        if (isActivityResumed()) {
            finish();
        } else {
            finishOnResume = true;
        }
    }

    // CommonDialogFragmentの結果
    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle args) {

        // Required update: the store opens and the splash closes whatever the result code.
        if (requestCode == 10) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
            finish();
        } else if (requestCode == 11) {
            // Recommended update: OK opens the store; any other result continues startup as if no
            // dialog had appeared.
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
                finish();
            } else {
                syncStationsAndProceed();
            }
        } else if (requestCode == 12) {
            finish();
        } else if (requestCode == 13) {
            finish();
        }
    }

    @Override
    public void onDialogCancel(int requestCode, Bundle args) {
        // Only the recommended dialog is cancellable, and its cancel continues startup.
        if (requestCode == 11) {
            syncStationsAndProceed();
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // memo:利用規約画面から戻ってきた時
        if (requestCode == 20) {
            if (TorverelPreferenceManager.getInstance().isPermitTutorialUserPolicy()) {

                fetchLines();
            } else {
                finishOrDefer();

                return;
            }

        }
        // memo:チュートリアル画面から戻ってきた時
        else if (requestCode == 30) {
            if (TorverelPreferenceManager.getInstance().isTutorialLaunch()) {
                initPopinfo();
            } else {
                finishOrDefer();

                return;
            }
        }
        else if (requestCode == 40) {
            checkMyStations();
        }
        // memo:マイ駅登録画面から戻ってきた時
        else if (requestCode == 50) {

            // Read again through StationFactory, so registration must have stored at least one
            // station for startup to continue.
            List<Station> list = StationFactory.getAllMyStations();

            if (list == null || list.size() <= 0) {
                finishOrDefer();

                return;
            } else {
                openPushLineSettings();
            }
        }
        // memo:プッシュ路線設定画面から戻ってきた時
        else if (requestCode == 60) {
            // Any result other than OK from a push setting screen skips the remaining screens and
            // goes to the top screen.
            if (resultCode == Activity.RESULT_OK) {
                openPushLineSettings();
            } else {
                goToTop();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsUtil.logScreen(this, "SPLASH");

        // Marks the app launched and styles the status bar from the stored skin before initSetup
        // starts the chain.
        App.getInstance().setLaunched(true);

        ActivitySplashBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);

        popinfoHandler = new WaitGetPopinfoHandler();

        // Light status bar mode needs Android 6.0, so older versions get a colour instead: white,
        // or the gradient start colour for a non-light skin. 35 is the alpha passed to
        // StatusBarUtil.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {  // 6.0未満はステータスバーを白で固定
            StatusBarUtil.setColor(this, ContextCompat.getColor(this, android.R.color.white), 35);

            // memo:明るくないテーマではステータスバーをグラデーション開始色にする
            SkinDao skinDao = SkinDao.get().findBySkinCode(TorverelPreferenceManager.getInstance().getSkinCode(), null);
            if (skinDao != null && !skinDao.isLight()) {
                StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.splash_bg_gradient_start), 35);
            }
        } else {  // 6.0以上ではテーマによって変更する
            SkinDao skinDao = SkinDao.get().findBySkinCode(TorverelPreferenceManager.getInstance().getSkinCode(), null);
            // A missing stored skin is handled like a light skin.
            if (skinDao != null) {
                if (!skinDao.isLight()) {
                    StatusBarUtil.setDarkMode(this);
                } else {
                    StatusBarUtil.setLightMode(this);
                }
            } else {
                StatusBarUtil.setLightMode(this);
            }
        }

        initSetup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a lines request still in flight so its callbacks do not continue startup after
        // the splash is gone.
        if (linesRequester != null) {
            linesRequester.cancel();
        }
        if (popinfoHandler != null) {
            // The popinfo id timeout must not show a dialog or start screens from a closed splash.
            popinfoHandler.removeMessages(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs a finish deferred by finishOrDefer; the flag is cleared first so the finish runs
        // once.
        if (finishOnResume) {
            finishOnResume = false;
            finish();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // ステータスバーの高さを保存する
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height and stored each
        // time focus is gained or lost.
        TorverelPreferenceManager.getInstance().setStatusBarHeight(frame.top);
    }
}
