/*
 * Binds the common dialog layout: a title, a message area holding a progress bar, a message text
 * and an edit field, and negative and positive buttons each inside a frame. The slot table and
 * mapBindings fill a ten-entry array, and the private constructor hands nine slots to the base
 * class while keeping the root itself. executeBindings only clears the dirty word, so the word
 * just records that a rebind is pending.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public class CommonDialogBindingImpl extends CommonDialogBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids use slots 1 to 9; slot 0 is the root LinearLayout, which this class keeps in a
        // private field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_title, 1);
        sViewsWithIds.put(R.id.layout_message, 2);
        sViewsWithIds.put(R.id.progressbar, 3);
        sViewsWithIds.put(R.id.text_message, 4);
        sViewsWithIds.put(R.id.edit_text, 5);
        sViewsWithIds.put(R.id.frame_negative, 6);
        sViewsWithIds.put(R.id.text_negative, 7);
        sViewsWithIds.put(R.id.frame_positive, 8);
        sViewsWithIds.put(R.id.text_positive, 9);
    }

    // views
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public CommonDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, 
            ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CommonDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are ordered for the base constructor, with edit_text (slot 5) first and
        // text_title (slot 1) last. The two button texts are cast to SkinTextView, while the title
        // and message are plain TextView.
        super(bindingComponent, root, 0, (EditText) bindings[5], (FrameLayout) bindings[6], (FrameLayout) bindings[8], (LinearLayout) bindings[2], (ProgressBar) bindings[3], (TextView) bindings[4], (SkinTextView) bindings[7], (SkinTextView) bindings[9], (TextView) bindings[1]);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // Runs only after every slot is assigned, so the first scheduled bind sees complete
        // fields.
        invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
