/*
 * Gson model of a skin-list response: an error code and message plus the available themes. Each
 * theme carries a name, a code, an icon, a version and start and end strings. Values are read-only
 * after deserialization.
 */
package jp.co.torverel.sotetsulineapplication.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SkinList implements Serializable {

    /**
     * An int field, so it stays 0 when the JSON omits "error_code".
     */
    @Expose
    @SerializedName("error_code")
    private int errorCode;

    @Expose
    @SerializedName("error_msg")
    private String errorMsg;

    /**
     * Null when the JSON has no "themes" key.
     */
    @Expose
    @SerializedName("themes")
    private List<Theme> themes;

    public int getErrorCode() {
        return errorCode;
    }
    public String getErrorMsg() {
        return errorMsg;
    }
    public List<Theme> getThemes() {
        return themes;
    }

    public static class Theme implements Serializable {

        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("code")
        private String code;
        @Expose
        @SerializedName("icon")
        private String icon;
        @Expose
        @SerializedName("version")
        private int version;
        /**
         * start_at and end_at stay raw strings; no date parsing is done in this class.
         */
        @Expose
        @SerializedName("start_at")
        private String startAt;
        @Expose
        @SerializedName("end_at")
        private String endAt;

        public String getName() {
            return name;
        }
        public String getCode() {
            return code;
        }
        public String getIcon() {
            return icon;
        }
        public int getVersion() {
            return version;
        }
        public String getStartAt() {
            return startAt;
        }
        public String getEndAt() {
            return endAt;
        }
    }
}
