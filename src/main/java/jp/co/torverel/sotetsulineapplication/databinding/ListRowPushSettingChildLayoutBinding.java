/*
 * Base binding for a row that is just a root LinearLayout; the constructor passes component, root
 * and field count to ViewDataBinding, then stores the layout in a public non-null field.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ListRowPushSettingChildLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  protected ListRowPushSettingChildLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
