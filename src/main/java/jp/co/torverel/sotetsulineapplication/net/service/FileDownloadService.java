/*
 * @Url replaces the base URL for each call, and the raw body is returned unparsed.
 */
package jp.co.torverel.sotetsulineapplication.net.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface FileDownloadService {
    @GET
    Call<ResponseBody> downloadPdf(@Url String url);
}
