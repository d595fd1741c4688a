/*
 * Base fragment that logs each lifecycle callback it overrides at debug level and creates a
 * Loading helper when attached to an Activity. Each log line is the runtime class's simple name,
 * "#", and the current method name, read from the top frame of a new Throwable's stack trace, so
 * subclasses log under their own names. The instance is retained across configuration changes, and
 * the dialog callbacks are empty defaults so that subclasses override only the ones they need.
 */
package jp.co.torverel.sotetsulineapplication.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import jp.co.torverel.sotetsulineapplication.util.Loading;
import jp.co.torverel.sotetsulineapplication.util.Logger;

public class BaseFragment extends Fragment implements ICommonDialogCallback {
    protected Loading loading;

    /**
     * Only an Activity context builds a Loading; any other context leaves the field as it was.
     */
    protected void initLoading(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        loading = new Loading(context);
    }

    /**
     * Empty, so a dialog shown with this fragment as its parent needs no handling unless a
     * subclass overrides this.
     */
    @Override
    public void onDialogResult(int requestCode, int which, Bundle params) {
    }

    @Override
    public void onDialogCancel(int requestCode, Bundle params) {
    }

    @Override
    public void onDialogDismiss(int requestCode, Bundle params) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // For example, a subclass named StationFragment logs "StationFragment#onActivityCreated".
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + (new Throwable()).getStackTrace()[0].getMethodName());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + (new Throwable()).getStackTrace()[0].getMethodName());
        super.onAttach(activity);
        // On API levels above 22 this returns before creating Loading and leaves that to
        // onAttach(Context); on 22 and below Loading is created here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        initLoading(activity);
    }

    @Override
    public void onAttach(Context context) {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + (new Throwable()).getStackTrace()[0].getMethodName());
        super.onAttach(context);
        initLoading(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + (new Throwable()).getStackTrace()[0].getMethodName());
        super.onCreate(savedInstanceState);
        // Retaining keeps this instance, and so its loading field, across configuration changes
        // instead of recreating it.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + (new Throwable()).getStackTrace()[0].getMethodName());
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + (new Throwable()).getStackTrace()[0].getMethodName());
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + (new Throwable()).getStackTrace()[0].getMethodName());
        super.onDestroyView();
        // Hides the indicator when the view goes away so it does not outlive the screen; this
        // relies on loading having been created on attach.
        loading.hideLoading();
    }

    @Override
    public void onDetach() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + (new Throwable()).getStackTrace()[0].getMethodName());
        super.onDetach();
    }

    @Override
    public void onPause() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + (new Throwable()).getStackTrace()[0].getMethodName());
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + (new Throwable()).getStackTrace()[0].getMethodName());
        super.onResume();
    }

    @Override
    public void onStart() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + (new Throwable()).getStackTrace()[0].getMethodName());
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + (new Throwable()).getStackTrace()[0].getMethodName());
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.logDebug("sotetsuline", getClass().getSimpleName() + "#" + (new Throwable()).getStackTrace()[0].getMethodName());
        super.onViewCreated(view, savedInstanceState);
    }
}
