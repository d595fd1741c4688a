/*
 * Base binding for a layout with a contents container and a toolbar. Both are public final fields,
 * assigned once when a subclass constructor passes in the views it has resolved.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

public abstract class ActivityPushSettingBinding extends ViewDataBinding {

  public final LinearLayout layoutContents;
  public final TorverelToolbar toolbar;

  protected ActivityPushSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutContents, TorverelToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutContents = layoutContents;
    this.toolbar = toolbar;
  }
}
