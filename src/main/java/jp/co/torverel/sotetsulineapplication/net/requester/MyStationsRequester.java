/*
 * Sends the ApiMyStationsPutModel given at construction to the my_stations endpoint as a PUT body,
 * with the Popinfo id for this context in the headers. The enqueued call is kept so cancel can
 * stop it, and the raw ResponseBody is handed to the callback.
 */
package jp.co.torverel.sotetsulineapplication.net.requester;

import android.content.Context;

import java.util.Map;

import jp.co.torverel.sotetsulineapplication.net.model.ApiMyStationsPutModel;
import jp.co.torverel.sotetsulineapplication.net.util.CustomCallback;
import jp.iridge.popinfo.sdk.Popinfo;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MyStationsRequester extends OkHttpRequester {

    private ApiMyStationsPutModel putModel;
    protected Call<ResponseBody> call;

    public MyStationsRequester(Context context, ApiMyStationsPutModel putModel) {
        super(context);
        this.putModel = putModel;
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("x-popinfo-id", Popinfo.getPopinfoId(getContext()));
        return headers;
    }

    public void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    public void sendMyStations(CustomCallback<ResponseBody> callback) {
        // The same putModel is sent on every call, so calling this twice resends it; the field
        // keeps only the latest call for cancel.
        call = getApiService().putMyStations(getHeaders(), putModel);
        call.enqueue(callback);
    }
}
