/*
 * Base binding for a layout with a linear layout, a toolbar, a view pager and an included error
 * layout. errorLayout holds that included layout's own binding rather than a view, so its views
 * and rebind state are reached through that object. All four fields are set once from the subclass
 * constructor.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

public abstract class ActivityStationInfoBinding extends ViewDataBinding {

  public final IncludeLayoutErrorBinding errorLayout;
  public final LinearLayout layoutTabs;
  public final TorverelToolbar toolbar;
  public final ViewPager viewPager;

  protected ActivityStationInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeLayoutErrorBinding errorLayout, LinearLayout layoutTabs, TorverelToolbar toolbar,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorLayout = errorLayout;
    this.layoutTabs = layoutTabs;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }
}
