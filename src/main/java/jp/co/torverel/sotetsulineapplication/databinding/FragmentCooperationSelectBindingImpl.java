/*
 * Binds the cooperation selection layout without any data expressions. An id table maps the title
 * bar, title, close button and list to slots 1 to 4, mapBindings fills a five-entry array, and the
 * private constructor casts the slots for the base class and keeps the root LinearLayout itself.
 * The dirty word is set by invalidateAll and cleared by executeBindings, both under the instance
 * lock.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinImageView;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinRelativeLayout;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public class FragmentCooperationSelectBindingImpl extends FragmentCooperationSelectBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot order follows the layout: title bar 1, title 2, close button 3, list 4. The root
        // LinearLayout is slot 0 and is held in this class, not in the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.close_button, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }

    // views
    private final LinearLayout rootLayout;

    private long dirtyFlags = -1L;

    public FragmentCooperationSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, 
            ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentCooperationSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The close button comes from slot 3 and the list from slot 4. The title and title bar
        // slots are cast too, so a layout with other view types fails here at once.
        super(bindingComponent, root, 0, (SkinImageView) bindings[3], (RecyclerView) bindings[4], (SkinTextView) bindings[2], (SkinRelativeLayout) bindings[1]);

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
