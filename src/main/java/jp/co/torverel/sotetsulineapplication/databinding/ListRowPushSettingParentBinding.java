/*
 * Base binding for a parent row that keeps three views as public non-null fields: an icon image, a
 * SwitchCompat and a name text. The constructor forwards component, root and field count to
 * ViewDataBinding before storing them.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class ListRowPushSettingParentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final SwitchCompat switchSelect;

  @NonNull
  public final TextView nameText;

  protected ListRowPushSettingParentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView iconImage, SwitchCompat switchSelect, TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.switchSelect = switchSelect;
    this.nameText = nameText;
  }
}
