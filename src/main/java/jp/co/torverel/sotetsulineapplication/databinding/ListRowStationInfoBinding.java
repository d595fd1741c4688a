/*
 * Base binding for a station-info row; the constructor receives a warning frame, three images and
 * two text views, keeps none of them, and passes component, root and field count to
 * ViewDataBinding.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ListRowStationInfoBinding extends ViewDataBinding {
  protected ListRowStationInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout frameWarning, ImageView imageAlert, ImageView imageFlag, ImageView imageStationNo,
      TextView textStationName, TextView textWarning) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
