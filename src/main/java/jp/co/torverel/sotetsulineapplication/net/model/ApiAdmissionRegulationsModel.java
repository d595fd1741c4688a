/*
 * Gson mapping for the admission-regulation response: a list of entries, each giving a start time,
 * a reason and a station id.
 */
package jp.co.torverel.sotetsulineapplication.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** 入場規制Api レスポンスマッピング用Model */
public class ApiAdmissionRegulationsModel implements Serializable {

    /** 入場規制レスポンス */
    public static class AdmissionRegulation implements Serializable {

        /**
         * Kept as the raw JSON string; no date parsing is done here.
         */
        @Expose
        @SerializedName("started_at")
        public String startedAt;

        @Expose
        @SerializedName("reason")
        public String reason;

        /**
         * A primitive int, so an entry without station_id reads as 0.
         */
        @Expose
        @SerializedName("station_id")
        public int stationId;

    }

    @Expose
    @SerializedName("admission_regulations")
    public List<AdmissionRegulation> admissionRegulations;

}
