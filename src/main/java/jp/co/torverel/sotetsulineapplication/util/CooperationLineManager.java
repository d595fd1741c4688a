/*
 * Sends the user from a line and station in this app to partner apps. The constructor loads four
 * JSON assets into Cooperation configs. Each config holds a package name, a store URL,
 * String.format URL schemes and the line/station pairs the partner supports. Every show method
 * first checks whether the partner package is installed. If it is, the method fills the matching
 * scheme and fires an ACTION_VIEW intent; if not, it opens the config's store URL. Station lookups
 * scan targets by lineId, then by stationId.
 */
package jp.co.torverel.sotetsulineapplication.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;

public class CooperationLineManager {
    /**
     * Used for PackageManager lookups and for every startActivity call; the asset JSON is read
     * through App.getInstance() instead.
     */
    private Context context;

    public CooperationLineManager(Context context) {
        this.context = context;
        // Each config is loaded once, here. loadCooperation yields null if the asset cannot be
        // opened, and the methods below read fields of these configs directly, so each asset must
        // be readable.
        jrEastCooperation = loadCooperation("external/jreast.json");
        tokyuCooperation = loadCooperation("external/tokyu.json");
        keikyuCooperation = loadCooperation("external/keikyu.json");
        odakyuCooperation = loadCooperation("external/odakyu.json");
    }

    /**
     * システムブラウザでURLを開く
     */
    private void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // If no activity can handle the URL, the exception is printed and nothing opens.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }

    //region JR東日本

    private Cooperation jrEastCooperation;

    /**
     * True only when targets has a line with this lineId that lists this stationId; the timetable
     * path needs this pair to exist.
     */
    public boolean hasJrEastStation(int lineId, int stationId) {
        return hasStation(jrEastCooperation, lineId, stationId);
    }

    public void showJrEastTimetable(int lineId, int stationId) {
        Logger.logDebug("exampleapp", "+++++ showJrEastTimeTable lineId=" + lineId + " stationId=" + stationId);
        // The installed-package check chooses between the deep link and the store page. If the app
        // is installed but no activity accepts the scheme, launchExternalApp falls back to a store
        // URL itself.
        if (isPackageInstalled(jrEastCooperation.packageName)) {
            launchExternalApp(buildJrEastTimetableUrl(lineId, stationId));
        } else {
            openUrl(jrEastCooperation.playUrl);
        }
    }

    /**
     * Unlike showJrEastTimetable, no targets lookup happens here: the strings go straight into the
     * train-position scheme, so they must already be in the form that scheme takes.
     */
    public void showJrEastTimetableByCode(String stationId, String lineCode, String subLineCode) {
        Logger.logDebug("exampleapp", "+++++ showJrEastTimeTable stationId=" + stationId + " lineCode=" + lineCode + " subLineCode=" + subLineCode);
        if (isPackageInstalled(jrEastCooperation.packageName)) {
            launchExternalApp(buildJrEastTrainPositionUrl(stationId, lineCode, subLineCode));
        } else {
            openUrl(jrEastCooperation.playUrl);
        }
    }

    /**
     * findStation returns null when the pair is absent, so this needs a prior hasJrEastStation
     * check. Example: a target with line_id 1 listing station_id 5 with external id "X" makes "X"
     * the only format argument of timetableScheme.
     */
    private String buildJrEastTimetableUrl(int lineId, int stationId) {
        String externalStationId = findStation(jrEastCooperation, lineId, stationId).externalStationId;
        return String.format(jrEastCooperation.timetableScheme, externalStationId);
    }

    private String buildJrEastTrainPositionUrl(String stationId, String lineCode, String subLineCode) {
        // The arguments fill trainPositionScheme in order (stationId, lineCode, subLineCode), so
        // the configured format must take three strings.
        return String.format(jrEastCooperation.trainPositionScheme, stationId, lineCode, subLineCode);
    }

    //endregion

    //region 京急

    private Cooperation keikyuCooperation;

    public boolean hasKeikyuStation(int lineId, int stationId) {
        return hasStation(keikyuCooperation, lineId, stationId);
    }

    public void showKeikyuTimetable(int lineId, int stationId) {
        // Same install-or-store choice as the other show methods, using this config's package name
        // and store URL.
        if (isPackageInstalled(keikyuCooperation.packageName)) {
            launchExternalApp(buildKeikyuTimetableUrl(lineId, stationId));
        } else {
            openUrl(keikyuCooperation.playUrl);
        }
    }

    /**
     * Takes a ready train id, so no targets lookup is involved; the id is the single argument of
     * the scheme.
     */
    public void showKeikyuTrainPosition(String trainId) {
        if (isPackageInstalled(keikyuCooperation.packageName)) {
            launchExternalApp(buildKeikyuTrainPositionUrl(trainId));
        } else {
            openUrl(keikyuCooperation.playUrl);
        }
    }

    private String buildKeikyuTimetableUrl(int lineId, int stationId) {
        // Requires the pair to be listed in targets, exactly like the other timetable builders.
        String externalStationId = findStation(keikyuCooperation, lineId, stationId).externalStationId;
        return String.format(keikyuCooperation.timetableScheme, externalStationId);
    }

    private String buildKeikyuTrainPositionUrl(String trainId) {
        return String.format(keikyuCooperation.trainPositionScheme, trainId);
    }

    //endregion

    //region 小田急

    private Cooperation odakyuCooperation;

    public boolean hasOdakyuStation(int lineId, int stationId) {
        return hasStation(odakyuCooperation, lineId, stationId);
    }

    public void showOdakyuTimetable(int lineID, int stationId) {
        if (isPackageInstalled(odakyuCooperation.packageName)) {
            launchExternalApp(buildOdakyuTimetableUrl(lineID, stationId));
        } else {
            openUrl(odakyuCooperation.playUrl);
        }
    }

    public void showOdakyuTrainPosition(String trainId) {
        // The train id alone fills trainPositionScheme, so the configured format must take one
        // string.
        if (isPackageInstalled(odakyuCooperation.packageName)) {
            launchExternalApp(buildOdakyuTrainPositionUrl(trainId));
        } else {
            openUrl(odakyuCooperation.playUrl);
        }
    }

    private String buildOdakyuTimetableUrl(int lineId, int stationId) {
        String externalStationId = findStation(odakyuCooperation, lineId, stationId).externalStationId;
        return String.format(odakyuCooperation.timetableScheme, externalStationId);
    }

    private String buildOdakyuTrainPositionUrl(String trainId) {
        return String.format(odakyuCooperation.trainPositionScheme, trainId);
    }

    //endregion

    //region 東急

    private Cooperation tokyuCooperation;

    public boolean hasTokyuStation(int lineId, int stationId) {
        return hasStation(tokyuCooperation, lineId, stationId);
    }

    /**
     * 時刻表を表示する
     */
    public void showTokyuTimetable(int lineId, int stationID) {
        // The station pair is mapped to the partner's external id only when the app is installed;
        // otherwise the store URL opens without a lookup.
        if (isPackageInstalled(tokyuCooperation.packageName)) {
            launchExternalApp(buildTokyuTimetableUrl(lineId, stationID));
        } else {
            openUrl(tokyuCooperation.playUrl);
        }
    }

    /**
     * 電車位置情報を表示する
     */
    public void showTokyuTrainPosition(String lineIDcode, String trainId) {
        if (isPackageInstalled(tokyuCooperation.packageName)) {
            launchExternalApp(buildTokyuTrainPositionUrl(lineIDcode, trainId));
        } else {
            openUrl(tokyuCooperation.playUrl);
        }
    }

    private String buildTokyuTimetableUrl(int lineId, int stationID) {
        String externalStationId = findStation(tokyuCooperation, lineId, stationID).externalStationId;
        return String.format(tokyuCooperation.timetableScheme, externalStationId);
    }

    private String buildTokyuTrainPositionUrl(String stationId, String trainId) {
        // Despite its name, the first parameter receives showTokyuTrainPosition's lineIDcode; the
        // scheme is filled with it first and then with trainId.
        return String.format(tokyuCooperation.trainPositionScheme, stationId, trainId);
    }

    //endregion

    private boolean isPackageInstalled(String packageName) {
        // getApplicationInfo throws NameNotFoundException for a package this app cannot see, which
        // becomes false; any returned info counts as installed.
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private boolean hasStation(Cooperation cooperation, int lineId, int stationId) {
        // A nested linear scan. Entries that repeat a lineId are all searched, so a station listed
        // under any of them counts.
        for (CooperationLine line : cooperation.targets) {
            if (line.lineId == lineId) {
                for (CooperationStation station : line.stations) {
                    if (station.stationId == stationId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private CooperationStation findStation(Cooperation cooperation, int lineId, int stationId) {
        // Same scan as hasStation, but it returns the first matching station; null means no
        // line/station pair matched.
        for (CooperationLine line : cooperation.targets) {
            if (line.lineId == lineId) {
                for (CooperationStation station : line.stations) {
                    if (station.stationId == stationId) {
                        return station;
                    }
                }
            }
        }
        return null;
    }

    private Cooperation loadCooperation(String path) {
        try {
            // Opens the asset through App.getInstance() rather than the context field. An
            // IOException while opening or reading prints the trace and returns null.
            return FileUtils.readJson(Cooperation.class, App.getInstance().getAssets().open(path));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 外部アプリのURLスキームを発火
     */
    private void launchExternalApp(String schemeUrl) {
        try {
            Logger.logDebug("exampleapp", "++++ transitExternalApp " + schemeUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schemeUrl));
            // NEW_TASK lets startActivity work from a non-Activity context; CLEAR_TOP finishes
            // activities above an existing instance of the target instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the scheme, the store URL is chosen by the scheme's prefix; the
            // trace is printed after the store URL is opened.
            openUrl(findPlayStoreUrl(schemeUrl));
            e.printStackTrace();
        }
    }

    /**
     * アプリ未導入時にGooglePlayのURLを取得する
     */
    private String findPlayStoreUrl(String schemeUrl) {
        // Each branch maps one fixed scheme prefix to one config's playUrl; a scheme matching none
        // of the four prefixes keeps this generic store page.
        String playStoreUrl = "https://play.google.com/store/apps/";
        if (schemeUrl.startsWith("keikyu-app")) {
            playStoreUrl = keikyuCooperation.playUrl;
        } else if (schemeUrl.startsWith("odakyuapp")) {
            playStoreUrl = odakyuCooperation.playUrl;
        } else if (schemeUrl.startsWith("jreast-app")) {
            playStoreUrl = jrEastCooperation.playUrl;
        } else if (schemeUrl.startsWith("tokyulineapp")) {
            playStoreUrl = tokyuCooperation.playUrl;
        }
        return playStoreUrl;
    }

    /**
     * Deserialized from one asset file, with the JSON keys given by SerializedName.
     * timetableScheme takes one external station id. The train-position schemes take one to three
     * strings, depending on which show method fills them.
     */
    public static class Cooperation {
        @SerializedName("package_name")
        @Expose
        public String packageName;
        @SerializedName("play_url")
        @Expose
        public String playUrl;
        @SerializedName("timetable_scheme")
        @Expose
        public String timetableScheme;
        @SerializedName("trainposition_scheme")
        @Expose
        public String trainPositionScheme;
        @SerializedName("targets")
        @Expose
        public List<CooperationLine> targets;
    }

    /**
     * One line of this app, together with the stations the partner app covers on it.
     */
    public static class CooperationLine {
        @Expose
        @SerializedName("line_id")
        public int lineId;
        @Expose
        @SerializedName("stations")
        public List<CooperationStation> stations;
    }

    /**
     * Maps this app's integer station id to the string id that the partner's timetable scheme
     * takes.
     */
    public static class CooperationStation {
        @Expose
        @SerializedName("station_id")
        public int stationId;
        @Expose
        @SerializedName("external_station_id")
        public String externalStationId;
    }
}
