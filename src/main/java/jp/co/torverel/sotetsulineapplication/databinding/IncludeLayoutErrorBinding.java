/*
 * Exposes the error layout's root and its retry text to callers; the subclass passes these in
 * together with the error message text, in the order message, root, retry.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IncludeLayoutErrorBinding extends ViewDataBinding {
  public final RelativeLayout rootLayout;

  public final TextView retryText;

  protected IncludeLayoutErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView errorMessage, RelativeLayout rootLayout, TextView retryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.retryText = retryText;
  }
}
