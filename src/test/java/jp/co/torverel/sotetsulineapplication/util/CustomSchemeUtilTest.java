/*
 * Follows a deep link in the app's torverel-app scheme from handleUri to the screen it names. A
 * link with an unknown first segment starts nothing. A "launching" timetable link starts the
 * splash screen, passes through start-up to the top screen and, after the top and timetable
 * tutorials, ends on station 3's timetable page. The test then checks that the link is used up:
 * the train position tile opens train positions with no fragment in its address.
 */
package jp.co.torverel.sotetsulineapplication.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.SplashActivity;
import jp.co.torverel.sotetsulineapplication.activity.TimetableActivity;
import jp.co.torverel.sotetsulineapplication.activity.TopActivity;
import jp.co.torverel.sotetsulineapplication.activity.webview.WebViewCommonActivity;
import jp.co.torverel.sotetsulineapplication.model.Tutorial;

/** J22: a deep link runs the start-up, the top screen and ends on the linked station's timetable. */
public class CustomSchemeUtilTest extends AppTestSupport {

    @Test
    public void launchingTimetableEndsOnThatStationsTimetable() {
        Application app = RuntimeEnvironment.getApplication();
        storeLinesAndMyStation(1, 1, "up");

        // The host "unknown" is not handled, so no activity starts.
        CustomSchemeUtil.handleUri(app, Uri.parse("torverel-app://unknown/timetable/1/3"));
        assertNull(shadowOf(app).getNextStartedActivity());

        CustomSchemeUtil.handleUri(app, Uri.parse("torverel-app://launching/timetable/1/3?kid=K1"));
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        TopActivity top = startUpToTop(splash);
        // Both tutorials must be dismissed before the top screen goes on to the timetable.
        endTutorial(top, Tutorial.MODE_TOP);
        endTutorial(top, Tutorial.MODE_TIMETABLE);
        TimetableActivity timetable = startNext(top, TimetableActivity.class);
        Intent page = nextStarted(timetable);
        assertEquals(WebViewCommonActivity.class.getName(), page.getComponent().getClassName());
        // Station 3, the link's last segment, ends up in the timetable page address.
        assertEquals("https://www.railapp.example/timetable/3", page.getStringExtra("url"));

        // the link has been followed: the train position tile opens train positions
        top.findViewById(R.id.layout_menu_train_position).performClick();
        endTutorial(top, Tutorial.MODE_TRAIN_POSITION);
        Intent trains = nextStarted(top);
        assertEquals(WebViewCommonActivity.class.getName(), trains.getComponent().getClassName());
        // The train position address carries a popinfo_id query and no "#" fragment.
        assertTrue(trains.getStringExtra("url").startsWith("https://www.railapp.example/lines/main/trains?popinfo_id="));
        assertFalse(trains.getStringExtra("url").contains("#"));
    }
}
