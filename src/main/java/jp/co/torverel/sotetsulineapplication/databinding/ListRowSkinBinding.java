/*
 * Base binding for a skin row; of the five views its constructor receives, none is stored, and
 * only component, root and field count reach ViewDataBinding.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.view.skin.SkinRelativeLayout;

public abstract class ListRowSkinBinding extends ViewDataBinding {
  protected ListRowSkinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SkinRelativeLayout frameApply, ImageView iconCheck, ImageView imageIcon, TextView skinName,
      TextView textApply) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
