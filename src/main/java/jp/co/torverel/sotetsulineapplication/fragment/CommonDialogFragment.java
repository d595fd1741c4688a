/*
 * Generic alert dialog whose title, message, buttons, progress bar and text field are driven by
 * arguments that its Builder writes in show(). onCreateDialog reads those keys, reveals only the
 * parts whose values are set, and wires the buttons to report BUTTON_POSITIVE or BUTTON_NEGATIVE,
 * with the request code and the "params" bundle, to the callback that BaseDialogFragment.onAttach
 * chose. The Builder shows the dialog through the calling fragment's child manager or through the
 * activity's manager, so that caller becomes the callback.
 */
package jp.co.torverel.sotetsulineapplication.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.databinding.CommonDialogBinding;

public final class CommonDialogFragment extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        String positiveLabel = getArguments().getString("positive_label");
        String negativeLabel = getArguments().getString("negative_label");
        final boolean showProgress = getArguments().getBoolean("progress");
        final boolean editable = getArguments().getBoolean("editable");
        final String editPreset = getArguments().getString("edit_preset");
        boolean cancelable = getArguments().getBoolean("cancelable");

        // Applied from the "cancelable" argument each time the dialog is built, matching what
        // Builder.show also set directly.
        setCancelable(cancelable);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflated with no parent; the AlertDialog takes the root view through setView below.
        final CommonDialogBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.common_dialog, null, false);

        // Each part is left as the layout declares it unless its value is non-empty;
        // TextUtils.isEmpty treats null and "" alike, so unset Builder strings leave their parts
        // out.
        if (!TextUtils.isEmpty(title)) {
            binding.title.setText(title);
            binding.title.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(message)) {
            binding.messageContainer.setVisibility(View.VISIBLE);
            binding.message.setText(message);
        }

        if (!TextUtils.isEmpty(positiveLabel)) {
            binding.positiveContainer.setVisibility(View.VISIBLE);
            binding.positiveButton.setText(positiveLabel);
            binding.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When editable, the typed text is added to params under "input_edit_text",
                    // and a new Bundle is made if the Builder set none, so the callback gets the
                    // input even without params.
                    Bundle params = getArguments().getBundle("params");

                    if (editable) {
                        String inputText = binding.editText.getText().toString();
                        if (params == null) {
                            params = new Bundle();
                        }
                        params.putString("input_edit_text", inputText);
                    }

                    // The result is reported before dismiss, so the callback sees it ahead of
                    // onDialogDismiss.
                    callback.onDialogResult(getRequestCode(), DialogInterface.BUTTON_POSITIVE, params);
                    dismiss();
                }
            });
        } else {
            // With no label the whole container is hidden, so the dialog has no such button.
            binding.positiveContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(negativeLabel)) {
            binding.negativeContainer.setVisibility(View.VISIBLE);
            binding.negativeButton.setText(negativeLabel);
            binding.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onDialogResult(getRequestCode(), DialogInterface.BUTTON_NEGATIVE, getArguments().getBundle("params"));
                    dismiss();
                }
            });
        } else {
            binding.negativeContainer.setVisibility(View.GONE);
        }

        // The message container is shown along with the progress bar even when there is no
        // message.
        if (showProgress) {
            binding.messageContainer.setVisibility(View.VISIBLE);
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        if (editable) {
            binding.editText.setVisibility(View.VISIBLE);
            // A null preset leaves the field empty.
            binding.editText.setText(editPreset);
        }

        builder.setView(binding.getRoot());

        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Collects dialog settings and, in show(), writes them under the argument keys that
     * onCreateDialog reads; strings left unset stay null and hide their parts.
     */
    public static class Builder {
        String title;
        String message;
        String positiveLabel;
        String negativeLabel;
        String editPreset;
        Bundle params;

        /**
         * Defaults are tag "default", cancelable, no progress bar or text field, and request code
         * -1; a second dialog shown under the same tag first closes a visible first one through
         * BaseDialogFragment.show.
         */
        String tag = "default";
        boolean cancelable = true;
        boolean progress = false;
        boolean editable = false;
        int requestCode = -1;

        final AppCompatActivity activity;
        final Fragment fragment;

        /**
         * The intersection bound makes the compiler require the activity to implement
         * ICommonDialogCallback, which BaseDialogFragment.onAttach needs at runtime.
         */
        public <A extends AppCompatActivity & ICommonDialogCallback> Builder(A activity) {
            this.activity = activity;
            this.fragment = null;
        }

        public <F extends Fragment & ICommonDialogCallback> Builder(F fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        public Builder setMessage(int messageResId) {
            setMessage(resolveContext().getString(messageResId));
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeLabel(int labelResId) {
            setNegativeLabel(resolveContext().getString(labelResId));
            return this;
        }

        public Builder setNegativeLabel(String label) {
            this.negativeLabel = label;
            return this;
        }

        // NOTE: バンドル渡したらコピーっぽいから注意
        public Builder setParams(Bundle params) {
            this.params = new Bundle(params);
            return this;
        }

        public Builder setPositiveLabel(int labelResId) {
            setPositiveLabel(resolveContext().getString(labelResId));
            return this;
        }

        public Builder setPositiveLabel(String label) {
            this.positiveLabel = label;
            return this;
        }

        public Builder setProgress(boolean progress) {
            this.progress = progress;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTitle(int titleResId) {
            setTitle(resolveContext().getString(titleResId));
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setEditPreset(String editPreset) {
            this.editPreset = editPreset;
            return this;
        }

        public Builder setEditable(boolean editable) {
            this.editable = editable;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * String resources resolve through the application context of the activity or of the
         * fragment's activity, so a fragment-built Builder must call the int setters only while
         * the fragment is attached.
         */
        private Context resolveContext() {
            Activity activity = (this.activity == null) ? fragment.getActivity() : this.activity;
            return activity.getApplicationContext();
        }

        public void show() {
            Bundle args = new Bundle();

            args.putString("title", this.title);
            args.putString("message", this.message);
            args.putString("positive_label", this.positiveLabel);
            args.putString("negative_label", this.negativeLabel);
            args.putBoolean("cancelable", this.cancelable);
            args.putBoolean("progress", this.progress);
            args.putBoolean("editable", this.editable);
            args.putString("edit_preset", this.editPreset);
            args.putInt("request_code", this.requestCode);

            // params is stored only when it was set; otherwise getBundle("params") gives callbacks
            // null.
            if (this.params != null) {
                args.putBundle("params", this.params);
            }

            CommonDialogFragment dialog = new CommonDialogFragment();
            dialog.setArguments(args);
            dialog.setCancelable(this.cancelable);
            // Using a fragment's child manager makes that fragment the dialog's parent, so
            // onAttach picks it as the callback instead of the activity.
            dialog.show((fragment != null) ? fragment.getChildFragmentManager() : activity.getSupportFragmentManager(), tag);
        }
    }
}
