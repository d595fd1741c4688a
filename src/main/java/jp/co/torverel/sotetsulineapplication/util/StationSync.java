/*
 * Replaces the stored line and station master data with data from the API while keeping the user's
 * my-station choices. The my-station key and direction are cached first, then every line and
 * station row is deleted and rebuilt from the API model. Each rebuilt station whose line-station
 * key matches a cached entry gets its order and direction back. Both tables are then bulk
 * inserted, and the outcome is recorded in the lines-sync-failed preference.
 */
package jp.co.torverel.sotetsulineapplication.util;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.database.dao.StationDao;
import jp.co.torverel.sotetsulineapplication.net.model.ApiLinesModel;

/**
 * マスタ路線・駅情報を同期します.
 */
public class StationSync {

    public static boolean sync(ApiLinesModel data) {
        // マイ駅をキャッシュする(key="lineId-stationId", value="toward")
        List<Pair<String, String>> myStationList = new ArrayList<>();
        // The cache must be taken before deleteAll below, because the my-station order and
        // direction live on the station rows being deleted.
        List<StationDao> myStationDaos = StationDao.get().findMyStations(null);
        if (myStationDaos != null && myStationDaos.size() > 0) {
            for (StationDao stationDao : myStationDaos) {
                // Each entry pairs the key from FormatUtils.toLineStationKey with the stored
                // direction; the list keeps the order returned by findMyStations.
                Pair<String, String> myStation = new Pair<>(
                        FormatUtils.toLineStationKey(stationDao.getLineId(), stationDao.getStationId()),
                        stationDao.getMyStationToward());
                myStationList.add(myStation);
            }
        }

        // 路線と駅をDELETE
        LineDao.get().deleteAll(null);
        // Both tables are emptied before anything is inserted, so if the inserts fail the tables
        // are left without the old data and the failure flag is set.
        StationDao.get().deleteAll(null);

        // 路線マスタ生成
        List<LineDao> lineDaoList = new ArrayList<>();
        List<StationDao> stationDaoList = new ArrayList<>();
        for (ApiLinesModel.Line line : data.lines) {
            LineDao lineDao = LineDao.get();
            lineDao.setLineId(line.lineId);
            lineDao.setNameJa(line.nameJa);
            lineDao.setNameCn(line.nameZhCn);
            lineDao.setNameKo(line.nameKo);
            lineDao.setNameEn(line.nameEn);
            lineDaoList.add(lineDao);
            // 駅マスタ生成
            for (ApiLinesModel.Station station : line.stations) {
                StationDao stationDao = StationDao.get();
                stationDao.setLineId(line.lineId);
                stationDao.setStationId(station.id);
                stationDao.setStationNumber(station.ekiNumber);
                stationDao.setNameJa(station.nameJa);
                stationDao.setNameCn(station.nameZhCn);
                stationDao.setNameKo(station.nameKo);
                stationDao.setNameEn(station.nameEn);
                stationDao.setTowardUpJa(station.upTowardJa);
                stationDao.setTowardUpCn(station.upTowardZhCn);
                stationDao.setTowardUpKo(station.upTowardKo);
                stationDao.setTowardUpEn(station.upTowardEn);
                stationDao.setTowardDownJa(station.downTowardJa);
                stationDao.setTowardDownCn(station.downTowardZhCn);
                stationDao.setTowardDownKo(station.downTowardKo);
                stationDao.setTowardDownEn(station.downTowardEn);
                stationDao.setNavitimeTimetableUrl(station.navitimeTimetableUrl);
                // マイ駅を復元する
                if (myStationList.size() > 0) {
                    // The order is the 1-based position in the cached list and counts every entry,
                    // matched or not. For example, with cached entries A, B, C, a station matching
                    // B gets order 2.
                    int myStationIndex = 1;
                    for (Pair<String, String> myStation : myStationList) {
                        // If two cached entries had the same key, the later one overwrites the
                        // earlier one's order and direction.
                        if(FormatUtils.toLineStationKey(line.lineId, station.id).equals(myStation.first)) {
                            stationDao.setMyStationOrder(myStationIndex); // マイ駅順番も復元する。
                            stationDao.setMyStationToward(myStation.second);
                        }
                        myStationIndex++;
                    }
                }
                // Stations are added whether or not they were my stations; non-matching ones keep
                // the DAO's defaults for order and direction.
                stationDaoList.add(stationDao);
            }
        }

        // データ一括登録
        boolean isSuccess = LineDao.get().bulkInsert(lineDaoList, null)
                && StationDao.get().bulkInsert(stationDaoList, null);

        // The insert result combines both bulk inserts with &&, so station rows are not inserted
        // when the line insert fails. The flag is written on success and on failure, clearing any
        // earlier failure.
        if (isSuccess) {
            // 同期成功
            TorverelPreferenceManager.getInstance().setLinesSyncFailed(false);
        } else {
            // 同期失敗
            TorverelPreferenceManager.getInstance().setLinesSyncFailed(true);
        }

        return isSuccess;
    }

}
