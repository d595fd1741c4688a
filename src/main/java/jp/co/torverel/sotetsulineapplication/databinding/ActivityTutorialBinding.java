/*
 * Gives the tutorial screen typed access to its root layout, pager, circle page indicator,
 * indicator text and OK button; a subclass supplies the views from the inflated layout.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public abstract class ActivityTutorialBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final CirclePageIndicator indicator;
    public final TextView textIndicator;
    public final SkinTextView textOk;
    public final ViewPager viewPager;

    /**
     * The parameter viewpager is stored as viewPager; every other parameter goes to the field of
     * the same name, in this fixed order.
     */
    protected ActivityTutorialBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout rootLayout, CirclePageIndicator indicator, TextView textIndicator,
        SkinTextView textOk, ViewPager viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.indicator = indicator;
        this.textIndicator = textIndicator;
        this.textOk = textOk;
        this.viewPager = viewpager;
    }

}
