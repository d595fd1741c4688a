/*
 * Binds the station-info row: mapBindings fills seven slots, six child views by id plus the
 * LinearLayout root at slot 0, and the private constructor keeps the root while passing the six
 * children to the base class. Since nothing is bound, invalidateAll(), executeBindings() and
 * hasPendingBindings() only set, clear and read one dirty flag under this object's lock.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;

public class ListRowStationInfoBindingImpl extends ListRowStationInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // view ids mapped to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.image_flag, 1);
        sViewsWithIds.put(R.id.image_station_no, 2);
        sViewsWithIds.put(R.id.text_station_name, 3);
        // The warning frame and its alert and text take slots 4 to 6, yet the frame is the first
        // view handed to super, so its cast reads bindings[4].
        sViewsWithIds.put(R.id.frame_warning, 4);
        sViewsWithIds.put(R.id.image_alert, 5);
        sViewsWithIds.put(R.id.text_warning, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ListRowStationInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListRowStationInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast assumes the mapped view has the declared type; a mismatch in the layout throws
        // ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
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
     * Returns true from construction onward, because invalidateAll() leaves the flag at 1, until a
     * rebind runs executeBindings().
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
