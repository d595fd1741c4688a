/*
 * Carries a refresh of operation info to event-bus subscribers, keeping both lists exactly as
 * passed with no setters and no copying.
 */
package jp.co.torverel.sotetsulineapplication.event;

import java.util.List;

import jp.co.torverel.sotetsulineapplication.model.Station;

/**
 * 運行情報の更新を通知するイベント
 */
public class CalledRefreshUnkouEvent {
    /**
     * Elements are plain Objects, so readers cast them to whatever type the poster used.
     */
    private List<Object> operationInfos;
    private List<Station> stations;

    public CalledRefreshUnkouEvent(List<Object> operationInfos, List<Station> stations) {
        this.operationInfos = operationInfos;
        this.stations = stations;
    }

    public List<Object> getOperationInfos() {
        return operationInfos;
    }

    public List<Station> getStations() {
        return stations;
    }
}
