package jp.co.torverel.sotetsulineapplication.fragment;

import android.os.Bundle;

/**
 * Receives dialog outcomes by request code: a button press with its which value, a cancel, and a
 * dismiss.
 */
public interface ICommonDialogCallback {
    void onDialogResult(int requestCode, int which, Bundle params);
    void onDialogCancel(int requestCode, Bundle params);
    void onDialogDismiss(int requestCode, Bundle params);
}
