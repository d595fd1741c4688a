/*
 * Base binding for a header row; it stores no views and passes only the component, root and field
 * count on to ViewDataBinding.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListRowPushSettingHeaderBinding extends ViewDataBinding {
  protected ListRowPushSettingHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textName) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
