/*
 * Loads operations with a GET that carries operations_count=7 as a query parameter and the Popinfo
 * id as a header. The enqueued call is kept so cancel can stop it.
 */
package jp.co.torverel.sotetsulineapplication.net.requester;

import android.content.Context;

import java.util.Map;

import jp.co.torverel.sotetsulineapplication.net.model.ApiOperationsModel;
import jp.co.torverel.sotetsulineapplication.net.util.CustomCallback;
import jp.iridge.popinfo.sdk.Popinfo;

import retrofit2.Call;

public class OperationsRequester extends OkHttpRequester {

    protected Call<ApiOperationsModel> call;

    public OperationsRequester(Context context) {
        super(context);
        // The parameter is set once here, so every load from this instance sends
        // operations_count=7 unless a subclass changes queryParams.
        queryParams.put("operations_count", 7);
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

    public void loadOperations(CustomCallback<ApiOperationsModel> callback) {
        call = getApiService().getOperations(getHeaders(), queryParams);
        call.enqueue(callback);
    }
}
