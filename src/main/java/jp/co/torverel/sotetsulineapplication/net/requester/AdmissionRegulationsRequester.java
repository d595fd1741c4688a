/*
 * Fetches admission regulations from the API as a conditional GET. The header map from the parent
 * is extended with an if-modified-since value read from preferences, and request enqueues the call
 * so the result reaches the given CustomCallback on the main thread.
 */
package jp.co.torverel.sotetsulineapplication.net.requester;

import android.content.Context;

import java.util.Map;

import jp.co.torverel.sotetsulineapplication.net.model.ApiAdmissionRegulationsModel;
import jp.co.torverel.sotetsulineapplication.net.util.CustomCallback;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

import retrofit2.Call;

public class AdmissionRegulationsRequester extends OkHttpRequester {

    protected Call<ApiAdmissionRegulationsModel> call;

    public AdmissionRegulationsRequester(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // A 304 reply to this header is outside Retrofit's isSuccessful range (200–299), so
        // CustomCallback routes it to onError rather than onSuccess.
        headers.put("if-modified-since", TorverelPreferenceManager.getInstance().getIfModifiedSinceAdmissionRegulations());
        return headers;
    }

    public void request(CustomCallback<ApiAdmissionRegulationsModel> callback) {
        // Each request builds a fresh ApiService and replaces whatever call the field held before.
        call = getApiService().getAdmissionRegulations(getHeaders());
        call.enqueue(callback);
    }
}
