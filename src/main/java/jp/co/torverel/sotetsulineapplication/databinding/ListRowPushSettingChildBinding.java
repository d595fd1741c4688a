package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * A push-setting child row: its name and the divider below it; the row itself is clickable.
 */
public abstract class ListRowPushSettingChildBinding extends ViewDataBinding {

    public final View dividerView;
    public final TextView nameText;
    public final LinearLayout rootLayout;

    protected ListRowPushSettingChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View dividerView, TextView nameText, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerView = dividerView;
        this.nameText = nameText;
        this.rootLayout = rootLayout;
    }
}
