/*
 * Binds the tutorial layout without any data expressions. A static id table and mapBindings fill a
 * five-entry array from the inflated root, and the private constructor casts each slot to the type
 * the base constructor expects. The dirty word marks a pending bind: invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports it, each under the
 * instance lock.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public class ActivityTutorialBindingImpl extends ActivityTutorialBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids take slots 1 to 4; the root has no entry because it is always slot 0, which gives
        // the array length of 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewpager, 1);
        sViewsWithIds.put(R.id.indicator, 2);
        sViewsWithIds.put(R.id.text_indicator, 3);
        sViewsWithIds.put(R.id.text_ok, 4);
    }

    private long dirtyFlags = -1L;

    public ActivityTutorialBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, 
            ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityTutorialBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root is cast from slot 0 and stored by the base class, so this class needs no
        // private root field. The indicator comes from slot 2 and its text from slot 3.
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (CirclePageIndicator) bindings[2], (TextView) bindings[3], (SkinTextView) bindings[4], (ViewPager) bindings[1]);

        // Clears the marker tag mapBindings used to find the root, before setRootTag attaches this
        // binding to it.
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
