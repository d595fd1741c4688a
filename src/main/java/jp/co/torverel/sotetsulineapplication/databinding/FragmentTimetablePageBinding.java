/*
 * Holds the timetable page's ListView for callers; the subclass finds the view in the inflated
 * layout and passes it through the constructor.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentTimetablePageBinding extends ViewDataBinding {
  public final ListView listView;

  protected FragmentTimetablePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
  }
}
