/*
 * Puts this layout's root and five named views into typed fields. No data variables are bound, so
 * a rebind only clears the dirty flag. The public constructor maps the view tree into six slots.
 * The private one casts them up to the superclass, clears the root's tag, records this binding on
 * the root and calls invalidateAll to schedule the first rebind.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public class ActivityMystationListBindingImpl extends ActivityMystationListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * These ids take slots 1 to 5 because slot 0 holds the root, which is why mapBindings is asked
   * for 6 slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.text_change_mode, 2);
    sViewsWithIds.put(R.id.dynamiclistview, 3);
    sViewsWithIds.put(R.id.frame_add, 4);
    sViewsWithIds.put(R.id.text_add, 5);
  }


  // views
  private final LinearLayout rootLayout;

  // runtime
  private long mDirtyFlags = -1L;

  public ActivityMystationListBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ActivityMystationListBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, not slot order: list from slot 3, frame 4,
    // text 5, skin text 2, toolbar 1.
    super(bindingComponent, root, 0, (DynamicListView) bindings[3], (FrameLayout) bindings[4],
        (TextView) bindings[5], (SkinTextView) bindings[2], (TorverelToolbar) bindings[1]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.mDirtyFlags = 0;
    }
  }
}
