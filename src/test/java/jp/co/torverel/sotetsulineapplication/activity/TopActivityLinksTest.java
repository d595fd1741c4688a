/*
 * Drives the top screen's two menu tiles after a start-up with a stored My Station and the top
 * tutorial already marked as seen. Each tile first shows its own tutorial. Once that is ended, the
 * timetable tile opens the timetable screen. The bus tile starts nothing until dialog 90 is
 * answered positively, and then hands a search page to the browser with ACTION_VIEW.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.model.Tutorial;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

/** J6: the top screen's tiles, each after its first-time tutorial. */
public class TopActivityLinksTest extends AppTestSupport {

    @Test
    public void tilesOpenTimetableAndAskBeforeBusSearch() {
        storeLinesAndMyStation(1, 1, "up");
        TorverelPreferenceManager.getInstance().setTutorialTop(true);
        TopActivity top = startUpToTop(new Intent(App.getInstance(), SplashActivity.class));

        top.findViewById(R.id.layout_menu_timetable).performClick();
        endTutorial(top, Tutorial.MODE_TIMETABLE);
        // The first click opens the timetable once its tutorial is ended. The second click below
        // checks that later clicks open it directly, with no tutorial in between.
        startNext(top, TimetableActivity.class);
        top.findViewById(R.id.layout_menu_timetable).performClick();
        assertEquals(TimetableActivity.class.getName(), nextStarted(top).getComponent().getClassName());

        top.findViewById(R.id.layout_menu_busnavi).performClick();
        endTutorial(top, Tutorial.MODE_BUSNAVI);
        // Ending the bus tutorial alone starts no activity; only the positive answer to dialog 90
        // opens the browser.
        assertNull(shadowOf(top).getNextStartedActivity());
        clickDialog(top, 90, true);
        Intent browser = nextStarted(top);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://bus-guide.example/wgsys/wgs/search.htm", browser.getDataString());
    }
}
