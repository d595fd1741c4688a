/*
 * Builds Station objects from StationDao rows. Each station goes through getStation, which reads
 * the row for the given line and station ids. It then looks for another row queried with the same
 * station code and this station's line id and, when found, attaches it as the extra station. The
 * list methods differ only in which rows they start from: the user's my stations, all rows, or one
 * line.
 */
package jp.co.torverel.sotetsulineapplication.util;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.database.dao.StationDao;
import jp.co.torverel.sotetsulineapplication.model.Station;

/**
 * 駅を生成します
 */
public final class StationFactory {

    /**
     * すべてのマイ駅を取得します
     * @return マイ駅
     */
    public static List<Station> getAllMyStations() {
        List<Station> stations = new ArrayList<Station>();
        // The order of the returned list follows the order returned by findMyStations.
        List<StationDao> stationDaos = StationDao.get().findMyStations(null);

        for (StationDao stationDao : stationDaos) {
            // Each station is rebuilt through getStation rather than from this row, so it also
            // gets its extra station; this costs two queries per station.
            Station station = getStation(stationDao.getLineId(), stationDao.getStationId());
            stations.add(station);
        }

        return stations;
    }

    /**
     * 駅を取得します
     * @param lineId 路線ID
     * @param stationId 駅ID
     * @return 駅
     */
    public static Station getStation(int lineId, int stationId) {
        // Arguments are passed as lineId then stationId.
        StationDao stationDao = StationDao.get().findByStationIdAndLineId(lineId, stationId, null);
        Station station = new Station(stationDao);

        // Queried with the station code and this station's line id; the extra station is set only
        // when such a row exists.
        StationDao otherStationDao = StationDao.get().findByNumberExceptId(station.getStationCode(), station.getLineId(), null);

        if (otherStationDao != null) {
            // The extra station is built only from line and station ids, not from the full row.
            Station extraStation = new Station(otherStationDao.getLineId(), otherStationDao.getStationId());
            station.setExtraStation(extraStation);
        }

        return station;
    }

    /**
     * すべての駅を取得します
     * @return すべての駅
     */
    public static List<Station> getAllStations() {
        List<Station> stations = new ArrayList<Station>();
        // Every station row is passed through getStation in turn, so the work grows with the total
        // number of stations.
        List<StationDao> stationDaos = StationDao.get().findAll(null);

        for (StationDao stationDao : stationDaos) {
            Station station = getStation(stationDao.getLineId(), stationDao.getStationId());
            stations.add(station);
        }

        return stations;
    }

    /**
     * 路線指定で駅を取得します
     * @param lineId 路線ID
     * @return 該当路線の駅
     */
    public static List<Station> getStationsByLine(int lineId) {
        List<Station> stations = new ArrayList<Station>();
        // Only rows of the given line are used; an unknown line yields an empty list as long as
        // findByLineId returns an empty list.
        List<StationDao> stationDaos = StationDao.get().findByLineId(lineId, null);

        for (StationDao stationDao : stationDaos) {
            Station station = getStation(stationDao.getLineId(), stationDao.getStationId());
            stations.add(station);
        }

        return stations;
    }

}
