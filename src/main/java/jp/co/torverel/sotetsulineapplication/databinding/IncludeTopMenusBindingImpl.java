/*
 * Finds the twelve menu views in an inflated top-menu layout and hands them to the abstract
 * binding. A static table maps each view id to a slot index. The public constructor has
 * mapBindings fill an array by that table, with slot 0 holding the root, and the private
 * constructor casts each slot to its view type. Nothing is bound from data, so executeBindings
 * only clears the dirty flag that invalidateAll sets.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;

public class IncludeTopMenusBindingImpl extends IncludeTopMenusBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot indices must match the casts in the private constructor: for example, the id put at 7
     * is read back as bindings[7], cast to TextView and passed as the busnavi label.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_menu_busnavi, 1);
        sViewsWithIds.put(R.id.layout_menu_commuter_pass, 2);
        sViewsWithIds.put(R.id.layout_menu_entertainment, 3);
        sViewsWithIds.put(R.id.layout_menu_station_info, 4);
        sViewsWithIds.put(R.id.layout_menu_timetable, 5);
        sViewsWithIds.put(R.id.layout_menu_train_position, 6);
        sViewsWithIds.put(R.id.text_menu_busnavi, 7);
        sViewsWithIds.put(R.id.text_menu_commuter_pass, 8);
        sViewsWithIds.put(R.id.text_menu_entertainment, 9);
        sViewsWithIds.put(R.id.text_menu_station_info, 10);
        sViewsWithIds.put(R.id.text_menu_timetable, 11);
        sViewsWithIds.put(R.id.text_menu_train_position, 12);
    }

    // views
    private final LinearLayout rootLayout;

    /**
     * Starts at -1 so every bit counts as dirty before the first invalidateAll. The constructor
     * then sets it to 1, and executeBindings resets it to 0, which is the value hasPendingBindings
     * tests.
     */
    private long dirtyFlags = -1L;

    public IncludeTopMenusBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 slots: the root plus the twelve ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes,
            sViewsWithIds));
    }

    private IncludeTopMenusBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (LinearLayout) bindings[2],
            (LinearLayout) bindings[3], (LinearLayout) bindings[4], (LinearLayout) bindings[5],
            (LinearLayout) bindings[6], (TextView) bindings[7], (TextView) bindings[8],
            (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[11],
            (TextView) bindings[12]);
        this.rootLayout = (LinearLayout) bindings[0];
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
