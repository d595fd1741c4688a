/*
 * Binds the timetable layout without any data expressions. A static table assigns each id'd view a
 * slot, mapBindings fills an array from the inflated root, and the private constructor casts the
 * slots into the base class fields. The dirty word records only whether a bind is pending:
 * invalidateAll sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings
 * reads it, each under the instance lock.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

public class ActivityTimetableBindingImpl extends ActivityTimetableBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps a layout id to a slot in the bindings array; slot 0 is the root, so ids start at 1 and
     * the array needs 4 entries.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.layout_tabs, 2);
        sViewsWithIds.put(R.id.viewpager, 3);
    }

    // views
    private final LinearLayout rootLayout;

    /**
     * Starts non-zero, so the binding counts as pending until executeBindings first runs.
     */
    private long dirtyFlags = -1L;

    public ActivityTimetableBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, 
            ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityTimetableBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: slot 2 (layout_tabs) feeds layoutTabs, slot 1
        // the toolbar and slot 3 the pager, so a wrong index fails here with a ClassCastException.
        super(bindingComponent, root, 0, (LinearLayout) bindings[2], (TorverelToolbar) bindings[1], (ViewPager) bindings[3]);

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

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
