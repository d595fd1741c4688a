/*
 * Binds the decide row: mapBindings fills a two-slot array, where slot 0 is the RelativeLayout
 * root kept privately here and slot 1 is the decide text passed up to the base class. No
 * expressions are bound, so the lifecycle is only a dirty flag that invalidateAll() sets,
 * executeBindings() clears and hasPendingBindings() tests.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;

public class ListRowPushSettingDecideBindingImpl extends ListRowPushSettingDecideBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // Slot 0 is reserved for the root, so this one id makes mapBindings need two slots.
        sViewsWithIds.put(R.id.text_decide, 1);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ListRowPushSettingDecideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ListRowPushSettingDecideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView) bindings[1]
            );
        // Java allows no assignment before super(...), so the root is cast from slot 0 here; it
        // must be a RelativeLayout or the cast throws ClassCastException.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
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

    /**
     * The field starts as all ones (-1L), and this replaces it with the single bit 1 before
     * calling requestRebind().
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
