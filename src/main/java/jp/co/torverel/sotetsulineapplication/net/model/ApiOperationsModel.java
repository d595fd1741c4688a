/*
 * Gson mapping for the operations response. Per-station operations split trains into up and down
 * lists, each entry giving kind, destination, platform, length and delay. Alongside them are
 * per-train delay maps per direction, two untyped incident lists, an other-company incident flag
 * and an optional announcement.
 */
package jp.co.torverel.sotetsulineapplication.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 運行情報Api レスポンスマッピング用Model
 */
public class ApiOperationsModel implements Serializable {

    /** 運行情報(駅単位情報) */
    public static class Operation implements Serializable {

        @Expose
        @SerializedName("line_id")
        public int lineId;

        @Expose
        @SerializedName("station_id")
        public int stationId;

        /**
         * Trains at this station, split by direction.
         */
        @Expose
        @SerializedName("trains")
        public Trains trains;

    }

    /** 列車単位の情報 */
    public static class Trains implements Serializable {

        /**
         * The JSON key is "down", renamed to downList in Java.
         */
        @Expose
        @SerializedName("down")
        public List<TrainsUpDown> downList;

        @Expose
        @SerializedName("up")
        public List<TrainsUpDown> upList;

    }

    /**
     * One train in one direction at the station; the kind_* fields hold its service kind as a
     * number plus short and long names in four languages.
     */
    public static class TrainsUpDown implements Serializable {

        @Expose
        @SerializedName("platform")
        public int platform;

        @Expose
        @SerializedName("destination_station_id")
        public int destinationStationId;

        @Expose
        @SerializedName("time")
        public long time;

        @Expose
        @SerializedName("kind_long_name_ko")
        public String kindLongNameKo;

        @Expose
        @SerializedName("kind_name_ko")
        public String kindNameKo;

        @Expose
        @SerializedName("kind_name_en")
        public String kindNameEn;

        /**
         * Primitive ints here and below read as 0 when the key is absent.
         */
        @Expose
        @SerializedName("train_length")
        public int trainLength;

        @Expose
        @SerializedName("destination_line_id")
        public int destinationLineId;

        @Expose
        @SerializedName("train_no")
        public String trainNo;

        @Expose
        @SerializedName("kind_long_name_zh-cn")
        public String kindLongNameZhCn;

        @Expose
        @SerializedName("kind")
        public int kind;

        @Expose
        @SerializedName("kind_name_zh-cn")
        public String kindNameZhCn;

        @Expose
        @SerializedName("kind_long_name_en")
        public String kindLongNameEn;

        @Expose
        @SerializedName("kind_name_ja")
        public String kindNameJa;

        @Expose
        @SerializedName("kind_long_name_ja")
        public String kindLongNameJa;

        /**
         * The train's id is a string, while kind and the destination ids are ints.
         */
        @Expose
        @SerializedName("id")
        public String id;

        @Expose
        @SerializedName("delay")
        public int delay;

    }

    @Expose
    @SerializedName("exists_other_company_incidents")
    public boolean existsOtherCompanyIncidents;

    /**
     * Typed as Object, so Gson fills it with its generic maps, lists, strings and numbers (numbers
     * as Double).
     */
    @Expose
    @SerializedName("delays_by_line")
    public List<Object> delaysByLine;

    @Expose
    @SerializedName("delays_by_train")
    public DellaysByTrain delaysByTrain;

    /**
     * Delays per direction, as string-to-string maps keyed by whatever keys the JSON holds.
     */
    public static class DellaysByTrain implements Serializable{

        @Expose
        @SerializedName("up")
        public Map<String,String> up;

        @Expose
        @SerializedName("down")
        public Map<String,String> down;

    }

    /**
     * Untyped like delaysByLine.
     */
    @Expose
    @SerializedName("torverel_operation_incidents")
    public List<Object> torverelOperationIncidents;

    @Expose
    @SerializedName("announcement")
    public Announcement announcement;

    /**
     * Optional notice with an emergency flag, ticker and title text, a link and an image URL.
     */
    public static class Announcement implements Serializable {

        @Expose
        @SerializedName("emergency")
        public boolean emergency;

        @Expose
        @SerializedName("ticker_text")
        public String tickerText;

        @Expose
        @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("link_label")
        public String linkLabel;

        @Expose
        @SerializedName("link_url")
        public String linkUrl;

        @Expose
        @SerializedName("details")
        public String details;

        @Expose
        @SerializedName("image_url")
        public String imageUrl;

        @Expose
        @SerializedName("updated_at")
        public long updatedAt;

        /**
         * Joins every field for logging; null strings print as "null".
         */
        @Override
        public String toString() {
            return "emergency=" + emergency + " tickerText=" + tickerText + " title=" + title + " linkLabel=" + linkLabel + " linkUrl=" + linkUrl + " details=" + details + " imageUrl=" + imageUrl + " updatedAt=" + updatedAt;
        }

    }

    /**
     * Per-station operation entries; null if the key is absent.
     */
    @Expose
    @SerializedName("operations")
    public List<Operation> operations;

}
