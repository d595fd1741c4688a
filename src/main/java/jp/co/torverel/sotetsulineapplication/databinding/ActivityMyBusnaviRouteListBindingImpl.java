/*
 * Puts this layout's root, toolbar and list into typed fields and tracks rebind state in one
 * dirty-flag long. Construction runs in two steps: the view tree is mapped into a slot array, then
 * the slots are cast and the binding is marked dirty. That schedules a rebind whose only effect is
 * clearing the flag.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

public class ActivityMyBusnaviRouteListBindingImpl extends ActivityMyBusnaviRouteListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot 0 holds the root, so the toolbar takes 1 and the list 2. The array size of 3 below is the
   * highest index plus one.
   */
  private static final SparseIntArray viewIndexes = new SparseIntArray();

  static {
    viewIndexes.put(R.id.toolbar, 1);
    viewIndexes.put(R.id.list_busnavi_route, 2);
  }


  // views
  private final LinearLayout rootLayout;

  // runtime
  private long dirtyFlags = -1L;

  public ActivityMyBusnaviRouteListBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, viewIndexes));
  }

  private ActivityMyBusnaviRouteListBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ListView) bindings[2], (TorverelToolbar) bindings[1]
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
