/*
 * Holds one OkHttpClient shared by every requester and builds Retrofit instances over it with a
 * Gson converter. The client is built lazily on the first getHttpClient call. It limits each
 * socket's send buffer, uses 15-second connect, read and write timeouts, keeps no response cache
 * and adds a logging interceptor set to the level in logLevel. Subclasses read the Context passed
 * to the constructor through getContext.
 */
package jp.co.torverel.sotetsulineapplication.net.requester;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import jp.co.torverel.sotetsulineapplication.net.util.RestrictedSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseOkHttpRequester {

    private static OkHttpClient client;

    protected static final HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;

    private Context context;

    public static OkHttpClient getHttpClient() {
        // The client is built once and then reused, so every setting below applies to all requests
        // from all requesters.
        if (client == null) {
            final OkHttpClient.Builder builder =  new OkHttpClient.Builder();
            // 16*1024 = 16384 bytes becomes SO_SNDBUF on every socket this client opens.
            builder.socketFactory(new RestrictedSocketFactory(16*1024));

            // タイムアウトの設定
            final long defaultTimeout = 15000;
            builder.connectTimeout(defaultTimeout, TimeUnit.MILLISECONDS);
            builder.readTimeout(defaultTimeout, TimeUnit.MILLISECONDS);
            builder.writeTimeout(defaultTimeout, TimeUnit.MILLISECONDS);

            // With no cache, responses are never stored locally, and conditional headers set by
            // subclasses reach the server as given.
            builder.cache(null);

            // ロギング
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // NONE makes the interceptor log nothing; raising logLevel turns logging on for every
            // request at once.
            logging.setLevel(logLevel);
            builder.addInterceptor(logging);

            client = builder.build();
        }

        return client;
    }

    public BaseOkHttpRequester(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected Converter.Factory getConverterFactory() {
        return GsonConverterFactory.create();
    }

    /**
     * Retrofit.Builder.baseUrl throws IllegalArgumentException for a malformed URL, so a bad base
     * URL fails here before any request is made.
     */
    protected Retrofit buildRetrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(getConverterFactory())
                .client(client)
                .build();
    }
}
