/*
 * Binds the mystation register child row layout, whose only tracked view is its LinearLayout root.
 * mapBindings fills one slot with no id table, and the root's tag is cleared before the binding is
 * recorded on it. The class extends ViewDataBinding directly and exposes no view fields. Its
 * binding cycle only sets the dirty flag in invalidateAll and clears it in executeBindings.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ListRowMystationRegisterChildBindingImpl extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    // views
    private final LinearLayout rootLayout;

    /**
     * While this is non-zero, hasPendingBindings returns true.
     */
    private long dirtyFlags = -1L;

    public ListRowMystationRegisterChildBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The rows are bound through their adapters' view holders, so only the root has a slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes,
            null));
    }

    private ListRowMystationRegisterChildBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
