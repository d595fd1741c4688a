/*
 * Checks the top screen's departure list and ticker against the local ApiServer. rows() reads the
 * RecyclerView row by row as "time destination", and expected() builds the same strings from the
 * server's own departures. topWithMyStation starts the app with a My Station and then reloads, so
 * the server knows that station too. The tests wait for the screen to match after a start-up, a
 * direction switch, a retry once the server comes back, and reloads with changing announcements,
 * incidents and delays.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.iridge.popinfo.sdk.Popinfo;

/** J5: the top screen shows the departures the server computes for the My Station. */
public class TopNextTrainsTest extends AppTestSupport {

    /** English names of the destinations of lines 1 and 2 (data.json). */
    private static final Map<Integer, String> DESTINATIONS = Map.of(1, "Minato-Chuo", 4, "Hongo", 6, "Yamatedai", 46, "Kita-Toshin", 14, "Izumidai");

    /** "time destination" of each row of the departures list. */
    private static List<String> rows(TopActivity top) {
        RecyclerView list = top.findViewById(R.id.time_line_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and the main looper is idled first.
            // findViewHolderForAdapterPosition returns null for a row that has not been laid out,
            // so without this the cast below would fail for rows off screen.
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            rows.add(((TextView) row.itemView.findViewById(R.id.text_timetable_time)).getText() + " "
                    + ((TextView) row.itemView.findViewById(R.id.text_timetable_toward)).getText());
        }
        return rows;
    }

    /**
     * Asks the server for 7 departures and formats each epoch-second time as HH:mm in the system
     * zone, followed by the English name from DESTINATIONS. For example, epoch second 0 in a UTC
     * zone gives "00:00 Minato-Chuo" for destination 1. A destination id missing from the map
     * reads as "null".
     */
    private List<String> expected(int lineId, int stationId, String direction) {
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault());
        List<String> rows = new ArrayList<>();
        for (Map<String, Object> t : server.departures(lineId, stationId, direction, 7)) {
            rows.add(hhmm.format(Instant.ofEpochSecond((Long) t.get("time"))) + " " + DESTINATIONS.get(t.get("destination_station_id")));
        }
        return rows;
    }

    /** The top screen after a start-up with this My Station, reloaded once the server holds it too. */
    private TopActivity topWithMyStation(int lineId, int stationId, String toward) {
        // A fixed clock keeps the server's departures the same between the screen's request and
        // the later expected() call. Without it, the two could fall on either side of a departure.
        server.clock = Clock.fixed(Instant.now(), ZoneOffset.UTC);
        storeLinesAndMyStation(lineId, stationId, toward);
        TorverelPreferenceManager.getInstance().setTutorialTop(true);
        TopActivity top = startUpToTop(new Intent(App.getInstance(), SplashActivity.class));
        server.myStations.put(Popinfo.getPopinfoId(App.getInstance()), Collections.singletonList(new ApiServer.MyStation(lineId, stationId, toward)));
        top.findViewById(R.id.icon_right_2).performClick();
        return top;
    }

    @Test
    public void departuresOfTheMyStationAndDirectionSwitch() {
        TopActivity top = topWithMyStation(1, 1, "up");
        List<String> up = expected(1, 1, "up");
        // waitUntil polls because the rows arrive after the reload. The size check then shows that
        // the list really held 7 departures and did not match an empty result.
        waitUntil(() -> rows(top).equals(up));
        assertEquals(7, up.size());

        // Switching the direction is compared at once, without waiting, so the other direction's
        // rows are already shown by the time the click returns.
        top.findViewById(R.id.layout_toward_1).performClick();
        assertEquals(expected(1, 1, "down"), rows(top));
    }

    @Test
    public void myStationOnTheBranchAtAJunctionShowsTheBranchsTrains() {
        TopActivity top = topWithMyStation(2, 11, "down");
        List<String> branchDown = expected(2, 11, "down");
        waitUntil(() -> rows(top).equals(branchDown));
        // The My Station's "down" direction selects text_toward_2, and its label names Izumidai,
        // the destination with id 14 in DESTINATIONS.
        assertTrue(top.findViewById(R.id.text_toward_2).isSelected());
        assertEquals("For Izumidai", ((TextView) top.findViewById(R.id.text_toward_2)).getText().toString());

        // the up direction that both lines share shows the main line's trains
        top.findViewById(R.id.layout_toward_4).performClick();
        assertEquals(expected(1, 4, "up"), rows(top));
    }

    @Test
    public void retryAfterAStartUpWithoutTheServerShowsDeparturesWhenTheLinesAreNotModified() throws Exception {
        storeLinesAndMyStation(1, 1, "up");
        // The stored If-Modified-Since value equals the server's linesModified, so the lines the
        // server holds count as unchanged and the stored ones are used on the retry.
        TorverelPreferenceManager.getInstance().setIfModifiedSinceLines(String.valueOf(server.linesModified));
        TorverelPreferenceManager.getInstance().setTutorialTop(true);
        // With the server stopped, the start-up fails, and the screen shows layout_error instead
        // of departures.
        server.stop();
        TopActivity top = startUpToTop(new Intent(App.getInstance(), SplashActivity.class));
        waitUntil(() -> top.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);

        // A fresh server is started and its base URL written back to the system property, so the
        // retry reaches it. Its clock and My Station are set the same way as in topWithMyStation.
        server = new ApiServer().start();
        System.setProperty("api.base.url", server.getBaseUrl());
        server.clock = Clock.fixed(Instant.now(), ZoneOffset.UTC);
        server.myStations.put(Popinfo.getPopinfoId(App.getInstance()), Collections.singletonList(new ApiServer.MyStation(1, 1, "up")));
        top.findViewById(R.id.text_retry).performClick();
        List<String> up = expected(1, 1, "up");
        // The null check covers the time before the list view is in the layout again after the
        // error view.
        waitUntil(() -> top.findViewById(R.id.time_line_recycler_view) != null && rows(top).equals(up));
    }

    /** The text the ticker bar shows (TickerView: scroll view > layout > text). */
    private static String tickerText(TopActivity top) {
        ViewGroup ticker = top.findViewById(R.id.tickerview);
        // Walks the two levels named in the javadoc. An empty inner layout means the ticker shows
        // nothing, and the method returns null.
        ViewGroup layout = (ViewGroup) ((ViewGroup) ticker.getChildAt(0)).getChildAt(0);
        return layout.getChildCount() == 0 ? null : ((TextView) layout.getChildAt(0)).getText().toString();
    }

    /** Reloads the operations and waits until the screen shows the expected state. */
    private static void reload(TopActivity top, BooleanSupplier shown) {
        top.findViewById(R.id.icon_right_2).performClick();
        waitUntil(shown);
    }

    @Test
    public void tickerByPriorityIncidentViewAndDelays() {
        storeLinesAndMyStation(1, 1, "up");
        TorverelPreferenceManager.getInstance().setTutorialTop(true);
        TopActivity top = startUpToTop(new Intent(App.getInstance(), SplashActivity.class));
        String normal = top.getString(R.string.top_ticker_normal);
        String other = top.getString(R.string.top_ticker_other);
        // Right after start-up, with no announcement from the server, the ticker shows the normal
        // text.
        waitUntil(() -> normal.equals(tickerText(top)));
        server.myStations.put(Popinfo.getPopinfoId(App.getInstance()), Collections.singletonList(new ApiServer.MyStation(1, 1, "up")));

        // Other companies' incidents come before a normal announcement; delays show in the rows.
        server.announcement = Map.of("emergency", false, "ticker_text", "Notice");
        server.otherCompanyIncidents = true;
        server.delays.put(1, 3);
        RecyclerView list = top.findViewById(R.id.time_line_recycler_view);
        // The wait also needs the first row's text not to begin with "-", so that the rows are
        // loaded before its delay view is read.
        reload(top, () -> other.equals(tickerText(top)) && !rows(top).get(0).startsWith("-"));
        // Scrolling and idling bind the first view holder before its delay view is read.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        TextView delay = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_timetable_time_delay);
        assertEquals(View.VISIBLE, delay.getVisibility());
        assertEquals(top.getString(R.string.top_timetable_delay, 3), delay.getText().toString());
        // Other companies' incidents leave the own incident view hidden.
        assertEquals(View.GONE, top.findViewById(R.id.layout_trouble).getVisibility());

        // An emergency announcement comes first.
        server.announcement = Map.of("emergency", true, "ticker_text", "Emergency");
        reload(top, () -> "Emergency".equals(tickerText(top)));

        // Own incidents show the incident view; a normal announcement still fills the ticker.
        server.announcement = Map.of("emergency", false, "ticker_text", "Notice");
        server.otherCompanyIncidents = false;
        server.incidents.add(Map.of("line_id", 1));
        reload(top, () -> "Notice".equals(tickerText(top)));
        assertEquals(View.VISIBLE, top.findViewById(R.id.layout_trouble).getVisibility());
        assertEquals(View.VISIBLE, top.findViewById(R.id.text_trouble_messeage).getVisibility());
        // The update time must read as a four-digit year, a dot, a one- or two-digit month and day
        // separated by a slash, then hours and minutes.
        assertTrue(((TextView) top.findViewById(R.id.text_update_time)).getText().toString().matches("\\d{4}\\.\\d{1,2}/\\d{1,2} \\d{2}:\\d{2}.*"));

        // Own incidents without an announcement hide the ticker bar.
        server.announcement = null;
        reload(top, () -> top.findViewById(R.id.layout_information).getVisibility() == View.GONE);
        // The incident view stays visible while the ticker bar is gone.
        assertEquals(View.VISIBLE, top.findViewById(R.id.layout_trouble).getVisibility());
    }
}
