/*
 * Binds one layout's root, toolbar, skin text view and list view, with no variables bound, so a
 * rebind only clears the dirty flag. The root is held by the superclass field, so the constructor
 * must call super before touching rootLayout. It then clears the root's tag, records this binding
 * on the root view and invalidates to schedule the first rebind.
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
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public class ActivityPushSettingMainLineDetailBindingImpl
    extends ActivityPushSettingMainLineDetailBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray viewIndexes = new SparseIntArray();

  static {
    // Slot 0 is the root, and these three ids take slots 1 to 3, giving the count of 4 passed to
    // mapBindings.
    viewIndexes.put(R.id.toolbar, 1);
    viewIndexes.put(R.id.text_all_check_delete, 2);
    viewIndexes.put(R.id.listview, 3);
  }

  // runtime
  private long dirtyFlags = -1L;

  public ActivityPushSettingMainLineDetailBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, viewIndexes));
  }

  private ActivityPushSettingMainLineDetailBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ListView) bindings[3],
        (SkinTextView) bindings[2], (TorverelToolbar) bindings[1]
    );
    // rootLayout is the inherited field, just set from slot 0 by the super call.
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
