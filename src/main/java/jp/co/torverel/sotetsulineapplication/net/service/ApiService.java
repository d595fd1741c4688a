/*
 * Declares the Retrofit endpoints under /api/v1: three GETs and one PUT. Each takes the caller's
 * full header map; operations also takes a query map, and my_stations a body serialized by the
 * configured converter.
 */
package jp.co.torverel.sotetsulineapplication.net.service;

import java.util.Map;

import jp.co.torverel.sotetsulineapplication.net.model.ApiAdmissionRegulationsModel;
import jp.co.torverel.sotetsulineapplication.net.model.ApiLinesModel;
import jp.co.torverel.sotetsulineapplication.net.model.ApiMyStationsPutModel;
import jp.co.torverel.sotetsulineapplication.net.model.ApiOperationsModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

public interface ApiService {
    /**
     * These paths start with '/', so Retrofit resolves them against the host of the base URL and
     * drops any path the base URL has.
     */
    @GET("/api/v1/lines")
    Call<ApiLinesModel> getLines(@HeaderMap Map<String, String> headers);

    @GET("/api/v1/operations")
    Call<ApiOperationsModel> getOperations(@HeaderMap Map<String, String> headers, @QueryMap Map<String, Object> params);

    @PUT("/api/v1/my_stations")
    Call<ResponseBody> putMyStations(@HeaderMap Map<String, String> headers, @Body ApiMyStationsPutModel body);

    @GET("/api/v1/admission_regulations")
    Call<ApiAdmissionRegulationsModel> getAdmissionRegulations(@HeaderMap Map<String, String> headers);
}
