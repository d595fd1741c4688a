/*
 * Wraps one StationDao row with language-aware names, skin-aware icon lookups, a list of
 * directions, and up and down timetables that callers attach. Both constructors end in
 * initialize(), which builds the direction list from the names in the language active at that
 * moment. Later language changes do not rebuild the list. Icon resource ids are resolved on each
 * call from the station number and the current skin code. The extra-station and timetable fields
 * only hold what setters put in.
 */
package jp.co.torverel.sotetsulineapplication.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.database.dao.StationDao;
import jp.co.torverel.sotetsulineapplication.util.LocalizeUtils;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

public class Station implements Serializable {

    private static final String STATION_TOP_ICON_RESOURE_PREFIX = "top_icon_";
    private static final String STATION_LIST_ICON_RESOURE_PREFIX = "list_common_icon_";

    /**
     * Every getter reads through this row, so it must be non-null; a failed lookup in the id
     * constructor makes the getters throw.
     */
    private StationDao mStationDao;
    Station mExtraStation;
    private List<Toward> mTowardList = new ArrayList<>();
    /**
     * Set before any constructor body runs, so the (lineId, stationId) constructor can use it.
     */
    private StationDao mStationAccessor = StationDao.get();
    private TimeTable mTimetableUp;
    private TimeTable mTimetableDown;

    public Station(int lineId, int stationId) {
        mStationDao = mStationAccessor.findByStationIdAndLineId(lineId, stationId, null);
        initialize();
    }

    public Station(StationDao dao) {
        mStationDao = dao;
        initialize();
    }

    /**
     * Each index is the list size at insertion. With both names present, up gets 0 and down gets
     * 1; with only a down name, down gets 0.
     */
    private void initialize() {
        if (!TextUtils.isEmpty(getTowardUpName())) {
            mTowardList.add(new Toward(getLineId(), getStationId(), getTowardUpName(), mTowardList.size(), "up"));
        }
        if (!TextUtils.isEmpty(getTowardDownName())) {
            mTowardList.add(new Toward(getLineId(), getStationId(), getTowardDownName(), mTowardList.size(), "down"));
        }
    }

    public Station getExtraStation() {
        return mExtraStation;
    }

    public int getLineId() {
        return mStationDao.getLineId();
    }

    public int getMyStationOrder() {
        return mStationDao.getMyStationOrder();
    }

    public String getMyStationToward() {
        return mStationDao.getMyStationToward();
    }

    public String getNavitimeTimetableUrl() {
        return mStationDao.getNavitimeTimetableUrl();
    }

    public String getStationCode() {
        return mStationDao.getStationNumber();
    }

    public int getStationId() {
        return mStationDao.getStationId();
    }

    /**
     * With station number N and skin "default" the name is "list_common_icon_N"; with skin code
     * "s" it becomes "s_list_common_icon_N". getIdentifier returns 0 when no drawable has that
     * name.
     */
    public int getStationListIconResourceId() {
        String name = STATION_LIST_ICON_RESOURE_PREFIX + mStationDao.getStationNumber();
        // The skin code is read from preferences on every call, so a skin change applies without
        // rebuilding the Station.
        if (!"default".equals(TorverelPreferenceManager.getInstance().getSkinCode())) {
            name = TorverelPreferenceManager.getInstance().getSkinCode() + "_" + name;
        }

        return App.getAppContext().getResources().getIdentifier(name, "drawable", App.getAppContext().getPackageName());
    }

    public String getStationName() {
        return getStationName(LocalizeUtils.getLanguageCode());
    }

    /**
     * Codes other than "ja", "en", "cn" and "ko" fall back to the Japanese name.
     */
    public String getStationName(String languageCode) {
        if ("ja".equals(languageCode)) {
            return mStationDao.getNameJa();
        } else if ("en".equals(languageCode)) {
            return mStationDao.getNameEn();
        } else if ("cn".equals(languageCode)) {
            return mStationDao.getNameCn();
        } else if ("ko".equals(languageCode)) {
            return mStationDao.getNameKo();
        } else {
            return mStationDao.getNameJa();
        }
    }

    public String getStationNumber() {
        return mStationDao.getStationNumber();
    }

    /**
     * Returns the English name for use as a subtitle, unless the UI is already English; in that
     * case it returns an empty string so the main name is not repeated.
     */
    public String getStationSubName() {
        if (!"en".equals(LocalizeUtils.getLanguageCode())) {
            return getStationName("en");
        }
        return "";
    }

    /**
     * Uses the same naming rule as getStationListIconResourceId with the "top_icon_" prefix;
     * returns 0 when no drawable matches.
     */
    public int getStationTopIconResourceId() {
        String name = STATION_TOP_ICON_RESOURE_PREFIX + mStationDao.getStationNumber();
        if (!"default".equals(TorverelPreferenceManager.getInstance().getSkinCode())) {
            name = TorverelPreferenceManager.getInstance().getSkinCode() + "_" + name;
        }

        return App.getAppContext().getResources().getIdentifier(name, "drawable", App.getAppContext().getPackageName());
    }

    public TimeTable getTimetableDown() {
        return mTimetableDown;
    }

    public TimeTable getTimetableUp() {
        return mTimetableUp;
    }

    public String getTowardDownName() {
        return getTowardDownName(LocalizeUtils.getLanguageCode());
    }

    public String getTowardDownName(String languageCode) {
        if ("ja".equals(languageCode)) {
            return mStationDao.getTowardDownJa();
        } else if ("en".equals(languageCode)) {
            return mStationDao.getTowardDownEn();
        } else if ("cn".equals(languageCode)) {
            return mStationDao.getTowardDownCn();
        } else if ("ko".equals(languageCode)) {
            return mStationDao.getTowardDownKo();
        } else  {
            return mStationDao.getTowardDownJa();
        }
    }

    /**
     * Returns the live list, so toggling a Toward's checked flag changes the entries held by this
     * Station.
     */
    public List<Toward> getTowardList() {
        return mTowardList;
    }

    /**
     * Only the exact value "up" selects the up name; any other value, including null, gives the
     * down name.
     */
    public String getTowardName() {
        if ("up".equals(getMyStationToward())) {
            return getTowardUpName();
        }
        return getTowardDownName();
    }

    public String getTowardUpName() {
        return getTowardUpName(LocalizeUtils.getLanguageCode());
    }

    public String getTowardUpName(String languageCode) {
        if ("ja".equals(languageCode)) {
            return mStationDao.getTowardUpJa();
        } else if ("en".equals(languageCode)) {
            return mStationDao.getTowardUpEn();
        } else if ("cn".equals(languageCode)) {
            return mStationDao.getTowardUpCn();
        } else if ("ko".equals(languageCode)) {
            return mStationDao.getTowardUpKo();
        } else {
            return mStationDao.getTowardUpJa();
        }
    }

    public void setExtraStation(final Station station) {
        mExtraStation = station;
    }

    /**
     * Writes into the wrapped dao only; nothing here saves the change.
     */
    public void setMyStationOrder(int myStationOrder) {
        mStationDao.setMyStationOrder(myStationOrder);
    }

    public void setTimetableDown(TimeTable timetableDown) {
        mTimetableDown = timetableDown;
    }

    public void setTimetableUp(TimeTable timetableUp) {
        mTimetableUp = timetableUp;
    }

    /**
     * One selectable direction at a station: the line and station ids, a display name, its
     * position in the direction list, and "up" or "down". Its checked flag starts false.
     */
    public static class Toward implements Serializable {

        private boolean isChecked;
        private int lineId;
        private int stationId;
        private String displayName;
        private int index;
        private String toward;

        public Toward(int lineId, int stationId, String displayName, int index, String toward) {
            this.lineId = lineId;
            this.stationId = stationId;
            this.displayName = displayName;
            this.index = index;
            this.toward = toward;
        }

        public String getDisplayName() {
            return displayName;
        }

        public int getIndex() {
            return index;
        }

        public int getLineId() {
            return lineId;
        }

        public int getStationId() {
            return stationId;
        }

        public String getToward() {
            return toward;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
