/*
 * Exposes the footer's root RelativeLayout. The constructor also accepts the other views the
 * subclass finds: a LinearLayout, a divider View and a facility name TextView.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IncludeFooterWebviewBinding extends ViewDataBinding {
  public final RelativeLayout rootLayout;

  protected IncludeFooterWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout baseLayout, View divider, RelativeLayout rootLayout,
      TextView textFooterFacilityName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
