/*
 * Puts this layout's root, toolbar and contents container into typed fields; with no variables
 * bound, rebinding only clears state. The private constructor casts the three mapped slots, clears
 * the root's tag and records the binding on the root view. Then invalidateAll sets the flag to 1
 * and requests a rebind. hasPendingBindings reports true until executeBindings resets the flag to
 * 0.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

public class ActivityPushSettingBindingImpl extends ActivityPushSettingBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray viewIndexes = new SparseIntArray();

  static {
    viewIndexes.put(R.id.toolbar, 1);
    // Slot 0 is reserved for the root, so these two ids occupy 1 and 2, and mapBindings is asked
    // for three slots.
    viewIndexes.put(R.id.layout_contents, 2);
  }


  // views
  private final LinearLayout rootLayout;

  // runtime
  private long dirtyFlags = -1L;

  public ActivityPushSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, viewIndexes));
  }

  private ActivityPushSettingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[2], (TorverelToolbar) bindings[1]
    );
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
      // The lock keeps this read consistent with writes made by invalidateAll() and
      // executeBindings() on other threads.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }
}
