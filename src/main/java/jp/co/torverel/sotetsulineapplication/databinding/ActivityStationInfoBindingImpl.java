/*
 * Binds a layout that nests an included error layout inside a relative layout, alongside a
 * toolbar, a linear layout and a view pager. The child binding is linked to this one, and all
 * three rebind methods reach into it. invalidateAll invalidates it too, hasPendingBindings is true
 * if either is dirty, and executeBindings clears this flag, then runs the child's pending work.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

public class ActivityStationInfoBindingImpl extends ActivityStationInfoBinding {

  /**
   * Sized to the six binding slots. setIncludes below records that the view in slot 1 contains the
   * included layout whose binding goes into slot 2.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(
      6);
  private static final SparseIntArray viewIndexes = new SparseIntArray();

  static {
    sIncludes.setIncludes(1, new String[]{"include_layout_error"},
        new int[]{2},
        new int[]{R.layout.include_layout_error});
    // Slots 0 to 2 hold the root, the relative layout and the included binding, so these ids start
    // at 3.
    viewIndexes.put(R.id.toolbar, 3);
    viewIndexes.put(R.id.layout_tabs, 4);
    viewIndexes.put(R.id.viewpager, 5);
  }


  // views
  private final LinearLayout rootLayout;
  private final RelativeLayout relativeLayout;

  // runtime
  private long dirtyFlags = -1L;

  public ActivityStationInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, viewIndexes));
  }

  private ActivityStationInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 reserves one local-field slot in the base class; the other bindings here pass 0.
    super(bindingComponent, root, 1, (IncludeLayoutErrorBinding) bindings[2],
        (LinearLayout) bindings[4], (TorverelToolbar) bindings[3], (ViewPager) bindings[5]
    );
    // Marks errorLayout as contained by this binding, so its rebind requests are passed up to this
    // one.
    setContainedBinding(this.errorLayout);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.relativeLayout = (RelativeLayout) bindings[1];
    this.relativeLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value marks this binding pending for hasPendingBindings().
      dirtyFlags = 2L;
    }
    errorLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    if (errorLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(errorLayout);
  }
}
