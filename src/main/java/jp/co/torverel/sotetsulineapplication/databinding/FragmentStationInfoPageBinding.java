/*
 * Exposes the ListView of the station info page layout as a typed field, which a subclass sets
 * once from the inflated layout.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentStationInfoPageBinding extends ViewDataBinding {

    public final ListView listView;

    protected FragmentStationInfoPageBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ListView listView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listView = listView;
    }

}
