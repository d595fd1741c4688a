/*
 * Drives MyStationRegisterActivty against the test ApiServer, either through a real start-up or by
 * launching it directly, and checks two things: the request the server received and the rows
 * StationDao stores. pick finds the page fragment whose "position" argument matches the
 * ViewPager's current item, expands a group and taps a child. It runs the main looper after each
 * click, so the list lays out again before flat positions are read. The decide view stays disabled
 * until a station is picked, so each test calls pick before tapping it.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import apiserver.ApiServer;
import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.database.dao.StationDao;
import jp.co.torverel.sotetsulineapplication.fragment.MyStationRegisterPageFragment;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.iridge.popinfo.sdk.Popinfo;

/** J12: register a My Station on MyStationRegisterActivty. */
public class MyStationRegisterTest extends AppTestSupport {

    /** Expands the group of the shown line's page and taps its child row; returns the row's text. */
    private static String pick(MyStationRegisterActivty register, int group, int child) {
        ViewPager pager = register.findViewById(R.id.viewpager);
        ExpandableListView list = null;
        for (Fragment f : register.getSupportFragmentManager().getFragments()) {
            // Several page fragments can be alive at once, so the visible one is chosen by its
            // position argument. If none matches, list stays null and the next line throws.
            if (f instanceof MyStationRegisterPageFragment && f.requireArguments().getInt("position") == pager.getCurrentItem()) {
                list = (ExpandableListView) f.requireView();
            }
        }
        // A flat position counts the expanded children of earlier groups too, and getChildAt
        // counts only visible rows, so the first visible position is subtracted. With no group
        // expanded and the list at the top, group 2 is at flat position 2, which is visible child
        // 2.
        int groupAt = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick(list.getChildAt(groupAt - list.getFirstVisiblePosition()), groupAt, group);
        // Expanding adds the child rows only when the main looper runs, so without this the
        // child's flat position would have no view.
        ShadowLooper.idleMainLooper();
        // The child's flat position is read after expansion: group 2 at flat 2 puts child 1 at 2 +
        // 1 + 1 = 4.
        int childAt = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        View row = list.getChildAt(childAt - list.getFirstVisiblePosition());
        list.performItemClick(row, childAt, child);
        ShadowLooper.idleMainLooper();
        // The text comes from the tapped row, so the result names what was tapped, not what the
        // activity stored.
        return ((TextView) row.findViewById(R.id.text_name)).getText().toString();
    }

    @Test
    public void decideSendsAndStoresTheStation() {
        // The start-up opens the screen when no My Station is stored (lines synced, push id got).
        TorverelPreferenceManager.getInstance().setPermitTutorialUserPolicy(true);
        TorverelPreferenceManager.getInstance().setTutorialLaunch(true);
        TorverelPreferenceManager.getInstance().setPopinfoUser(true);
        TorverelPreferenceManager.getInstance().setPushLaunch(true);
        SplashActivity splash = launch(SplashActivity.class, new Intent(App.getInstance(), SplashActivity.class));
        MyStationRegisterActivty register = startNext(splash, MyStationRegisterActivty.class);
        // This dialog must be answered before the list takes taps; StartupChainTest answers the
        // same code 10 the same way.
        clickDialog(register, 10, true);

        // Decide starts disabled and only becomes enabled after pick, which is what the two
        // assertions around pick check.
        View decide = register.findViewById(R.id.text_decide);
        assertFalse(decide.isEnabled());
        // The second tab is the main line (line 1); its third station is Sakuramachi (id 3).
        assertEquals("For Yamatedai", pick(register, 2, 1));
        assertTrue(decide.isEnabled());
        decide.performClick();
        // waitUntil polls until the activity finishes, so the server and database checks below run
        // after decide's work is done.
        waitUntil(register::isFinishing);

        // The server keeps the received My Stations under each Popinfo id. A single entry for this
        // device's id, station 3 toward down, means exactly one station went out with that id.
        List<ApiServer.MyStation> sent = server.myStations.get(Popinfo.getPopinfoId(App.getInstance()));
        assertEquals(1, sent.size());
        assertEquals(3, sent.get(0).station_id);
        assertEquals("down", sent.get(0).direction);
        // The local row matches what was sent and is first in My Station order.
        List<StationDao> mine = StationDao.get().findMyStations(null);
        assertEquals(1, mine.size());
        assertEquals(3, mine.get(0).getStationId());
        assertEquals(1, mine.get(0).getMyStationOrder());
        assertEquals("down", mine.get(0).getMyStationToward());
    }

    @Test
    public void rejectedListStoresNothing() {
        // Opened from the My Station list before the push id came: the server rejects the request.
        storeLinesAndMyStation(1, 1, "up");
        MyStationRegisterActivty register = launch(MyStationRegisterActivty.class,
                new Intent(App.getInstance(), MyStationRegisterActivty.class));
        pick(register, 2, 1);
        register.findViewById(R.id.text_decide).performClick();
        // After this dialog is answered the screen stays open, the server records nothing, and
        // station 1 is still the only My Station.
        clickDialog(register, 9999, true);

        assertFalse(register.isFinishing());
        assertTrue(server.myStations.isEmpty());
        List<StationDao> mine = StationDao.get().findMyStations(null);
        assertEquals(1, mine.size());
        assertEquals(1, mine.get(0).getStationId());
    }
}
