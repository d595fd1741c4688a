/*
 * Base binding for a layout with a list view, a skin text view and a toolbar. It also exposes the
 * root linear layout as a public final field, which the subclass supplies from its slot 0. Every
 * field is fixed after construction, so callers can reach the root without a cast.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public abstract class ActivityPushSettingMainLineDetailBinding extends ViewDataBinding {

  public final LinearLayout rootLayout;
  public final ListView listView;
  public final SkinTextView textAllCheckDelete;
  public final TorverelToolbar toolbar;

  protected ActivityPushSettingMainLineDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout rootLayout, ListView listView,
      SkinTextView textAllCheckDelete, TorverelToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.listView = listView;
    this.textAllCheckDelete = textAllCheckDelete;
    this.toolbar = toolbar;
  }
}
