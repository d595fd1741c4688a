/*
 * Serializable description of what to open on launch: a line, a station, and whether to show the
 * timetable or a train's running position. The TYPE constants are the two values documented for
 * the type field. lineId is stored as a String, so comparing it with the int LINE_ID constants
 * needs a conversion.
 */
package jp.co.torverel.sotetsulineapplication.model;

import java.io.Serializable;

public class Launch implements Serializable {

    public static final String TYPE_TRAINPOSITION = "tid";
    public static final String TYPE_TIMETABLE = "timetable";

    public static final int LINE_ID_MAIN = 1;
    public static final int LINE_ID_IZUMINO = 2;
    public static final int LINE_ID_NEW_YOKOHAMA = 3;
    public static final int LINE_ID_JR = 4;

    /**
     * 路線ID
     */
    private String lineId;

    /**
     * 駅ID
     */
    private String stationId;

    /**
     * タイムテーブル or k_idによる列車走行位置
     * "timetable" もしくは "tid"
     */
    private String type;

    /**
     * Train identifier that goes with type "tid", per the type field's description.
     */
    private String kId;

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getkId() {
        return kId;
    }

    public void setkId(String kId) {
        this.kId = kId;
    }
}
