/*
 * Binds the skin row: mapBindings fills a six-slot array, five child views by id and the
 * LinearLayout root at slot 0, which the private constructor keeps while passing the five children
 * to the base constructor. Afterwards only a dirty flag changes: invalidateAll() sets it to 1 and
 * requests a rebind, and executeBindings() resets it to 0.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;

public class ListRowSkinBindingImpl extends ListRowSkinBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // Ids are numbered 1 to 5 in map order, but super takes them as 3, 4, 1, 2, 5, so the
        // apply frame comes first; keep these indices and the casts below in step.
        sViewsWithIds.put(R.id.image_icon, 1);
        sViewsWithIds.put(R.id.skin_name, 2);
        sViewsWithIds.put(R.id.frame_apply, 3);
        sViewsWithIds.put(R.id.icon_check, 4);
        sViewsWithIds.put(R.id.text_apply, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ListRowSkinBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ListRowSkinBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinRelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Nothing is bound, so a rebind just zeroes the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Reports pending work while mDirtyFlags is non-zero. The check runs under the lock shared
     * with executeBindings() and invalidateAll().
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
     * Runs last in the constructor, after setRootTag(), so the new binding starts with flag 1 and
     * a rebind already requested.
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
