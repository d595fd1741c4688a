/*
 * Base binding for a timetable row; its constructor takes three images and a station-name text yet
 * stores none, forwarding only component, root and field count to ViewDataBinding.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListRowTimetableBinding extends ViewDataBinding {
  protected ListRowTimetableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageFlag, ImageView imageOtherlines, ImageView imageStationNo,
      TextView textStationName) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
