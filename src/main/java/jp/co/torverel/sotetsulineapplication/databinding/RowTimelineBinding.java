/*
 * Base binding for a timeline row that receives an image and six text views along with a
 * SkinLinearLayout root, yet stores only the root, as the public non-null rootLayout field.
 * ViewDataBinding gets the component, root view and local field count first.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import jp.co.torverel.sotetsulineapplication.view.skin.SkinLinearLayout;

public abstract class RowTimelineBinding extends ViewDataBinding {
  @NonNull
  public final SkinLinearLayout rootLayout;

  protected RowTimelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageTimetableKindBg, SkinLinearLayout rootLayout, TextView textTimetableCount,
      TextView textTimetableKind, TextView textTimetableLineNum, TextView textTimetableTime,
      TextView textTimetableTimeDelay, TextView textTimetableToward) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
