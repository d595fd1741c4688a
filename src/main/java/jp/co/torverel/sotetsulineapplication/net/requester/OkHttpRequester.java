/*
 * Provides what the endpoint requesters share: a fresh mutable header map that subclasses extend,
 * a per-instance query map, and an ApiService built over the shared client.
 */
package jp.co.torverel.sotetsulineapplication.net.requester;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.co.torverel.sotetsulineapplication.net.service.ApiService;

public class OkHttpRequester extends BaseOkHttpRequester {

    protected Map<String, Object> queryParams;

    public OkHttpRequester(Context context) {
        super(context);
        queryParams = new HashMap<>();
    }

    protected Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    protected ApiService getApiService() {
        // The api.base.url system property overrides the default. A new Retrofit and ApiService
        // are built on every call.
        String baseUrl = System.getProperty("api.base.url",
                "https://api.railway-app.example");
        return buildRetrofit(getHttpClient(), baseUrl).create(ApiService.class);
    }
}
