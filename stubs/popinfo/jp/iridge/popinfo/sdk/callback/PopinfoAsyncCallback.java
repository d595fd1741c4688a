// Stand-in for the popinfo push SDK's answer callback, which no registry here serves.
package jp.iridge.popinfo.sdk.callback;

public interface PopinfoAsyncCallback<T> {

    void onResponse(T result);
}
