/*
 * Checks TimetableActivity's station rows and its partner-line dialog, and checks that a Launch
 * model in the intent opens its station's timetable only on first creation. Each step reads the
 * intent the activity started from its Robolectric shadow, so a click that starts nothing, or the
 * wrong screen, fails the test.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.webview.WebViewCommonActivity;
import jp.co.torverel.sotetsulineapplication.model.Launch;

/** J9: the timetable screen's station list and its partner lines. */
public class TimetableActivityTest extends AppTestSupport {

    @Test
    public void stationRowOpensItsTimetableAndPartnerLineItsStorePage() {
        storeLinesAndMyStation(1, 1, "up");
        TimetableActivity timetable = launch(TimetableActivity.class, new Intent(App.getInstance(), TimetableActivity.class));
        // The screen opens on the main line (line 1), whose first row is station 1.
        ListView stations = null;
        for (Fragment page : timetable.getSupportFragmentManager().getFragments()) {
            // The page at position 1 is the main line, and only its list is used.
            if (page.requireArguments().getInt("position") == 1) {
                stations = page.requireView().findViewById(R.id.listview);
            }
        }
        // The row click starts WebViewCommonActivity with the station's timetable address in the
        // url extra.
        stations.performItemClick(stations.getChildAt(0), 0, stations.getItemIdAtPosition(0));
        Intent page = nextStarted(timetable);
        assertEquals(WebViewCommonActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.railapp.example/timetable/1", page.getStringExtra("url"));

        stations.getChildAt(0).findViewById(R.id.image_otherlines).performClick();
        // The looper run commits the dialog's fragment transaction, so the fragment can then be
        // found by its tag.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) timetable.getSupportFragmentManager().findFragmentByTag("CooperationSelectDialogFragment");
        RecyclerView partners = dialog.getDialog().findViewById(R.id.recycler_view);
        // Tapping the first partner starts an ACTION_VIEW intent for its store page.
        partners.getChildAt(0).performClick();
        Intent store = nextStarted(timetable);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.partner.jreast", store.getDataString());
    }

    @Test
    public void launchModelOpensItsTimetableOnceAndNotAgainWhenTheScreenIsRecreated() {
        storeLinesAndMyStation(1, 1, "up");
        Launch launch = new Launch();
        launch.setType(Launch.TYPE_TIMETABLE);
        launch.setLineId("1");
        launch.setStationId("3");
        Intent intent = new Intent(App.getInstance(), TimetableActivity.class).putExtra("launch_model", launch);
        // setup takes the activity through create, start and resume, so the launch model is
        // handled before the first assertion.
        ActivityController<TimetableActivity> timetable = Robolectric.buildActivity(TimetableActivity.class, intent).setup();
        assertEquals("https://www.railapp.example/timetable/3", nextStarted(timetable.get()).getStringExtra("url"));

        // The recreated activity gets the same intent with the model, so a second start would show
        // up here; none is expected.
        timetable.recreate();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(timetable.get()).getNextStartedActivity());
    }
}
