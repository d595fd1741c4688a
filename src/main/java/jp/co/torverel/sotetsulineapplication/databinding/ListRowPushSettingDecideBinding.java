/*
 * Base binding for a row whose only exposed view is a SkinTextView, stored in the public non-null
 * decideText field after ViewDataBinding receives the component, root and local field count.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public abstract class ListRowPushSettingDecideBinding extends ViewDataBinding {
  @NonNull
  public final SkinTextView decideText;

  protected ListRowPushSettingDecideBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SkinTextView decideText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.decideText = decideText;
  }
}
