/*
 * Wraps AsyncTask so subclasses supply the background work plus separate success and error
 * callbacks. The callbacks run only while the given Activity is not finishing. A thrown exception
 * is stored and the task is cancelled. AsyncTask then routes completion to onCancelled instead of
 * onPostExecute, and there onError receives the exception on the UI thread.
 */
package jp.co.torverel.sotetsulineapplication.util;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Activityが破棄された後に直接アクセスしないでも
 * 良いように、AsyncTaskのクラス。<br />
 * 終了したときにActivityが存在している場合のみ
 * callbacksが呼びます。
 */
public abstract class SafetyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public SafetyAsyncTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Written on the background thread in doInBackground, then read and cleared in onCancelled.
     */
    private Activity activity;
    private Exception exception;

    /**
     * Activityが終了しているかどうかを調べる
     *
     * @return Activityが存在しないか終了中ならtrue
     */
    private boolean isActivityFinishing() {
        // A null activity counts as finishing, so no callback runs at all.
        if (activity != null) {
            return activity.isFinishing();
        } else {
            return true;
        }
    }

    /**
     * バックグラウンドの実行<br>
     * バックグラウンドに動作中に例外が発生した時はエラーコールバックが
     * 呼びます。<br>
     * Result型をそのままレスポンスとして成功コールバックに回します。
     *
     * @param params 実行パラメータ
     * @return レスポンスとして成功コールバックに回します。
     * @throws Exception バックグラウンド動作中に発生した例外は自動的にエラーコールバックに回します。
     */
    protected abstract Result performInBackground(Params... params) throws Exception;

    /**
     * バックグラウンド動作中に例外が発生した時のエラーコールバック
     *
     * @param e バックグラウンド動作中に発生した例外
     */
    protected abstract void onError(Exception e);

    /**
     * バックグラウンドの実行が正常終了した後の成功コールバック
     *
     * @param result を成功コールバックに回します。
     */
    protected abstract void onSuccess(Result result);

    /**
     * 以下、上記1-3のコールバックに回す処理
     * <li>バックグラウンド実行</li>
     * <li>エラーコールバック</li>
     * <li>成功コールバック</li>
     */

    @Override
    protected Result doInBackground(Params... params) {
        try {
            return performInBackground(params);
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
            // Cancelling is what diverts completion to onCancelled, so the null returned below
            // never reaches onSuccess.
            cancel(true);
        }

        return null;
    }

    @Override
    protected void onCancelled() {
        boolean activityValid = !isActivityFinishing();

        // A cancel from outside, with no stored exception, calls neither callback.
        if (activityValid && exception != null) {
            onError(exception);
        }

        exception = null;
    }

    @Override
    protected void onPostExecute(Result result) {
        boolean activityValid = !isActivityFinishing();
        if (activityValid) {
            // result may be null if performInBackground returned null.
            onSuccess(result);
        }
    }
}
