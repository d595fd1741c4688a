/*
 * Exposes the six top-screen menu tiles of the included layout, each as a LinearLayout container
 * paired with a TextView label, for screens that set labels or click handling on them. Values
 * arrive only through the constructor and are final afterwards. The subclass that reads the layout
 * decides which view goes into which field, so the order of the constructor arguments is the only
 * link between a view and its field.
 */
package jp.co.torverel.sotetsulineapplication.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * The six menu tiles of the top screen, each a container with its label.
 */
public abstract class IncludeTopMenusBinding extends ViewDataBinding {

    /**
     * Containers come first and labels second, with both groups in the same tile order, and the
     * constructor parameters follow that order too, so a subclass passing views has to keep it.
     */
    public final LinearLayout layoutMenuBusnavi;
    public final LinearLayout layoutMenuCommuterPass;
    public final LinearLayout layoutMenuEntertainment;
    public final LinearLayout layoutMenuStationInfo;
    public final LinearLayout layoutMenuTimetable;
    public final LinearLayout layoutMenuTrainPosition;
    public final TextView textMenuBusnavi;
    public final TextView textMenuCommuterPass;
    public final TextView textMenuEntertainment;
    public final TextView textMenuStationInfo;
    public final TextView textMenuTimetable;
    public final TextView textMenuTrainPosition;

    /**
     * The superclass receives the component, root and observed-field count, and the twelve views
     * are then stored as given, one per field.
     */
    protected IncludeTopMenusBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout layoutMenuBusnavi, LinearLayout layoutMenuCommuterPass,
        LinearLayout layoutMenuEntertainment, LinearLayout layoutMenuStationInfo,
        LinearLayout layoutMenuTimetable, LinearLayout layoutMenuTrainPosition,
        TextView textMenuBusnavi, TextView textMenuCommuterPass,
        TextView textMenuEntertainment, TextView textMenuStationInfo,
        TextView textMenuTimetable, TextView textMenuTrainPosition) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutMenuBusnavi = layoutMenuBusnavi;
        this.layoutMenuCommuterPass = layoutMenuCommuterPass;
        this.layoutMenuEntertainment = layoutMenuEntertainment;
        this.layoutMenuStationInfo = layoutMenuStationInfo;
        this.layoutMenuTimetable = layoutMenuTimetable;
        this.layoutMenuTrainPosition = layoutMenuTrainPosition;
        this.textMenuBusnavi = textMenuBusnavi;
        this.textMenuCommuterPass = textMenuCommuterPass;
        this.textMenuEntertainment = textMenuEntertainment;
        this.textMenuStationInfo = textMenuStationInfo;
        this.textMenuTimetable = textMenuTimetable;
        this.textMenuTrainPosition = textMenuTrainPosition;
    }
}
