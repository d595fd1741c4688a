/*
 * Base binding for a layout holding a route list and a toolbar. Both are public final fields,
 * filled once by a subclass constructor with views it has already resolved from the layout.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

public abstract class ActivityMyBusnaviRouteListBinding extends ViewDataBinding {

  public final ListView routeList;
  public final TorverelToolbar toolbar;

  protected ActivityMyBusnaviRouteListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView routeList, TorverelToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.routeList = routeList;
    this.toolbar = toolbar;
  }
}
