/*
 * Base binding for a row whose constructor receives a check-mark image, a root LinearLayout and a
 * name text view; only the root layout is stored, as a public non-null field that subclasses and
 * callers read.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.view.skin.SkinImageView;

public abstract class ListRowPushSettingChildDetailBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  protected ListRowPushSettingChildDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SkinImageView imageCheckMark, LinearLayout rootLayout,
      TextView textName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
