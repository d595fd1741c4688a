/*
 * Base binding for a layout whose root is a skin frame layout holding a skin image view. The root
 * is kept as a public final field, set once from the subclass constructor.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.view.skin.SkinFrameLayout;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinImageView;

public abstract class ActivitySplashBinding extends ViewDataBinding {

  public final SkinFrameLayout rootLayout;

  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkinFrameLayout rootLayout, SkinImageView imageSplashIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
