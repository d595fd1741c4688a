/*
 * Gson mapping for the line list response. Each line carries its id, names in Japanese, English,
 * Chinese and Korean, and its stations. Each station adds its number, per-language names, the
 * terminus text for the up and down directions, and a timetable URL.
 */
package jp.co.torverel.sotetsulineapplication.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** 路線情報 Api レスポンスマッピング用Model */
public class ApiLinesModel implements Serializable {

    /** 路線情報 */
    public static class Line implements Serializable {

        @Expose
        @SerializedName("name_ja")
        public String nameJa;

        /**
         * Stations are nested inside their line, so a station's line comes from the enclosing
         * Line, not from a field on Station.
         */
        @Expose
        @SerializedName("stations")
        public List<Station> stations;

        /**
         * The JSON key contains a hyphen, which a Java name cannot, so SerializedName maps it to a
         * camel-case field.
         */
        @Expose
        @SerializedName("name_zh-cn")
        public String nameZhCn;

        @Expose
        @SerializedName("line_id")
        public int lineId;

        @Expose
        @SerializedName("name_en")
        public String nameEn;

        @Expose
        @SerializedName("name_ko")
        public String nameKo;

    }

    /** 駅情報 */
    public static class Station implements Serializable {

        /**
         * Kept as a string, unlike the numeric id below.
         */
        @Expose
        @SerializedName("eki_number")
        public String ekiNumber;

        /**
         * The up_toward_* and down_toward_* fields hold the per-language text for each direction's
         * terminus.
         */
        @Expose
        @SerializedName("up_toward_zh-cn")
        public String upTowardZhCn;

        @Expose
        @SerializedName("name_ko")
        public String nameKo;

        @Expose
        @SerializedName("name_en")
        public String nameEn;

        @Expose
        @SerializedName("down_toward_ko")
        public String downTowardKo;

        @Expose
        @SerializedName("id")
        public int id;

        @Expose
        @SerializedName("name_zh-cn")
        public String nameZhCn;

        @Expose
        @SerializedName("down_toward_zh-cn")
        public String downTowardZhCn;

        @Expose
        @SerializedName("down_toward_en")
        public String downTowardEn;

        @Expose
        @SerializedName("up_toward_ja")
        public String upTowardJa;

        @Expose
        @SerializedName("navitime_timetable_url")
        public String navitimeTimetableUrl;

        @Expose
        @SerializedName("down_toward_ja")
        public String downTowardJa;

        @Expose
        @SerializedName("name_ja")
        public String nameJa;

        @Expose
        @SerializedName("up_toward_ko")
        public String upTowardKo;

        @Expose
        @SerializedName("up_toward_en")
        public String upTowardEn;

    }

    /**
     * Top-level array of the response; null if the key is absent.
     */
    @Expose
    @SerializedName("lines")
    public List<Line> lines;

}
