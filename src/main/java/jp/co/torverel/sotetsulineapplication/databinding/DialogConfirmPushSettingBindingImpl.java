/*
 * Binds the push-setting confirmation dialog layout. A three-entry id table lets mapBindings
 * collect the root and three texts into a four-entry array, and the private constructor casts all
 * four for the base class. The instance-locked dirty word is set by invalidateAll, cleared by
 * executeBindings and read by hasPendingBindings.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public class DialogConfirmPushSettingBindingImpl extends DialogConfirmPushSettingBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1 to 3 hold the message, setting and skip texts; with the root at 0, the array has
        // 4 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_message, 1);
        sViewsWithIds.put(R.id.text_setting, 2);
        sViewsWithIds.put(R.id.text_skip, 3);
    }

    private long dirtyFlags = -1L;

    public DialogConfirmPushSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, 
            ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogConfirmPushSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // All four slots are cast to match the base constructor, even though it keeps only the
        // root, so a view of another type still fails here.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (TextView) bindings[1], (SkinTextView) bindings[2], (SkinTextView) bindings[3]);

        this.rootLayout.setTag(null);

        setRootTag(root);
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
        // Schedules the actual bind; until it runs, hasPendingBindings returns true.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
