/*
 * Holds direct references to the views of the common dialog layout, so dialog code can set the
 * title, message, progress, input and button texts without looking views up by id. The fields are
 * final and assigned once in the constructor. The subclass that reads the layout decides which
 * view lands in which field.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

/**
 * Views of the common dialog: a title, a message area with a progress bar, a message and an
 * edit field, and the negative and positive texts, each inside its own frame.
 */
public abstract class CommonDialogBinding extends ViewDataBinding {

    public final EditText editText;
    public final FrameLayout negativeContainer;
    public final FrameLayout positiveContainer;
    public final LinearLayout messageContainer;
    public final ProgressBar progressBar;
    public final TextView message;
    public final SkinTextView negativeButton;
    public final SkinTextView positiveButton;
    public final TextView title;

    /**
     * The binding component, root and observed-field count go to ViewDataBinding unchanged, and
     * each remaining argument is stored in the field of the same name.
     */
    protected CommonDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText editText, FrameLayout negativeContainer, FrameLayout positiveContainer,
        LinearLayout messageContainer, ProgressBar progressBar, TextView message,
        SkinTextView negativeButton, SkinTextView positiveButton, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.negativeContainer = negativeContainer;
        this.positiveContainer = positiveContainer;
        this.messageContainer = messageContainer;
        this.progressBar = progressBar;
        this.message = message;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
        this.title = title;
    }
}
