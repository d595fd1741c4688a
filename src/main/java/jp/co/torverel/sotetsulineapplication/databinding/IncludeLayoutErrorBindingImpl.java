/*
 * Maps the error layout into a three-slot array, with the root at 0, the error message at 1 and
 * the retry text at 2, and passes them to the parent. The binding tracks no variables, so a rebind
 * requested by invalidateAll only resets the dirty flag to zero.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;

public class IncludeLayoutErrorBindingImpl extends IncludeLayoutErrorBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.error_message, 1);
        sViewsWithIds.put(R.id.text_retry, 2);
    }
    /**
     * Starts at -1 so hasPendingBindings is true from field initialization until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public IncludeLayoutErrorBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Size 3 covers the root slot 0 and the two id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private IncludeLayoutErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1l;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
