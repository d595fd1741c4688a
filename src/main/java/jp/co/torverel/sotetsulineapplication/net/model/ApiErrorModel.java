/*
 * Gson mapping for an error response body: a meta block with the execution time, and a result
 * block with an error code and a message.
 */
package jp.co.torverel.sotetsulineapplication.net.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** レスポンスエラーマッピング用Model */
public class ApiErrorModel implements Serializable {

    /** メタ情報 */
    public static class Meta implements Serializable {

        /** API実行時間 */
        @Expose
        @SerializedName("exec_time")
        public long execTime;

    }

    /** エラー情報 */
    public static class Result implements Serializable {

        @Expose
        @SerializedName("err_cd")
        public String errCd;

        @Expose
        @SerializedName("msg")
        public String msg;

    }

    @Expose
    @SerializedName("meta")
    public Meta meta;

    /**
     * Pre-built so the field is not null when the JSON has no "result" key, because Gson runs this
     * initializer through the implicit no-arg constructor.
     */
    @Expose
    @SerializedName("result")
    public Result result = new Result();

}
