/*
 * Locates the toolbar's seven skin views in an inflated toolbar layout and passes them to the
 * abstract binding. mapBindings fills an eight-slot array using the static id table, with the
 * RelativeLayout root at slot 0. The private constructor casts slots 1 to 5 to SkinImageView and
 * slots 6 and 7 to SkinTextView. No data is bound, so the binding cycle only sets and clears a
 * dirty flag.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinImageView;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public class LayoutToolbarBindingImpl extends LayoutToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * An id's index here must agree with the cast in the private constructor. For example,
     * title_text at 7 is read as bindings[7], cast to SkinTextView and becomes titleText.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon_left_1, 1);
        sViewsWithIds.put(R.id.icon_left_2, 2);
        sViewsWithIds.put(R.id.icon_right_1, 3);
        sViewsWithIds.put(R.id.icon_right_2, 4);
        sViewsWithIds.put(R.id.logo_image, 5);
        sViewsWithIds.put(R.id.right_text_2, 6);
        sViewsWithIds.put(R.id.title_text, 7);
    }

    // views
    private final RelativeLayout rootLayout;

    /**
     * The value -1 marks every bit dirty until the constructor's invalidateAll sets it to 1, and
     * executeBindings drops it to 0.
     */
    private long dirtyFlags = -1L;

    public LayoutToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 slots: the root plus the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes,
            sViewsWithIds));
    }

    private LayoutToolbarBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (SkinImageView) bindings[1], (SkinImageView) bindings[2],
            (SkinImageView) bindings[3], (SkinImageView) bindings[4], (SkinImageView) bindings[5],
            (SkinTextView) bindings[6], (SkinTextView) bindings[7]);
        this.rootLayout = (RelativeLayout) bindings[0];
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
