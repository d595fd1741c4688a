/*
 * Exposes typed references to the top screen's drawer, scroll area, tab layout, pager, ticker
 * image and ticker, toolbar, and two nested bindings for included layouts. A subclass maps the
 * inflated layout and hands every view to the constructor, which stores them in public final
 * fields that do not change afterwards.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import jp.co.torverel.sotetsulineapplication.view.HoldableViewPager;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;
import jp.co.torverel.sotetsulineapplication.view.TickerView;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinScrollView;

public abstract class ActivityTopBinding extends ViewDataBinding {

    public final DrawerLayout drawerLayout;
    public final ImageView imageTicker;
    /**
     * This is a child binding for an included layout, not a plain view; its own fields reach the
     * views inside that include.
     */
    public final IncludeLayoutErrorBinding layoutError;
    public final IncludeTopMenusBinding includeTopMenus;
    public final LinearLayout layoutInformation;
    public final SkinScrollView scrollView;
    public final SmartTabLayout tabLayout;
    public final TickerView tickerView;
    public final TorverelToolbar toolbar;
    public final HoldableViewPager viewPager;

    /**
     * layoutStation is accepted, but no field keeps it, so this class gives no access to that
     * view. _localFieldCount is passed through to the base class as its count of observed fields.
     */
    protected ActivityTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
        DrawerLayout drawerLayout, ImageView imageTicker, IncludeLayoutErrorBinding layoutError,
        IncludeTopMenusBinding includeTopMenus, LinearLayout layoutInformation,
        LinearLayout layoutStation, SkinScrollView scrollView, SmartTabLayout tabLayout,
        TickerView tickerView, TorverelToolbar toolbar, HoldableViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.imageTicker = imageTicker;
        this.layoutError = layoutError;
        this.includeTopMenus = includeTopMenus;
        this.layoutInformation = layoutInformation;
        this.scrollView = scrollView;
        this.tabLayout = tabLayout;
        this.tickerView = tickerView;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

}
