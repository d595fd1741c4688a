/*
 * Holds typed references to the timetable screen's tab strip, toolbar and view pager so screen
 * code can reach them directly; a subclass maps the inflated layout and passes the views to the
 * constructor.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

public abstract class ActivityTimetableBinding extends ViewDataBinding {

    public final LinearLayout layoutTabs;
    public final TorverelToolbar toolbar;
    public final ViewPager viewPager;

    /**
     * The parameter viewpager is stored as viewPager, and callers must pass the views in this
     * order.
     */
    protected ActivityTimetableBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout layoutTabs, TorverelToolbar toolbar, ViewPager viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutTabs = layoutTabs;
        this.toolbar = toolbar;
        this.viewPager = viewpager;
    }

}
