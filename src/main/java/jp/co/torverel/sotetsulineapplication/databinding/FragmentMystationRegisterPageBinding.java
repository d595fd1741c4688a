/*
 * Gives code typed access to the single expandable list view of this page's layout.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.idunnololz.widgets.AnimatedExpandableListView;

public abstract class FragmentMystationRegisterPageBinding extends ViewDataBinding {

    public final AnimatedExpandableListView expandableListView;

    /**
     * The list view is the only view stored; a subclass passes it in.
     */
    protected FragmentMystationRegisterPageBinding(Object _bindingComponent, View _root,
        int _localFieldCount, AnimatedExpandableListView expandableListView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.expandableListView = expandableListView;
    }

}
