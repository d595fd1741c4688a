/*
 * Exercises SettingPushActivity and SettingPushLineDetailActivity against Popinfo segments and the
 * SettingsDao table. startUp runs the splash until settings rows exist. Each test then opens the
 * settings screen, toggles switches found by their row index in layout_contents, and compares the
 * stored values with the segment values Popinfo holds for a category key. The offline case checks
 * that failed clicks leave the switches, the stored values and the segments as they were.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.database.dao.SettingsDao;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.iridge.popinfo.sdk.PopinfoUtils;

/** Push settings: the switches (J14), the per-line days and times (J15). */
public class SettingPushTest extends AppTestSupport {

    /**
     * The application context is used for every intent, for the Popinfo segment reads and for the
     * connectivity service, so no open activity is needed for these calls.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Runs the start-up (terms and tutorial already done) until it has the Popinfo id and seeded the settings. */
    private void startUp() {
        TorverelPreferenceManager.getInstance().setPermitTutorialUserPolicy(true);
        TorverelPreferenceManager.getInstance().setTutorialLaunch(true);
        launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        // The wait polls until the settings table has any row; a test that reads or deletes a key
        // before that would get null.
        waitUntil(() -> !SettingsDao.get().findAll(null).isEmpty());
    }

    /** The category's segment values that Popinfo holds. */
    private List<String> segments(String category) {
        List<String> values = new ArrayList<>();
        // Each segment is a map whose key_id is its category and whose value_id is one value. The
        // list keeps the order PopinfoUtils returns, and the assertions compare whole lists in
        // that order.
        for (HashMap<String, String> s : PopinfoUtils.getSegments(app)) {
            if (category.equals(s.get("key_id"))) {
                values.add(s.get("value_id"));
            }
        }
        return values;
    }

    private static CompoundButton switchAt(SettingPushActivity screen, int row) {
        ViewGroup rows = screen.findViewById(R.id.layout_contents);
        // The index counts every direct child of layout_contents, section views included. In these
        // tests row 3 is the main-line switch and child 4 is the main-line section.
        return rows.getChildAt(row).findViewById(R.id.switch_select);
    }

    @Test
    public void switchSetsSegmentAndStoresItAndRevertsWhenOffline() {
        startUp();
        SettingPushActivity screen = launch(SettingPushActivity.class, new Intent(app, SettingPushActivity.class));

        CompoundButton mainLine = switchAt(screen, 3);
        // The main-line switch starts on, so this click turns it off: key 15579 is stored as 0 and
        // 15579 drops out of category 1317's segments.
        assertTrue(mainLine.isChecked());
        mainLine.performClick();
        waitUntil(() -> "0".equals(SettingsDao.get().findByKey("15579", null).getValue()));
        assertEquals(List.of("15577", "15578", "15580", "29794"), segments("1317"));

        // Clearing the active network makes the switch changes that follow fail.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CompoundButton news = switchAt(screen, 1);
        news.performClick();
        ShadowLooper.idleMainLooper();
        // a second error dialog replaces the one still showing
        switchAt(screen, 0).performClick();
        ShadowLooper.idleMainLooper();
        // Two offline clicks raise two errors, yet only one fragment tagged default remains.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream().filter(f -> "default".equals(f.getTag())).count());
        // Once the remaining dialog is answered, both switches are on again, key 15578 is still
        // stored as 1, and category 1317's segments are unchanged.
        clickDialog(screen, 9999, true);
        assertTrue(news.isChecked());
        assertTrue(switchAt(screen, 0).isChecked());
        assertEquals("1", SettingsDao.get().findByKey("15578", null).getValue());
        assertEquals(List.of("15577", "15578", "15580", "29794"), segments("1317"));
    }

    @Test
    public void newLineSwitchWithoutAStoredSettingKeepsItsSegmentWhenAnotherSwitchChanges() {
        startUp();
        // Deleting key 29794's row leaves its switch with no stored setting, while the final check
        // expects its segment to stay in category 1317.
        SettingsDao.get().findByKey("29794", null).delete(null);
        SettingPushActivity screen = launch(SettingPushActivity.class, new Intent(app, SettingPushActivity.class));
        CompoundButton newLine = switchAt(screen, 7);
        // The first click stores a row for 29794 and the second sets it back to 1, so the switch
        // ends where it started.
        newLine.performClick();
        waitUntil(() -> SettingsDao.get().findByKey("29794", null) != null);
        newLine.performClick();
        waitUntil(() -> "1".equals(SettingsDao.get().findByKey("29794", null).getValue()));

        // Turning off the main-line switch changes category 1317 again, and 29794 must still be
        // among its values.
        switchAt(screen, 3).performClick();
        waitUntil(() -> "0".equals(SettingsDao.get().findByKey("15579", null).getValue()));
        assertEquals(List.of("15577", "15578", "15580", "29794"), segments("1317"));
    }

    @Test
    public void lineDaysToggleClearAndDecideStoreSegments() {
        startUp();
        SettingPushActivity settings = launch(SettingPushActivity.class, new Intent(app, SettingPushActivity.class));
        // Row 0's switch is turned off first, and its key 15577 is stored as 0.
        switchAt(settings, 0).performClick();
        waitUntil(() -> "0".equals(SettingsDao.get().findByKey("15577", null).getValue()));

        ViewGroup mainLineSection = (ViewGroup) ((ViewGroup) settings.findViewById(R.id.layout_contents)).getChildAt(4);
        // The first child of the main-line section opens the line detail screen, which the
        // settings screen starts.
        mainLineSection.getChildAt(0).performClick();
        SettingPushLineDetailActivity detail = startNext(settings, SettingPushLineDetailActivity.class);
        ListView list = detail.findViewById(R.id.listview);
        // Nine rows are eight day rows plus the last row, which in StartupChainTest holds decide;
        // this matches the eight characters of the stored value.
        waitUntil(() -> list.getAdapter().getCount() == 9);

        // Clearing everything and then ticking rows 0 and 6 gives 10000010 for category 1318. The
        // wait also checks that row 1 is unticked, so the clear has been applied.
        detail.findViewById(R.id.text_all_check_delete).performClick();
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(6), 6, 6);
        waitUntil(() -> list.getChildAt(0).findViewById(R.id.image_check_mark).isSelected()
                && !list.getChildAt(1).findViewById(R.id.image_check_mark).isSelected());
        detail.findViewById(R.id.text_decide).performClick();
        waitUntil(detail::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Only ticked days become segments, two values for rows 0 and 6. Category 1320 keeps its
        // seeded 11111000.
        assertEquals(List.of("15581", "15587"), segments("1318"));
        assertEquals("10000010", settingValues("1318"));
        assertEquals("11111000", settingValues("1320"));
    }
}
