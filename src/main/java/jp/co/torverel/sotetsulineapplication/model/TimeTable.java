/*
 * Holds departures for one station as a list of TimeTableLine entries that callers add or clear.
 * Each entry stores a kind code with localized kind names, a departure time in epoch seconds, a
 * delay, a platform and a train length. Each entry also looks up its destination station row when
 * it is built. Getters localize the destination and type names and choose a background drawable,
 * first from destination station id ranges and then from the kind code.
 */
package jp.co.torverel.sotetsulineapplication.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.database.dao.StationDao;
import jp.co.torverel.sotetsulineapplication.util.FormatUtils;
import jp.co.torverel.sotetsulineapplication.util.LocalizeUtils;
import jp.co.torverel.sotetsulineapplication.util.Logger;

public class TimeTable implements Serializable {

    private static final String TAG = "TimeTable";

    /**
     * Entries stay in insertion order; nothing here sorts them.
     */
    private List<TimeTableLine> mTimeTableLines = new ArrayList<>();

    /** lineId */
    private int mLineId;
    /** stationId */
    private int mStationId;

    public TimeTable(int lineId, int stationId) {
        mLineId = lineId;
        mStationId = stationId;
    }

    public void addTimeTableLine(TimeTableLine line) {
        mTimeTableLines.add(line);
    }

    public void clearTimeTableLines() {
        mTimeTableLines.clear();
    }

    public List<TimeTableLine> getTimeTableLines() {
        return mTimeTableLines;
    }

    public static class TimeTableLine implements Serializable {

        private int kind;
        private String kindJp;
        private String kindEn;
        private String kindKo;
        private String kindCn;
        private long time;
        private int delay;
        private int platform;
        private int trainLength;

        private StationDao mDestinationStationDao;

        /**
         * lineId and stationId here identify the destination station, not the station this
         * timetable belongs to.
         */
        public TimeTableLine(final int index, final int platform, final int kind, final String kindJp, final String kindEn, final String kindKo, final String kindCn, final int lineId, final int stationId, final int trainLength, final long time, final int delay) {
            this.platform = platform;
            this.kindJp = kindJp;
            this.kindEn = kindEn;
            this.kindKo = kindKo;
            this.kindCn = kindCn;
            this.kind = kind;
            this.trainLength = trainLength;
            this.time = time;
            this.delay = delay;

            // Each entry runs one dao lookup when constructed. A miss leaves the field null, and
            // getDestination and getTypeBgResourceId both check for that.
            mDestinationStationDao = StationDao.get().findByStationIdAndLineId(lineId, stationId, null);
            if (mDestinationStationDao == null) {
                Logger.logInfo(TAG, "mDestinationStationDao not found " + "Destination lineId=" + lineId + " stationId=" + stationId);
            }
        }

        public int getDelay() {
            return delay;
        }

        public String getDestination() {
            return getDestination(LocalizeUtils.getLanguageCode());
        }

        public String getDestination(String languageCode) {
            // An unknown destination displays as an empty string instead of throwing.
            if (mDestinationStationDao == null) {
                return "";
            }

            if ("ja".equals(languageCode)) {
                return mDestinationStationDao.getNameJa();
            } else if ("en".equals(languageCode)) {
                return mDestinationStationDao.getNameEn();
            } else if ("cn".equals(languageCode)) {
                return mDestinationStationDao.getNameCn();
            } else if ("ko".equals(languageCode)) {
                return mDestinationStationDao.getNameKo();
            } else {
                return mDestinationStationDao.getNameJa();
            }
        }

        public int getPlatform() {
            return platform;
        }

        /**
         * time holds epoch seconds and is converted to milliseconds. For example, 3600 becomes
         * 3,600,000 ms, which is then formatted as hours and minutes.
         */
        public String getTime() {
            return FormatUtils.formatDate("HH:mm", time * 1000L);
        }

        public int getTrainLength() {
            return trainLength;
        }

        public String getType() {
            return getType(LocalizeUtils.getLanguageCode());
        }

        /**
         * Unlike the destination lookup, an unmatched language code returns null here, not the
         * Japanese kind name.
         */
        public String getType(String languageCode) {
            if ("ja".equals(languageCode)) {
                return kindJp;
            } else if ("en".equals(languageCode)) {
                return kindEn;
            } else if ("cn".equals(languageCode)) {
                return kindCn;
            } else if ("ko".equals(languageCode)) {
                return kindKo;
            }

            return null;
        }

        /**
         * Falls back to the local background when the destination is unknown.
         */
        public int getTypeBgResourceId() {

            if (mDestinationStationDao == null) {
                Logger.logInfo(TAG, "getTypeBgResourceId() mDestinationStationDao is null");
                return R.drawable.round_rect_icon_bg_local;
            }

            // The station-id ranges are checked before the kind code, so they take precedence. For
            // example, destination 70 with kind 5 gets the Toyoko background. Destinations 61 and
            // 62 always get local.
            final int stationId = mDestinationStationDao.getStationId();
            // Destination station ID ranges of the through-service lines
            if (41 <= stationId && stationId <= 52) {
                return R.drawable.round_rect_icon_bg_direct_jr;
            } else if (63 <= stationId && stationId <= 97) {
                return R.drawable.round_rect_icon_bg_direct_toyoko;
            } else if (113 <= stationId && stationId <= 141) {
                return R.drawable.round_rect_icon_bg_direct_meguro;
            } else if (stationId == 61 || stationId == 62) {
                return R.drawable.round_rect_icon_bg_local;
            } else {
                // Only kinds 5 to 8 get their own backgrounds; any other kind leaves the switch
                // and gets local.
                switch (kind) {
                    case 5:
                        return R.drawable.round_rect_icon_bg_commuting_limited_express;
                    case 6:
                        return R.drawable.round_rect_icon_bg_commuting_express;
                    case 7:
                        return R.drawable.round_rect_icon_bg_rapid;
                    case 8:
                        return R.drawable.round_rect_icon_bg_limited_express;
                }

            }
            return R.drawable.round_rect_icon_bg_local;
        }
    }
}
