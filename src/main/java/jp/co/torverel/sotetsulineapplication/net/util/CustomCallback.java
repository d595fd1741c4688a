/*
 * Maps Retrofit's two callbacks onto three: onSuccess, onError with a parsed error model, and
 * onException. Each is posted to the main looper, so subclasses may touch the UI. Cancelled calls
 * are dropped silently. onResponse chooses success or error from the status code, content type and
 * body.
 */
package jp.co.torverel.sotetsulineapplication.net.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.HttpURLConnection;

import jp.co.torverel.sotetsulineapplication.net.model.ApiErrorModel;
import jp.co.torverel.sotetsulineapplication.util.Logger;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CustomCallback<T> implements Callback<T> {

    public abstract void onSuccess(Call<T> call, T response, Headers headers);
    public abstract void onError(Call<T> call, int code, ApiErrorModel error, Headers headers);
    public abstract void onException(Call<T> call, Throwable t);

    private void postToMainThread(Runnable runnable) {
        // A new Handler on the main looper runs the runnable on the UI thread after the current
        // network callback returns.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public void onFailure(final Call<T> call, final Throwable t) {
        // A cancelled call fails with an IOException whose message contains "Canceled". Such
        // failures produce no callback at all, so callers of cancel hear nothing back.
        if (t instanceof IOException && t.getMessage() != null && t.getMessage().contains("Canceled")) {
            return;
        }

        postToMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug("CustomCallback", getClass().getSimpleName() + "#onException");
                CustomCallback.this.onException(call, t);
            }
        });
    }

    @Override
    public void onResponse(final Call<T> call, final Response<T> response) {
        // The value must contain "json" after its first character. "application/json;
        // charset=utf-8" has it at index 12, which gives true; a value starting with "json" gives
        // index 0, which gives false.
        boolean isResponseOfJson = (response.headers().get("content-type") != null
                && response.headers().get("content-type").indexOf("json") > 0)
                || (response.headers().get("Content-Type") != null
                && response.headers().get("Content-Type").indexOf("json") > 0);

        Runnable runnable;

        // HTTP 201 counts as success even with no body or a non-JSON type. Any other code needs a
        // 2xx status, a JSON content type and a non-null body, so a 204 goes to onError.
        if (response.code() == HttpURLConnection.HTTP_CREATED ||
                (response.isSuccessful()
                        && isResponseOfJson
                        && response.body() != null)) {

            runnable = new Runnable() {
                @Override
                public void run() {
                    // OK場合
                        Logger.logDebug("CustomCallback", getClass().getSimpleName() + "#onSuccess");
                    CustomCallback.this.onSuccess(call, response.body(), response.headers());
                }
            };
        } else {
            ApiErrorModel error = new ApiErrorModel();
            // The error body is parsed only for JSON responses; otherwise, or if reading or
            // parsing fails, an empty ApiErrorModel is passed.
            if (isResponseOfJson) {
                try {
                    if (response.errorBody() != null) {
                        String strJson = response.errorBody().string();
                        // Jsonから変換
                        error = new Gson().fromJson(strJson, ApiErrorModel.class);
                    }
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            // Gson returns null for an empty string, so this check guarantees onError always gets
            // a non-null model.
            if (error == null) {
                error = new ApiErrorModel();
            }
            final ApiErrorModel errorModel = error;

            runnable = new Runnable() {
                @Override
                public void run() {
                    Logger.logDebug("CustomCallback", getClass().getSimpleName() + "#onError");
                    CustomCallback.this.onError(call, response.code(), errorModel, response.headers());
                }
            };
        }

        postToMainThread(runnable);
    }
}
