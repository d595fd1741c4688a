/*
 * Binds the top screen layout, which embeds two included layouts that have their own bindings.
 * Static tables tell mapBindings which slot each id'd view and each include goes into. The private
 * constructor casts the slots into base fields, links the child bindings and schedules a first
 * bind. Invalidating, checking for pending work and binding each update this binding's dirty word
 * and then pass on to both children.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.HoldableViewPager;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;
import jp.co.torverel.sotetsulineapplication.view.TickerView;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinScrollView;

public class ActivityTopBindingImpl extends ActivityTopBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        // There are twelve slots in all. setIncludes(1, ...) says the view in slot 1 contains
        // include_layout_error, whose binding goes in slot 3; setIncludes(2, ...) puts
        // include_top_menus inside slot 2, with its binding in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(1,
                new String[]{"include_layout_error"},
                new int[]{3},
                new int[]{R.layout.include_layout_error});
        sIncludes.setIncludes(2,
                new String[]{"include_top_menus"},
                new int[]{4},
                new int[]{R.layout.include_top_menus});
        // The plain id'd views take slots 5 to 11, after the root, the two containers and the two
        // include slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.layout_station, 6);
        sViewsWithIds.put(R.id.viewpager, 7);
        sViewsWithIds.put(R.id.tablayout, 8);
        sViewsWithIds.put(R.id.layout_information, 9);
        sViewsWithIds.put(R.id.image_ticker, 10);
        sViewsWithIds.put(R.id.tickerview, 11);
    }

    // views
    private final FrameLayout frameContent;

    private long dirtyFlags = -1L;

    public ActivityTopBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, 
            ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityTopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches the two child bindings. Slot 1, the FrameLayout, is
        // kept only in this class.
        super(bindingComponent, root, 2, (DrawerLayout) bindings[0], (ImageView) bindings[10], (IncludeLayoutErrorBinding) bindings[3], (IncludeTopMenusBinding) bindings[4], (LinearLayout) bindings[9], (LinearLayout) bindings[6], (SkinScrollView) bindings[2], (SmartTabLayout) bindings[8], (TickerView) bindings[11], (TorverelToolbar) bindings[5], (HoldableViewPager) bindings[7]);

        this.drawerLayout.setTag(null);
        // Marks each child as contained in this binding, so a rebind the child requests is routed
        // through this parent.
        this.setContainedBinding(layoutError); 
        this.setContainedBinding(includeTopMenus); 

        this.frameContent = (FrameLayout) bindings[1];
        this.frameContent.setTag(null);
        this.scrollView.setTag(null);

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
        // Returns true if this binding or either child still has work; the child checks run
        // outside this lock.
        if (layoutError.hasPendingBindings()) {
            return true;
        }
        if (includeTopMenus.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 sets bit 2, one place above the two local fields. Only a non-zero value matters,
            // because the other methods test and clear the whole word.
            dirtyFlags = 4;
        }

        layoutError.invalidateAll();
        includeTopMenus.invalidateAll();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // The children are bound after the parent's flags are cleared, so one pass leaves all
        // three bindings clean.
        ViewDataBinding.executeBindingsOn(layoutError);
        ViewDataBinding.executeBindingsOn(includeTopMenus);
    }
}
