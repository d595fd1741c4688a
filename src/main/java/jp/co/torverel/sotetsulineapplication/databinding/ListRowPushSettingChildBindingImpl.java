/*
 * Locates the divider and name views of a push-setting child row and hands them, with the
 * LinearLayout root, to the abstract binding. mapBindings fills three slots from the static id
 * table. Slot 0, the root, is passed as the rootLayout field instead of being kept privately, so
 * the constructor clears its tag through that field. No data is carried, so the binding cycle only
 * toggles the dirty flag.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;

public class ListRowPushSettingChildBindingImpl extends ListRowPushSettingChildBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * divider_view maps to slot 1 and name_text to slot 2, matching the casts to View and TextView
     * in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.divider_view, 1);
        sViewsWithIds.put(R.id.name_text, 2);
    }

    private long dirtyFlags = -1L;

    public ListRowPushSettingChildBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root plus the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes,
            sViewsWithIds));
    }

    private ListRowPushSettingChildBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[1], (TextView) bindings[2],
            (LinearLayout) bindings[0]);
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
