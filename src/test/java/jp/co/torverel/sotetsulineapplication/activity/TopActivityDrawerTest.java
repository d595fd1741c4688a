/*
 * Opens the top screen through the start-up, opens the drawer from the left toolbar icon, and taps
 * four menu rows, each of which must start its screen, then looks for the version row. rowWithText
 * finds a row by its string, so the checks follow the string resources rather than row positions.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

/** J7: the drawer menu of the top screen opens the screens of its items and shows the version. */
public class TopActivityDrawerTest extends AppTestSupport {

    @Test
    public void drawerItemsOpenTheirScreens() {
        storeLinesAndMyStation(1, 1, "up");
        TorverelPreferenceManager.getInstance().setTutorialTop(true);
        TopActivity top = startUpToTop(new Intent(App.getInstance(), SplashActivity.class));
        top.findViewById(R.id.icon_left_1).performClick();
        // The looper run lets the drawer open before its menu is read.
        ShadowLooper.idleMainLooper();
        RecyclerView menu = top.findViewById(R.id.recycler_navigation);

        rowWithText(menu, top.getString(R.string.navigation_my_station)).performClick();
        startNext(top, MyStationListActivty.class);
        rowWithText(menu, top.getString(R.string.navigation_push_setting)).performClick();
        startNext(top, SettingPushActivity.class);
        rowWithText(menu, top.getString(R.string.navigation_skin)).performClick();
        startNext(top, SkinListActivity.class);
        rowWithText(menu, top.getString(R.string.navigation_about_app)).performClick();
        startNext(top, AboutAppActivity.class);
        // The version row's text is the navigation_version string, a space and 1.0.0.
        assertNotNull(rowWithText(menu, top.getString(R.string.navigation_version) + " 1.0.0"));
    }
}
