package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.widget.TextView;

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
        TopActivity top = launch(TopActivity.class, new Intent(App.getInstance(), TopActivity.class));
        top.findViewById(R.id.icon_left_1).performClick();
        ShadowLooper.idleMainLooper();

        tapMenu(top, top.getString(R.string.navigation_my_station)).performClick();
        startNext(top, MyStationListActivty.class);
        tapMenu(top, top.getString(R.string.navigation_push_setting)).performClick();
        startNext(top, SettingPushActivity.class);
        tapMenu(top, top.getString(R.string.navigation_skin)).performClick();
        startNext(top, SkinListActivity.class);
        tapMenu(top, top.getString(R.string.navigation_about_app)).performClick();
        startNext(top, AboutAppActivity.class);
        assertEquals(top.getString(R.string.navigation_version) + " 1.0.0",
                ((TextView) tapMenu(top, top.getString(R.string.navigation_version) + " 1.0.0").findViewById(R.id.text_item)).getText().toString());
    }

    /** Scrolls the drawer's list to the row with this title and returns its view. */
    private static android.view.View tapMenu(TopActivity top, String title) {
        RecyclerView menu = top.findViewById(R.id.recycler_navigation);
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            menu.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder row = menu.findViewHolderForAdapterPosition(i);
            TextView text = row.itemView.findViewById(R.id.text_item);
            if (text != null && title.contentEquals(text.getText())) {
                return row.itemView;
            }
        }
        fail("no menu row " + title);
        return null;
    }
}
