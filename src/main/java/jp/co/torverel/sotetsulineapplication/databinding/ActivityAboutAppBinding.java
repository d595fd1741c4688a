/*
 * Base binding for a layout holding a toolbar and a recycler view. The toolbar is kept as a public
 * final field, assigned once when a subclass constructor calls this one.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

public abstract class ActivityAboutAppBinding extends ViewDataBinding {

  public final TorverelToolbar toolbar;

  protected ActivityAboutAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TorverelToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }
}
