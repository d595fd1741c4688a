/*
 * Loads the line list with a conditional GET whose if-modified-since header comes from
 * preferences. The enqueued call is kept so cancel can stop it, and results reach the given
 * CustomCallback on the main thread.
 */
package jp.co.torverel.sotetsulineapplication.net.requester;

import android.content.Context;

import java.util.Map;

import jp.co.torverel.sotetsulineapplication.net.model.ApiLinesModel;
import jp.co.torverel.sotetsulineapplication.net.util.CustomCallback;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

import retrofit2.Call;

public class LinesRequester extends OkHttpRequester {

    protected Call<ApiLinesModel> call;

    public LinesRequester(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        headers.put("if-modified-since", TorverelPreferenceManager.getInstance().getIfModifiedSinceLines());
        return headers;
    }

    public void cancel() {
        // The guard makes cancel a no-op before loadLines has run or after an earlier cancel. A
        // cancelled call's failure carries "Canceled" in its message, so CustomCallback drops it
        // and no callback fires.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    public void loadLines(CustomCallback<ApiLinesModel> callback) {
        call =  getApiService().getLines(getHeaders());
        call.enqueue(callback);
    }
}
