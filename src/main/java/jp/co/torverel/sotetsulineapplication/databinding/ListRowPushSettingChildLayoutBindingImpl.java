/*
 * Binds the single-layout row: since no child view has an id to look up, sViewsWithIds is null and
 * mapBindings needs only one slot, the root LinearLayout at index 0. After construction the only
 * changing state is a dirty flag, set by invalidateAll(), cleared by executeBindings() and read by
 * hasPendingBindings().
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ListRowPushSettingChildLayoutBindingImpl extends ListRowPushSettingChildLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no child views are mapped by id; mapBindings then fills only the root slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public ListRowPushSettingChildLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ListRowPushSettingChildLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Returns true while any dirty bit is set. The read uses the same lock that executeBindings()
     * and invalidateAll() use to write.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes 1 under the lock and calls requestRebind() outside it; the constructor calls this
     * last, so a freshly built binding reports pending work until executeBindings() runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
