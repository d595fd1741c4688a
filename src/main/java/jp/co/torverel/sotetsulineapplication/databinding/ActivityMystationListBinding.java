/*
 * Base binding for a layout with a dynamic list view, a frame, a plain text view, a skin text view
 * and a toolbar, each exposed as a public final field. The constructor's parameter order differs
 * from the slot order its subclass uses. Arguments are therefore matched by position to these
 * parameters, not to slots.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;

public abstract class ActivityMystationListBinding extends ViewDataBinding {

  public final DynamicListView dynamicListView;
  public final FrameLayout addFrame;
  public final TextView textAdd;
  public final SkinTextView textChangeMode;
  public final TorverelToolbar toolbar;

  protected ActivityMystationListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DynamicListView dynamicListView, FrameLayout addFrame,
      TextView textAdd, SkinTextView textChangeMode, TorverelToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dynamicListView = dynamicListView;
    this.addFrame = addFrame;
    this.textAdd = textAdd;
    this.textChangeMode = textChangeMode;
    this.toolbar = toolbar;
  }
}
