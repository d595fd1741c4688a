/*
 * Binds the timeline row: mapBindings fills eight slots, seven child views by id plus the root at
 * slot 0, and the private constructor passes all eight to the base class, which keeps the root as
 * a SkinLinearLayout. Nothing is bound, so invalidateAll() and executeBindings() only raise and
 * clear one dirty flag that hasPendingBindings() reads.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;

public class RowTimelineBindingImpl extends RowTimelineBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        // Slots 1 to 7 follow the map order here, but super takes them as 2, 0, 7, 3, 1, 5, 6, 4;
        // when the layout changes, update both lists together.
        sViewsWithIds.put(R.id.text_timetable_line_num, 1);
        sViewsWithIds.put(R.id.image_timetable_kind_bg, 2);
        sViewsWithIds.put(R.id.text_timetable_kind, 3);
        sViewsWithIds.put(R.id.text_timetable_toward, 4);
        sViewsWithIds.put(R.id.text_timetable_time, 5);
        sViewsWithIds.put(R.id.text_timetable_time_delay, 6);
        sViewsWithIds.put(R.id.text_timetable_count, 7);
    }

    public RowTimelineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RowTimelineBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Unlike most rows here, the root from slot 0 is passed to super and so reaches the public
        // rootLayout field, which is why no separate root field is cast after this call.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (jp.co.torverel.sotetsulineapplication.view.skin.SkinLinearLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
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
     * Any set bit counts, read under the same lock that invalidateAll() writes under.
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
