/*
 * Binds a right line tab whose only view is its root TextView. mapBindings is asked for a single
 * slot with no id table, and slot 0 becomes tabText. No data is bound, so the dirty flag set by
 * invalidateAll is only cleared in executeBindings.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutLineRightTabBindingImpl extends LayoutLineRightTabBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * hasPendingBindings reports true until executeBindings sets this to 0.
     */
    private long dirtyFlags = -1L;

    public LayoutLineRightTabBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The root, the tab text, is the only slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes,
            null));
    }

    private LayoutLineRightTabBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[0]);
        this.tabText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
