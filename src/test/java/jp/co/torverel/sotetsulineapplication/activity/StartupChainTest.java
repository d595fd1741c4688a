/*
 * Walks SplashActivity through each screen it starts, on a fresh install and on a later launch,
 * using Robolectric shadows to hand each finished screen's result back to the splash. The fresh
 * run accepts the terms, pages through the tutorial, completes the Popinfo profile form, registers
 * one My Station and confirms six line detail screens before TopActivity, reading LineDao,
 * StationDao and settings values along the way. The second test edits the stored lines and My
 * Stations, bumps the server's modified counter, and checks which local edits survive the next
 * sync.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.webview.WebViewUserPolicyActivity;
import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.database.dao.SettingsDao;
import jp.co.torverel.sotetsulineapplication.database.dao.SkinDao;
import jp.co.torverel.sotetsulineapplication.database.dao.StationDao;
import jp.co.torverel.sotetsulineapplication.fragment.MyStationRegisterPageFragment;
import jp.co.torverel.sotetsulineapplication.popinfo.ExPopinfoSegment;
import jp.co.torverel.sotetsulineapplication.util.LineFactory;
import jp.co.torverel.sotetsulineapplication.util.StationFactory;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.iridge.popinfo.sdk.Popinfo;

/** J1: the start-up chain from the launcher SplashActivity to TopActivity. */
public class StartupChainTest extends AppTestSupport {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Hands the finished screen's own result back to the splash that started it. */
    private static void returnTo(Activity splash, Activity screen) {
        waitUntil(screen::isFinishing);
        // Under Robolectric a started activity's result does not reach its caller by itself, so
        // the result code and intent are passed to the splash, and the looper run lets the splash
        // start its next screen.
        shadowOf(splash).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void freshStartWalksTheChainToTop() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));

        WebViewUserPolicyActivity terms = startNext(splash, WebViewUserPolicyActivity.class);
        // The default skin row already exists while the terms screen is showing.
        assertNotNull(SkinDao.get().findBySkinCode("default", null));
        WebView page = terms.findViewById(R.id.webview);
        // The WebView does not load pages under Robolectric, so the page-finished callback is
        // invoked with the last loaded URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        terms.findViewById(R.id.check_accept).performClick();
        terms.findViewById(R.id.text_accept).performClick();
        returnTo(splash, terms);

        TutorialActivity tutorial = startNext(splash, TutorialActivity.class);
        assertEquals(5, LineDao.get().findAll(null).size());
        assertEquals(18, StationFactory.getAllStations().size());
        assertEquals("01", StationDao.get().findByStationIdAndLineId(1, 1, null).getStationNumber());
        ViewPager pages = tutorial.findViewById(R.id.viewpager);
        // Jumping to the last page comes before the tap on the OK view.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        tutorial.findViewById(R.id.text_ok).performClick();
        returnTo(splash, tutorial);

        // On a first run the Popinfo profile form opens on top of My Station registration and closes
        // at its end page.
        ExPopinfoSegment profile = startNext(splash, ExPopinfoSegment.class);
        WebView form = profile.findViewById(R.id.webview_segment);
        // Loading the end page's URL through the client makes the form finish, and the profile
        // activity is already finishing when the call returns.
        shadowOf(form).getWebViewClient().shouldOverrideUrlLoading(form, "file:///android_asset/end.html?gender=male");
        assertTrue(profile.isFinishing());

        // The Popinfo id has come, and the push settings are seeded: line-specific days off, the rest on.
        MyStationRegisterActivty register = startNext(splash, MyStationRegisterActivty.class);
        assertFalse(Popinfo.getPopinfoId(app).isEmpty());
        // Category 1317 holds five ones. Categories 1318 to 1323 alternate: even ones hold eight
        // flags with the last three off, odd ones twenty flags all on. So 1318 gives 11111000 and
        // 1319 twenty ones.
        assertEquals("11111", settingValues("1317"));
        for (int category = 1318; category <= 1323; category++) {
            assertEquals(category % 2 == 0 ? "11111000" : "11111111111111111111", settingValues(String.valueOf(category)));
        }

        clickDialog(register, 10, true);
        ExpandableListView stations = null;
        for (Fragment f : register.getSupportFragmentManager().getFragments()) {
            // Position 0 selects the first page's list. Its group 0 is expanded first, then flat
            // position 1, which is group 0's first child, is tapped.
            if (f instanceof MyStationRegisterPageFragment && f.requireArguments().getInt("position") == 0) {
                stations = (ExpandableListView) f.requireView();
            }
        }
        stations.performItemClick(stations.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        stations.performItemClick(stations.getChildAt(1), 1, 0);
        register.findViewById(R.id.text_decide).performClick();
        returnTo(splash, register);
        // Exactly one My Station is stored after decide.
        assertEquals(1, StationDao.get().findMyStations(null).size());

        // Days then times of the main, second and third lines (categories 1318 to 1323), each with
        // the seeded settings ticked.
        for (int i = 0; i < 6; i++) {
            SettingPushLineDetailActivity line = startNext(splash, SettingPushLineDetailActivity.class);
            // Only the first detail screen shows this dialog, answered here with false.
            if (i == 0) {
                clickDialog(line, 10, false);
            }
            String lineName = LineFactory.createLine(i / 2 + 1).getLineName();
            assertEquals(line.getString(i % 2 == 0 ? R.string.title_dayoftheweek : R.string.title_timezone, lineName),
                    ((TextView) line.findViewById(R.id.title_text)).getText().toString());
            ListView rows = line.findViewById(R.id.listview);
            waitUntil(() -> rows.getAdapter().getCount() > 1);
            ListAdapter adapter = rows.getAdapter();
            StringBuilder ticks = new StringBuilder();
            // The last adapter row holds decide, so ticks are read from every other row; each row
            // view is built fresh by getView rather than taken from the list.
            for (int row = 0; row < adapter.getCount() - 1; row++) {
                ticks.append(adapter.getView(row, null, rows).findViewById(R.id.image_check_mark).isSelected() ? "1" : "0");
            }
            // The tick string must equal the seeded value of category 1318 + i.
            assertEquals(settingValues(String.valueOf(1318 + i)), ticks.toString());
            // Decide lives in the last row's view, so that view is built and its button clicked
            // directly.
            adapter.getView(adapter.getCount() - 1, null, rows).findViewById(R.id.text_decide).performClick();
            returnTo(splash, line);
        }

        startNext(splash, TopActivity.class);
        // The splash finishes once TopActivity is started.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void secondStartKeepsTheDbWhenNotModifiedAndFollowsNewerLines() {
        TorverelPreferenceManager.getInstance().setPermitTutorialUserPolicy(true);
        TorverelPreferenceManager.getInstance().setPopinfoUser(true);
        // The first launch runs until the tutorial is started, by which time the lines are stored.
        startNext(launch(SplashActivity.class, new Intent(app, SplashActivity.class)), TutorialActivity.class);
        LineDao line = LineDao.get().findByLineId(1, null);
        String lineName = line.getNameJa();
        line.setNameJa("local");
        line.save(null);

        SplashActivity second = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        startNext(second, MyStationRegisterActivty.class);
        // With the server's lines unchanged, the second start is not flagged as a failed sync and
        // keeps the local name.
        assertFalse(TorverelPreferenceManager.getInstance().isLinesSyncFailed());
        assertEquals("local", LineDao.get().findByLineId(1, null).getNameJa());
        assertEquals(18, StationFactory.getAllStations().size());

        // My Stations 3, 99 (a station the server no longer lists) and 2 (renamed here), then newer lines:
        // the DB takes the server's lines and stations, My Stations of the remaining ones keep order and direction
        StationDao renamed = StationDao.get().findByStationIdAndLineId(1, 2, null);
        String name = renamed.getNameJa();
        renamed.setNameJa("old");
        // Station 2 is renamed and stored as My Station order 3 toward up.
        myStation(renamed, 3, "up");
        StationDao removed = StationDao.get();
        removed.setLineId(1);
        removed.setStationId(99);
        removed.setStationNumber("99");
        myStation(removed, 2, "up");
        myStation(StationDao.get().findByStationIdAndLineId(1, 3, null), 1, "down");
        // Bumping the counter makes the server report newer lines on the next start.
        server.linesModified++;
        nextStarted(launch(SplashActivity.class, new Intent(app, SplashActivity.class)));
        assertEquals(lineName, LineDao.get().findByLineId(1, null).getNameJa());
        assertEquals(name, StationDao.get().findByStationIdAndLineId(1, 2, null).getNameJa());
        assertNull(StationDao.get().findByStationIdAndLineId(1, 99, null));
        assertEquals(18, StationFactory.getAllStations().size());
        List<StationDao> mine = StationDao.get().findMyStations(null);
        assertEquals(2, mine.size());
        assertEquals(3, mine.get(0).getStationId());
        assertEquals("down", mine.get(0).getMyStationToward());
        assertEquals(2, mine.get(1).getStationId());
        assertEquals("up", mine.get(1).getMyStationToward());
    }

    /**
     * Sets a station's My Station order and direction and saves it; findMyStations returns the
     * stations in this order.
     */
    private static void myStation(StationDao station, int order, String toward) {
        station.setMyStationOrder(order);
        station.setMyStationToward(toward);
        station.save(null);
    }
}
