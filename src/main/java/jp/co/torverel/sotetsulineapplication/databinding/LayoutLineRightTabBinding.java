/*
 * Keeps a direct reference to the tab's TextView, which is also the layout root, so callers can
 * set the label without an id lookup.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * A line tab; its root is the tab text itself.
 */
public abstract class LayoutLineRightTabBinding extends ViewDataBinding {

    public final TextView tabText;

    protected LayoutLineRightTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView tabText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabText = tabText;
    }
}
