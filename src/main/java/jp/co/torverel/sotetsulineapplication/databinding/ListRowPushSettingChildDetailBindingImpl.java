/*
 * Binds the child-detail row: the public constructor lets mapBindings fill a three-slot array from
 * the view tree, and the private one casts the slots into the base class. No expressions are
 * bound, so a dirty flag is the only state: invalidateAll() sets it, executeBindings() clears it,
 * hasPendingBindings() reads it.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;

public class ListRowPushSettingChildDetailBindingImpl extends ListRowPushSettingChildDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // Index 1 is the check mark and 2 the name text; index 0 is the root layout, so
        // mapBindings is asked for three slots.
        sViewsWithIds.put(R.id.image_check_mark, 1);
        sViewsWithIds.put(R.id.text_name, 2);
    }

    public ListRowPushSettingChildDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListRowPushSettingChildDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the root's view tag after mapping, registers this binding on the root, and marks
        // all dirty so a first rebind is requested.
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
