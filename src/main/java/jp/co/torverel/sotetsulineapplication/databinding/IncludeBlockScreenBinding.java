/*
 * Gives callers the Button that forms this included layout's root; the subclass passes it in after
 * finding it.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

public abstract class IncludeBlockScreenBinding extends ViewDataBinding {
  public final Button button;

  protected IncludeBlockScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }
}
