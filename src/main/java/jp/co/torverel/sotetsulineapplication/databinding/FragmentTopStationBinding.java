/*
 * Holds typed references to the views of the station top screen. These are the station mark and
 * names, four toward rows each with a layout, an arrow image and a label, timetable column texts,
 * a time-line RecyclerView, and a trouble section with update time, message and detail texts. The
 * subclass locates each view and passes them all through the single constructor, which copies them
 * into public final fields. Views of the app's Skin types keep those types in their fields, so
 * callers need no cast.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.torverel.sotetsulineapplication.view.KanbanImageView;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinImageView;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinLinearLayout;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinTextView;
import jp.co.torverel.sotetsulineapplication.view.skin.SkinView;

public abstract class FragmentTopStationBinding extends ViewDataBinding {
  public final SkinImageView imageStationMark;

  /**
   * This is the first of four toward rows; each row has a layout, an arrow image and a skin text
   * label with a matching number.
   */
  public final SkinImageView imageToward1Arrow;

  public final SkinImageView imageToward2Arrow;

  public final SkinImageView imageToward3Arrow;

  public final SkinImageView imageToward4Arrow;

  public final RelativeLayout layoutKanban;

  public final LinearLayout layoutTimetable;

  public final RelativeLayout layoutToward;

  public final RelativeLayout layoutToward1;

  public final RelativeLayout layoutToward2;

  public final RelativeLayout layoutToward3;

  public final RelativeLayout layoutToward4;

  public final FrameLayout layoutTrouble;

  /**
   * Plain TextViews like this one, the trouble texts and the timetable column texts carry no skin
   * type.
   */
  public final TextView textDetail;

  public final TextView textLength;

  public final TextView textLineNum;

  public final SkinTextView textStationName1;

  public final SkinTextView textStationName2;

  public final TextView textTime;

  public final TextView textToward;

  public final SkinTextView textToward1;

  public final SkinTextView textToward2;

  public final SkinTextView textToward3;

  public final SkinTextView textToward4;

  public final TextView textTroubleMessage;

  public final TextView textType;

  public final TextView textUpdateTime;

  public final RecyclerView timeLineRecyclerView;

  /**
   * This is the only field of the base SkinView type; the subclass maps it from view_line_kanban.
   */
  public final SkinView viewLineKanban;

  /**
   * Argument order must match the casts in the subclass constructor exactly. Many parameters share
   * a type, so swapping two of them still compiles but binds the wrong view.
   */
  protected FragmentTopStationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      KanbanImageView imageKanban, SkinImageView imageStationMark,
      SkinImageView imageToward1Arrow, SkinImageView imageToward2Arrow,
      SkinImageView imageToward3Arrow, SkinImageView imageToward4Arrow,
      RelativeLayout layoutKanban, RelativeLayout layoutStationKanban, LinearLayout layoutTimetable,
      SkinLinearLayout layoutTimetableHead, RelativeLayout layoutToward,
      RelativeLayout layoutToward1, RelativeLayout layoutToward2, RelativeLayout layoutToward3,
      RelativeLayout layoutToward4, FrameLayout layoutTrouble, TextView textDetail,
      TextView textLength, TextView textLineNum, SkinTextView textStationName1,
      SkinTextView textStationName2, TextView textTime, TextView textToward,
      SkinTextView textToward1, SkinTextView textToward2, SkinTextView textToward3,
      SkinTextView textToward4, TextView textTroubleMessage, TextView textType,
      TextView textUpdateTime, RecyclerView timeLineRecyclerView, SkinView viewLineKanban) {
    // Passes the local field count on to the base binding; the subclass passes 0, so no observable
    // data is tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageStationMark = imageStationMark;
    this.imageToward1Arrow = imageToward1Arrow;
    this.imageToward2Arrow = imageToward2Arrow;
    this.imageToward3Arrow = imageToward3Arrow;
    this.imageToward4Arrow = imageToward4Arrow;
    this.layoutKanban = layoutKanban;
    this.layoutTimetable = layoutTimetable;
    this.layoutToward = layoutToward;
    this.layoutToward1 = layoutToward1;
    this.layoutToward2 = layoutToward2;
    this.layoutToward3 = layoutToward3;
    this.layoutToward4 = layoutToward4;
    this.layoutTrouble = layoutTrouble;
    this.textDetail = textDetail;
    this.textLength = textLength;
    this.textLineNum = textLineNum;
    this.textStationName1 = textStationName1;
    this.textStationName2 = textStationName2;
    this.textTime = textTime;
    this.textToward = textToward;
    this.textToward1 = textToward1;
    this.textToward2 = textToward2;
    this.textToward3 = textToward3;
    this.textToward4 = textToward4;
    this.textTroubleMessage = textTroubleMessage;
    this.textType = textType;
    this.textUpdateTime = textUpdateTime;
    this.timeLineRecyclerView = timeLineRecyclerView;
    this.viewLineKanban = viewLineKanban;
  }
}
