/*
 * Binds the timetable row: mapBindings fills five slots, four child views by id and the
 * LinearLayout root at slot 0; the private constructor hands the children to the base class and
 * keeps the root. Because nothing is bound, the rest is a dirty-flag cycle in which
 * invalidateAll() requests a rebind and executeBindings() marks it done.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;

public class ListRowTimetableBindingImpl extends ListRowTimetableBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.image_flag, 1);
        sViewsWithIds.put(R.id.image_station_no, 2);
        sViewsWithIds.put(R.id.text_station_name, 3);
        // The other-lines image is slot 4 but the second view passed to super, so the casts below
        // read 1, 4, 2, 3.
        sViewsWithIds.put(R.id.image_otherlines, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ListRowTimetableBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListRowTimetableBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // After super(...) returns, the root is taken from slot 0, its tag cleared, the binding
        // set on the root, and the flag raised to request a first rebind.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Resets the flags to zero under the lock, so hasPendingBindings() reports nothing pending.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Tests the whole long, so any set bit counts as pending.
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
     * The flag is set to 1 under the lock, and requestRebind() is called only after the lock is
     * released.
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
