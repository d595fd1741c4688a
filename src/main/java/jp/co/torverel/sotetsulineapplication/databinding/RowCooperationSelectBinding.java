/*
 * Base binding for a cooperation-select row; it keeps neither its logo image nor its title text,
 * and passes component, root and field count to ViewDataBinding.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RowCooperationSelectBinding extends ViewDataBinding {
  protected RowCooperationSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView lineLogo, TextView lineTitle) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
