/*
 * Binds the header row: mapBindings fills two slots, the LinearLayout root at 0, kept privately
 * here, and the name text at 1, handed to the base constructor. With no expressions to bind, the
 * only changing state is a dirty flag that invalidateAll() raises and executeBindings() clears.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;

public class ListRowPushSettingHeaderBindingImpl extends ListRowPushSettingHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.text_name, 1);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ListRowPushSettingHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // bindings[1] is read in the private constructor, so the array needs at least two entries:
        // the root plus the one mapped id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListRowPushSettingHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Clears every dirty bit under the lock, so hasPendingBindings() returns false until
     * invalidateAll() sets a bit again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Reads the flag under this object's lock; the 1 left by invalidateAll() returns true until
     * executeBindings() zeroes it.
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
