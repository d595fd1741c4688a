/*
 * Maps this layout's root and five views into typed fields, then handles rebinding with one
 * dirty-flag long. Construction maps the view tree into six slots, casts them into the superclass,
 * clears the root's tag and records this binding on the root. It then calls invalidateAll, which
 * sets the flag and requests a later executeBindings pass that simply clears it.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public class ActivityMystationRegisterBindingImpl extends ActivityMystationRegisterBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 5 follow the root at slot 0. The largest index, 5, plus one gives the 6 passed to
   * mapBindings.
   */
  private static final SparseIntArray viewIndexes = new SparseIntArray();

  static {
    viewIndexes.put(R.id.toolbar, 1);
    viewIndexes.put(R.id.layout_tabs, 2);
    viewIndexes.put(R.id.viewpager, 3);
    viewIndexes.put(R.id.description, 4);
    viewIndexes.put(R.id.text_decide, 5);
  }


  // views
  private final LinearLayout rootLayout;

  // runtime
  private long dirtyFlags = -1L;

  public ActivityMystationRegisterBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, viewIndexes));
  }

  private ActivityMystationRegisterBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Arguments follow the superclass parameter order, so slots are taken out of sequence: 4, 2,
    // 5, 1, 3.
    super(bindingComponent, root, 0, (TextView) bindings[4], (LinearLayout) bindings[2],
        (SkinTextView) bindings[5], (TorverelToolbar) bindings[1], (ViewPager) bindings[3]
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
      // Nonzero means pending; invalidateAll() sets 1 and executeBindings() clears to 0.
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
