/*
 * Base binding for a layout with a linear layout, a skin text view, a toolbar and a view pager.
 * Each is stored as a public final field once the base class has taken the root view and
 * local-field count. The constructor also receives a text view as its first view argument.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public abstract class ActivityMystationRegisterBinding extends ViewDataBinding {

  public final LinearLayout layoutTabs;
  public final SkinTextView textDecide;
  public final TorverelToolbar toolbar;
  public final ViewPager viewPager;

  protected ActivityMystationRegisterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView description, LinearLayout layoutTabs, SkinTextView textDecide,
      TorverelToolbar toolbar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutTabs = layoutTabs;
    this.textDecide = textDecide;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }
}
