/*
 * Opens StationInfoActivity against the test ApiServer with one admission regulation and reads
 * every line page's rows to see where a warning shows. The second part stops the server and checks
 * the error view. It then starts a new server with the same modified value and retries, expecting
 * the stored regulation to show again. warnings flattens all pages into a sorted set of
 * line/station reason strings plus a row count, so one string comparison covers every page.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import apiserver.ApiServer;
import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.fragment.StationInfoPageFragment;
import jp.co.torverel.sotetsulineapplication.model.Station;

/** J8: station information with the server's admission regulations. */
public class StationInfoTest extends AppTestSupport {

    @Test
    public void regulationShownOnItsStationAndStoredCopyShownOnRetryWith304() throws Exception {
        storeLinesAndMyStation(1, 1, "up");
        server.setAdmissionRegulations(List.of(Map.of("station_id", 3, "reason", "混雑のため規制中", "started_at", "2024-01-01 08:00:00")));
        StationInfoActivity info = openStationInfo();
        // Waiting for the pager's adapter means the pages exist before warnings reads them.
        waitUntil(() -> ((ViewPager) info.findViewById(R.id.viewpager)).getAdapter() != null);
        assertEquals("[1/3 混雑のため規制中, rows 14]", warnings(info));

        // the server is down: the error view shows; once it is back unchanged, retry gets a 304 and
        // the stored copy is shown in place of the error view
        long modified = server.regulationsModified;
        server.stop();
        StationInfoActivity again = openStationInfo();
        waitUntil(() -> again.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        server = new ApiServer().start();
        // The new server has its own base URL, so the api.base.url property is set to it before
        // the retry.
        System.setProperty("api.base.url", server.getBaseUrl());
        server.regulationsModified = modified;
        again.findViewById(R.id.text_retry).performClick();
        waitUntil(() -> ((ViewPager) again.findViewById(R.id.viewpager)).getAdapter() != null);
        assertEquals(View.GONE, again.findViewById(R.id.error_layout).getVisibility());
        assertEquals("[1/3 混雑のため規制中, rows 14]", warnings(again));
    }

    /** Opens the screen with the intent TopActivity's station info tile starts. */
    private static StationInfoActivity openStationInfo() {
        return launch(StationInfoActivity.class, new Intent(App.getInstance(), StationInfoActivity.class));
    }

    /** The rows of every line's page that show a warning (line/station reason), and the number of rows. */
    private static String warnings(StationInfoActivity info) {
        // A TreeSet sorts the entries, so the result does not depend on fragment order. The "rows"
        // entry sorts after entries beginning with a digit, which puts it last.
        TreeSet<String> found = new TreeSet<>();
        int rows = 0;
        for (Fragment f : info.getSupportFragmentManager().getFragments()) {
            // Every fragment is cast to StationInfoPageFragment, so a fragment of another type
            // would throw here.
            ListView list = ((StationInfoPageFragment) f).getView().findViewById(R.id.listview);
            ListAdapter adapter = list.getAdapter();
            // rows counts each row of every page, whether or not it shows a warning.
            for (int i = 0; i < adapter.getCount(); i++, rows++) {
                View row = adapter.getView(i, null, list);
                Station station = (Station) adapter.getItem(i);
                if (row.findViewById(R.id.frame_warning).getVisibility() == View.VISIBLE) {
                    found.add(station.getLineId() + "/" + station.getStationId() + " "
                            + ((TextView) row.findViewById(R.id.text_warning)).getText());
                }
            }
        }
        found.add("rows " + rows);
        return found.toString();
    }
}
