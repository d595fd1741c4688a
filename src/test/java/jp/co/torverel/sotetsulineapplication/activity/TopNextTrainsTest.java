package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

import apiserver.ApiServer;
import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.iridge.popinfo.sdk.Popinfo;

/** J5: the top screen shows the departures the server computes for the My Station. */
public class TopNextTrainsTest extends AppTestSupport {

    /** English names of the destinations of line 1 (data.json). */
    private static final Map<Integer, String> DESTINATIONS = Map.of(1, "Minato-Chuo", 4, "Hongo", 6, "Yamatedai", 46, "Kita-Toshin");

    /** "time destination" of each row of the departures list. */
    private static List<String> rows(TopActivity top) {
        RecyclerView list = top.findViewById(R.id.time_line_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            rows.add(((TextView) row.itemView.findViewById(R.id.text_timetable_time)).getText() + " "
                    + ((TextView) row.itemView.findViewById(R.id.text_timetable_toward)).getText());
        }
        return rows;
    }

    private List<String> expected(String direction) {
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault());
        List<String> rows = new ArrayList<>();
        for (Map<String, Object> t : server.departures(1, 1, direction, 7)) {
            rows.add(hhmm.format(Instant.ofEpochSecond((Long) t.get("time"))) + " " + DESTINATIONS.get(t.get("destination_station_id")));
        }
        return rows;
    }

    @Test
    public void departuresOfTheMyStationAndDirectionSwitch() {
        server.clock = Clock.fixed(Instant.now(), ZoneOffset.UTC);
        storeLinesAndMyStation(1, 1, "up");
        TorverelPreferenceManager.getInstance().setTutorialTop(true);
        TopActivity top = startUpToTop(new Intent(App.getInstance(), SplashActivity.class));
        server.myStations.put(Popinfo.getPopinfoId(App.getInstance()), Collections.singletonList(new ApiServer.MyStation(1, 1, "up")));

        top.findViewById(R.id.icon_right_2).performClick();
        List<String> up = expected("up");
        waitUntil(() -> rows(top).equals(up));
        assertEquals(7, up.size());

        top.findViewById(R.id.layout_toward_1).performClick();
        assertEquals(expected("down"), rows(top));
    }
}
