/*
 * Request body for updating the user's saved stations: a list of entries, each giving a line id, a
 * station id and a direction.
 */
package jp.co.torverel.sotetsulineapplication.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** My駅更新Api リクエストマッピング用Model */
public class ApiMyStationsPutModel implements Serializable {

    /**
     * Starts as an empty list, so callers can add entries directly and an empty update serializes
     * as [] rather than being left out.
     */
    @Expose
    @SerializedName("my_stations")
    public List<MyStation> myStations = new ArrayList<>();

    /** My駅情報 */
    public static class MyStation implements Serializable {

        /** 路線ID */
        @Expose
        @SerializedName("line_id")
        public long lineId;

        /** 駅id */
        @Expose
        @SerializedName("station_id")
        public int stationId;

        /** 方向(up/down) */
        @Expose
        @SerializedName("direction")
        public String direction;

    }

}
