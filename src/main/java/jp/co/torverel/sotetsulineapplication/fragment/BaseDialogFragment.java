/*
 * Base for dialog fragments that report back through ICommonDialogCallback. onAttach takes the
 * callback from the parent fragment, or else from the host activity, and onCancel and onDismiss
 * pass it the request code and the "params" bundle from the arguments. dismiss is deferred to
 * onResume while the fragment is not resumed, and show first closes a visible dialog under the
 * same tag.
 */
package jp.co.torverel.sotetsulineapplication.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Set by dismiss when the fragment is not resumed; onResume reads it.
     */
    private boolean dismissPending = false;

    protected ICommonDialogCallback callback;

    /**
     * Looks up the fragment under the tag this one is about to be shown with and dismisses it only
     * if it has a dialog that is showing. A fragment under that tag must be a BaseDialogFragment,
     * or the cast throws.
     */
    private void dismissExisting(FragmentManager manager, String tag) {
        BaseDialogFragment existFrag = (BaseDialogFragment) manager.findFragmentByTag(tag);
        if (existFrag == null) {
            return;
        }

        Dialog dialog = existFrag.getDialog();
        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            return;
        }

        existFrag.dismiss();
    }

    /**
     * Prefers the "request_code" argument, which CommonDialogFragment.Builder always writes
     * (default -1), and falls back to the target request code otherwise.
     */
    protected int getRequestCode() {
        if (getArguments().containsKey("request_code")) {
            return getArguments().getInt("request_code");
        } else {
            return getTargetRequestCode();
        }
    }

    @Override
    public void dismiss() {
        // 再開前ならonResumeまで閉じるのを保留する
        if (isResumed()) {
            super.dismiss();
        } else {
            dismissPending = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A parent fragment is cast with no type check, so it must implement ICommonDialogCallback
        // or the cast throws; with no parent, the activity must implement it.
        Object parent = getParentFragment();
        if (parent == null) {
            Activity activity = getActivity();
            if (activity == null) {
                throw new IllegalStateException();
            } else {
                if (activity instanceof ICommonDialogCallback) {
                    parent = activity;
                } else {
                    throw new IllegalStateException();
                }
            }
        }
        callback = (ICommonDialogCallback) parent;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.onDialogCancel(getRequestCode(), getArguments().getBundle("params"));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // dismiss時にも呼び出し
        callback.onDialogDismiss(getRequestCode(), getArguments().getBundle("params"));
        // Dropped after the dismiss notice; onAttach sets it again on the next attach.
        callback = null;
    }

    @Override
    public void onResume() {
        // Looks itself up by its own tag, then dismisses and removes that fragment; the flag stays
        // set if nothing is found under the tag.
        if (dismissPending) {
            Fragment prev = getFragmentManager().findFragmentByTag(getTag());
            if (prev != null && (prev instanceof DialogFragment)) {
                ((DialogFragment) prev).dismiss();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(prev);
                transaction.commit();
                dismissPending = false;
            }
        }
        super.onResume();
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        dismissExisting(manager, tag);

        // commitAllowingStateLoss lets show run even after the host has saved its state, where
        // commit would throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
