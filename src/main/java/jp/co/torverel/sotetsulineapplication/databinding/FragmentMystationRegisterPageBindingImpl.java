/*
 * Binds a layout whose root is itself the expandable list, so mapping needs no id table.
 * mapBindings fills a one-entry array with the root, the constructor casts it for the base class,
 * and the locked dirty word only records that a rebind is pending.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.idunnololz.widgets.AnimatedExpandableListView;

public class FragmentMystationRegisterPageBindingImpl extends FragmentMystationRegisterPageBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Null because the root is the only mapped view, and it always takes slot 0.
        sViewsWithIds = null;
    }

    private long dirtyFlags = -1L;

    public FragmentMystationRegisterPageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, 
            ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private FragmentMystationRegisterPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AnimatedExpandableListView) bindings[0]);

        // expandableListView is the root here, so this clears the root's mapping tag before
        // setRootTag stores this binding on it.
        this.expandableListView.setTag(null);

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
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
