/*
 * Binds a layout whose only named view is one skin image view under a skin frame layout root. The
 * public constructor maps two slots, and the private one casts them into the superclass, clears
 * the root's tag and records this binding on the root view. Then invalidateAll marks the binding
 * dirty and requests a rebind that only clears the flag again.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinFrameLayout;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinImageView;

public class ActivitySplashBindingImpl extends ActivitySplashBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray viewIndexes = new SparseIntArray();

  static {
    // The image takes slot 1 because slot 0 is the root, so mapBindings is asked for 2 slots.
    viewIndexes.put(R.id.image_splash_icon, 1);
  }

  // runtime
  private long dirtyFlags = -1L;

  public ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, viewIndexes));
  }

  private ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (SkinFrameLayout) bindings[0], (SkinImageView) bindings[1]
    );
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
