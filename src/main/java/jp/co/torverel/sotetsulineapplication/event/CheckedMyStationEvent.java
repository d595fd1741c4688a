/*
 * Carries one my-station check: the line and station ids, a position, a direction and whether it
 * is selected; note that the constructor takes lineId and stationId before position, unlike the
 * field order, and the event has no setters.
 */
package jp.co.torverel.sotetsulineapplication.event;

import jp.co.torverel.sotetsulineapplication.model.Station;

/**
 * マイ駅チェックの結果を通知するイベント
 */
public class CheckedMyStationEvent {
    private int position;
    private int lineId;
    private int stationId;
    private Station.Toward toward;
    private boolean selected;

    public CheckedMyStationEvent(int lineId, int stationId, int position, Station.Toward toward, boolean selected) {
        this.lineId = lineId;
        this.stationId = stationId;
        this.position = position;
        this.toward = toward;
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public int getLineId() {
        return lineId;
    }

    public int getStationId() {
        return stationId;
    }

    public Station.Toward getToward() {
        return toward;
    }

    public boolean isSelected() {
        return selected;
    }
}
