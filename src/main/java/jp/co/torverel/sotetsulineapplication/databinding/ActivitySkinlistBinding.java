/*
 * Base binding for a layout with a list and a toolbar. Both are public final fields, assigned once
 * from views a subclass constructor has already resolved.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

public abstract class ActivitySkinlistBinding extends ViewDataBinding {

  public final ListView skinList;
  public final TorverelToolbar toolbar;

  protected ActivitySkinlistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView skinList, TorverelToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.skinList = skinList;
    this.toolbar = toolbar;
  }
}
