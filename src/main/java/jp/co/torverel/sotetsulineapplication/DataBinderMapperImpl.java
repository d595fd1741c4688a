/*
 * Turns an Android layout resource ID plus an inflated root view into the matching typed binding
 * object for the app's screens, dialogs, fragments and list rows. A static SparseIntArray first
 * translates each known R.layout value into a small dense index from 1 to 44, and getDataBinder
 * switches on that index. In each case, the root view's tag must equal the string "layout/<layout
 * name>_0" before the binding class is constructed with the given component and view. Layouts
 * absent from the table fall through to a null result. collectDependencies exposes the
 * base-adapters mapper as this mapper's one dependency.
 */
package jp.co.torverel.sotetsulineapplication;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.databinding.ActivityAboutAppBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityMyBusnaviRouteListBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityMystationListBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityMystationRegisterBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityPushSettingBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityPushSettingMainLineDetailBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ActivitySkinlistBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ActivitySplashBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityStationInfoBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityTimetableBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityTopBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityTutorialBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityWebviewBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.CommonDialogBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.DialogConfirmPushSettingBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.FragmentCooperationSelectBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.FragmentMystationRegisterPageBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.FragmentStationInfoPageBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.FragmentTimetablePageBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.FragmentTopStationBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.FragmentTutorialPageBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.IncludeBlockScreenBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.IncludeFooterWebviewBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.IncludeLayoutErrorBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.IncludeTopMenusBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.LayoutLineCenterTabBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.LayoutLineLeftTabBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.LayoutLineRightTabBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.LayoutToolbarBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowMyBusnaviRouteBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowMystationBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowMystationRegisterChildBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowMystationRegisterParentBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowPushSettingChildBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowPushSettingChildDetailBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowPushSettingChildLayoutBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowPushSettingDecideBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowPushSettingHeaderBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowPushSettingParentBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowSkinBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowStationInfoBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.ListRowTimetableBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.RowCooperationSelectBindingImpl;
import jp.co.torverel.sotetsulineapplication.databinding.RowTimelineBindingImpl;

/**
 * Extends androidx DataBinderMapper and holds no per-instance state, so every instance shares the
 * static lookup table and answers the same way for the same input.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps R.layout resource IDs (keys) to local indexes 1 through 44 (values), which serve as the
   * switch labels below. The initial capacity 44 equals the number of entries put in the static
   * block. Index 0 is never stored, because SparseIntArray.get returns 0 for a missing key and
   * both lookups treat 0 as a layout this mapper does not handle.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(44);

  static {
    // Filled once when the class loads, before any lookup can run. Each index here must match the
    // case label with the same number in getDataBinder. Adding a layout means adding both a put
    // with the next free index and a case with that label; otherwise the lookup lands on the wrong
    // binding or returns null.
    layoutIds.put(R.layout.activity_about_app, 1);
    layoutIds.put(R.layout.activity_my_busnavi_route_list, 2);
    layoutIds.put(R.layout.activity_mystation_list, 3);
    layoutIds.put(R.layout.activity_mystation_register, 4);
    layoutIds.put(R.layout.activity_push_setting, 5);
    layoutIds.put(R.layout.activity_push_setting_main_line_detail, 6);
    layoutIds.put(R.layout.activity_skinlist, 7);
    layoutIds.put(R.layout.activity_splash, 8);
    layoutIds.put(R.layout.activity_station_info, 9);
    layoutIds.put(R.layout.activity_timetable, 10);
    // Example: R.layout.activity_top is stored as 11, so getDataBinder called with that layout ID
    // reaches case 11 and expects the tag "layout/activity_top_0".
    layoutIds.put(R.layout.activity_top, 11);
    layoutIds.put(R.layout.activity_tutorial, 12);
    layoutIds.put(R.layout.activity_webview, 13);
    layoutIds.put(R.layout.common_dialog, 14);
    layoutIds.put(R.layout.dialog_confirm_push_setting, 15);
    layoutIds.put(R.layout.fragment_cooperation_select, 16);
    layoutIds.put(R.layout.fragment_mystation_register_page, 17);
    layoutIds.put(R.layout.fragment_station_info_page, 18);
    layoutIds.put(R.layout.fragment_timetable_page, 19);
    layoutIds.put(R.layout.fragment_top_station, 20);
    layoutIds.put(R.layout.fragment_tutorial_page, 21);
    layoutIds.put(R.layout.include_block_screen, 22);
    layoutIds.put(R.layout.include_footer_webview, 23);
    layoutIds.put(R.layout.include_layout_error, 24);
    layoutIds.put(R.layout.include_top_menus, 25);
    layoutIds.put(R.layout.layout_line_center_tab, 26);
    layoutIds.put(R.layout.layout_line_left_tab, 27);
    layoutIds.put(R.layout.layout_line_right_tab, 28);
    layoutIds.put(R.layout.layout_toolbar, 29);
    layoutIds.put(R.layout.list_row_my_busnavi_route, 30);
    layoutIds.put(R.layout.list_row_mystation, 31);
    layoutIds.put(R.layout.list_row_mystation_register_child, 32);
    layoutIds.put(R.layout.list_row_mystation_register_parent, 33);
    layoutIds.put(R.layout.list_row_push_setting_child, 34);
    layoutIds.put(R.layout.list_row_push_setting_child_detail, 35);
    layoutIds.put(R.layout.list_row_push_setting_child_layout, 36);
    layoutIds.put(R.layout.list_row_push_setting_decide, 37);
    layoutIds.put(R.layout.list_row_push_setting_header, 38);
    layoutIds.put(R.layout.list_row_push_setting_parent, 39);
    layoutIds.put(R.layout.list_row_skin, 40);
    layoutIds.put(R.layout.list_row_station_info, 41);
    layoutIds.put(R.layout.list_row_timetable, 42);
    layoutIds.put(R.layout.row_cooperation_select, 43);
    // Last entry. 44 is the highest index, and the switch's highest case label is also 44.
    layoutIds.put(R.layout.row_timeline, 44);
  }

  /**
   * Returns a new one-element list on each call, holding a fresh instance of the mapper from
   * androidx.databinding.library.baseAdapters, so a caller that combines mappers can consult that
   * one as well.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added on the next line.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Single-root variant. It translates layoutId to a local index; if the index is positive, it
   * reads the view's tag, rejects a null tag, and lets the matching case compare the tag with its
   * expected string and build the binding. Returns null only when layoutId is not in the table;
   * every known layout either yields a new binding or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an unknown key, so a layout ID from outside this table gives
    // 0 here.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Index 0 skips every tag check and goes straight to the null return at the end of the method.
    if(localizedLayoutId > 0) {
      // The tag is read as an Object. The cases compare it by calling equals on a String literal,
      // so a tag of any non-String type fails the match and leads to the case's exception.
      final Object tag = view.getTag();
      // Checked before the switch so that a missing tag raises a RuntimeException with this
      // message. Without this check, equals(null) would return false and each case would raise its
      // own IllegalArgumentException instead.
      if(tag == null) {
        // Plain RuntimeException, not IllegalArgumentException, so a caller catching only the
        // latter does not catch a missing tag.
        throw new RuntimeException("view must have a tag");
      }
      // Every value put in the table, 1 through 44, has a case here. Each case ends in either
      // return or throw, so no case falls through to the next.
      switch(localizedLayoutId) {
        // Pattern shared by every case: the literal is the layout name with "layout/" in front and
        // "_0" after it. Example: index 1 accepts the tag "layout/activity_about_app_0" and
        // returns a new ActivityAboutAppBindingImpl; a tag of "layout/activity_about_app_1", or
        // any other value, throws below.
        case  1: {
          if ("layout/activity_about_app_0".equals(tag)) {
            return new ActivityAboutAppBindingImpl(component, view);
          }
          // The message names the expected layout and echoes the received tag, so a mismatch
          // between the layout ID and the inflated view shows up directly in the exception text.
          throw new IllegalArgumentException("The tag for activity_about_app is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_my_busnavi_route_list_0".equals(tag)) {
            return new ActivityMyBusnaviRouteListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_busnavi_route_list is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_mystation_list_0".equals(tag)) {
            return new ActivityMystationListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mystation_list is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_mystation_register_0".equals(tag)) {
            return new ActivityMystationRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mystation_register is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_push_setting_0".equals(tag)) {
            return new ActivityPushSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_push_setting is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_push_setting_main_line_detail_0".equals(tag)) {
            return new ActivityPushSettingMainLineDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_push_setting_main_line_detail is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_skinlist_0".equals(tag)) {
            return new ActivitySkinlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_skinlist is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_station_info_0".equals(tag)) {
            return new ActivityStationInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_station_info is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_timetable_0".equals(tag)) {
            return new ActivityTimetableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_timetable is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_top_0".equals(tag)) {
            return new ActivityTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_top is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/activity_tutorial_0".equals(tag)) {
            return new ActivityTutorialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tutorial is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        // Example: index 14 comes from R.layout.common_dialog. The view passed in must carry the
        // tag "layout/common_dialog_0"; otherwise the exception below is thrown, naming
        // common_dialog and the tag actually found.
        case  14: {
          if ("layout/common_dialog_0".equals(tag)) {
            return new CommonDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_dialog is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/dialog_confirm_push_setting_0".equals(tag)) {
            return new DialogConfirmPushSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_confirm_push_setting is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_cooperation_select_0".equals(tag)) {
            return new FragmentCooperationSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cooperation_select is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_mystation_register_page_0".equals(tag)) {
            return new FragmentMystationRegisterPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mystation_register_page is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/fragment_station_info_page_0".equals(tag)) {
            return new FragmentStationInfoPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_station_info_page is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/fragment_timetable_page_0".equals(tag)) {
            return new FragmentTimetablePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_timetable_page is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_top_station_0".equals(tag)) {
            return new FragmentTopStationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_top_station is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_tutorial_page_0".equals(tag)) {
            return new FragmentTutorialPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tutorial_page is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/include_block_screen_0".equals(tag)) {
            return new IncludeBlockScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_block_screen is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/include_footer_webview_0".equals(tag)) {
            return new IncludeFooterWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_footer_webview is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/include_layout_error_0".equals(tag)) {
            return new IncludeLayoutErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_layout_error is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/include_top_menus_0".equals(tag)) {
            return new IncludeTopMenusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_top_menus is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/layout_line_center_tab_0".equals(tag)) {
            return new LayoutLineCenterTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_line_center_tab is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/layout_line_left_tab_0".equals(tag)) {
            return new LayoutLineLeftTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_line_left_tab is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/layout_line_right_tab_0".equals(tag)) {
            return new LayoutLineRightTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_line_right_tab is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/layout_toolbar_0".equals(tag)) {
            return new LayoutToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
        }
        // Indexes 30 to 44 cover the list_row and row layouts and are handled exactly like the
        // others. Each call constructs a new binding instance for the view it is given.
        case  30: {
          if ("layout/list_row_my_busnavi_route_0".equals(tag)) {
            return new ListRowMyBusnaviRouteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_row_my_busnavi_route is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/list_row_mystation_0".equals(tag)) {
            return new ListRowMystationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_row_mystation is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/list_row_mystation_register_child_0".equals(tag)) {
            return new ListRowMystationRegisterChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_row_mystation_register_child is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/list_row_mystation_register_parent_0".equals(tag)) {
            return new ListRowMystationRegisterParentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_row_mystation_register_parent is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/list_row_push_setting_child_0".equals(tag)) {
            return new ListRowPushSettingChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_row_push_setting_child is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/list_row_push_setting_child_detail_0".equals(tag)) {
            return new ListRowPushSettingChildDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_row_push_setting_child_detail is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/list_row_push_setting_child_layout_0".equals(tag)) {
            return new ListRowPushSettingChildLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_row_push_setting_child_layout is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/list_row_push_setting_decide_0".equals(tag)) {
            return new ListRowPushSettingDecideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_row_push_setting_decide is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/list_row_push_setting_header_0".equals(tag)) {
            return new ListRowPushSettingHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_row_push_setting_header is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/list_row_push_setting_parent_0".equals(tag)) {
            return new ListRowPushSettingParentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_row_push_setting_parent is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/list_row_skin_0".equals(tag)) {
            return new ListRowSkinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_row_skin is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/list_row_station_info_0".equals(tag)) {
            return new ListRowStationInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_row_station_info is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/list_row_timetable_0".equals(tag)) {
            return new ListRowTimetableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_row_timetable is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/row_cooperation_select_0".equals(tag)) {
            return new RowCooperationSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_cooperation_select is invalid. Received: " + tag);
        }
        // Highest index, matching the last put in the static block. A new layout needs both a case
        // 45 here and a put with 45 in the table.
        case  44: {
          if ("layout/row_timeline_0".equals(tag)) {
            return new RowTimelineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_timeline is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, meaning layoutId is not in the table. Every positive
    // index has already returned or thrown inside the switch.
    return null;
  }

  /**
   * Multi-root variant that takes an array of root views. It only validates input: a null or empty
   * array gives null, and for a layout in the table the first view's tag must be non-null. No
   * binding is constructed here, so the result is null for every input that does not throw.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, so an empty array cannot cause an
    // ArrayIndexOutOfBoundsException and a null array cannot cause a NullPointerException on the
    // length check's later use.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same table lookup as the single-view variant; 0 means the layout is not one this mapper
    // handles.
    int localizedLayoutId = layoutIds.get(layoutId);
    // The tag check applies only to layouts in the table. An unknown layout returns null even if
    // its first view has no tag.
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; tags on later views in the array are not inspected.
      final Object tag = views[0].getTag();
      // Same exception type and message as the single-view variant uses for a missing tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached both for unknown layouts and for known layouts whose first view has a non-null tag.
    return null;
  }
}
