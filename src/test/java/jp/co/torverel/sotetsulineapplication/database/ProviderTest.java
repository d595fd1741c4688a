/*
 * Exercises the app's content provider through the line, station and favorite-route DAOs and
 * through raw ContentResolver calls. The first test fills lines and stations, then turns two
 * stations into ordered My Stations by saving their rows. It then deletes one and runs a two-step
 * batch. The second test checks that a bad URI, a single-item URI and a batch whose last step
 * fails all leave the stored line in place.
 */
package jp.co.torverel.sotetsulineapplication.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.database.dao.FavoriteRouteDao;
import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.database.dao.StationDao;

/** J23: TorverelProvider through the DAOs. */
public class ProviderTest extends AppTestSupport {

    /**
     * The authority is read from the provider's own URI, so applyBatch reaches the same provider
     * the DAOs use.
     */
    private static final String AUTHORITY = TorverelProvider.CONTENT_URI.getAuthority();

    /**
     * Builds an unsaved line row whose Japanese name is made from the id; for example, id 2 gives
     * "線2".
     */
    private static LineDao line(int id) {
        LineDao line = LineDao.get();
        line.setLineId(id);
        line.setNameJa("線" + id);
        return line;
    }

    /**
     * Builds an unsaved station row; number may be null, which the test uses to check what a null
     * number reads back as.
     */
    private static StationDao station(int lineId, int stationId, String number) {
        StationDao station = StationDao.get();
        station.setLineId(lineId);
        station.setStationId(stationId);
        station.setStationNumber(number);
        station.setNameJa("駅" + stationId);
        return station;
    }

    @Test
    public void daosWorkThroughTheProvider() throws Exception {
        assertTrue(LineDao.get().bulkInsert(Arrays.asList(line(2), line(100), line(1)), null));
        List<LineDao> lines = LineDao.get().findAllOrdered(null);
        assertEquals(2, lines.size());
        assertEquals(1, lines.get(0).getLineId());
        assertEquals(2, lines.get(1).getLineId());

        assertTrue(StationDao.get().bulkInsert(Arrays.asList(
                station(1, 1, "01"), station(1, 2, null), station(2, 11, "04")), null));
        // Station 2 was stored with a null number and reads back as "2", its station id as text.
        assertEquals("2", StationDao.get().findByStationIdAndLineId(1, 2, null).getStationNumber());
        // No station has a My Station order yet, so the list is empty.
        assertEquals(0, StationDao.get().findMyStations(null).size());

        // The app stores a My Station by updating its row with an order and a direction.
        StationDao second = StationDao.get().findByStationIdAndLineId(2, 11, null);
        // Station 11 gets order 2 and is saved before station 1 gets order 1. The check below
        // therefore shows that findMyStations sorts by order, not by save order.
        second.setMyStationOrder(2);
        second.setMyStationToward("down");
        assertTrue(second.save(null));
        StationDao first = StationDao.get().findByStationIdAndLineId(1, 1, null);
        first.setMyStationOrder(1);
        first.setMyStationToward("up");
        assertTrue(first.save(null));
        List<StationDao> mine = StationDao.get().findMyStations(null);
        assertEquals(2, mine.size());
        assertEquals(1, mine.get(0).getStationId());
        assertEquals("up", mine.get(0).getMyStationToward());
        assertEquals(11, mine.get(1).getStationId());
        // The highest order stored is 2, from station 11.
        assertEquals(2, StationDao.get().findMaxMyStationOrder());

        // Deleting station 1 leaves 2 of the 3 rows and makes station 11 the only My Station.
        assertTrue(first.delete(null));
        assertEquals(2, StationDao.get().findAll(null).size());
        assertEquals(11, StationDao.get().findMyStations(null).get(0).getStationId());

        ContentResolver resolver = App.getInstance().getContentResolver();
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(FavoriteRouteDao.CONTENT_URI)
                .withValue("name", "通勤").withValue("url", "https://example.com/r").build());
        // A delete with no selection removes every station row, and the insert before it adds one
        // favorite route. applyBatch returns one result per step, hence length 2.
        batch.add(ContentProviderOperation.newDelete(StationDao.CONTENT_URI).build());
        assertEquals(2, resolver.applyBatch(AUTHORITY, batch).length);
        assertEquals("通勤", FavoriteRouteDao.get().findAll(null).get(0).getName());
        assertEquals(0, StationDao.get().findAll(null).size());
    }

    @Test
    public void mistakesChangeNothing() throws Exception {
        assertTrue(LineDao.get().bulkInsert(Arrays.asList(line(1)), null));
        ContentResolver resolver = App.getInstance().getContentResolver();
        try {
            // The bare provider URI with "lines" appended is not one the provider accepts, so
            // delete must throw IllegalArgumentException; returning normally fails the test.
            resolver.delete(TorverelProvider.CONTENT_URI.buildUpon().appendPath("lines").build(), null, null);
            fail("unknown URI accepted");
        } catch (IllegalArgumentException expected) {
        }
        assertNull(resolver.query(LineDao.CONTENT_URI.buildUpon().appendPath("1").build(), null, null, null, null));

        // A batch whose last step fails its expected count is rolled back as a whole.
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newDelete(LineDao.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newUpdate(LineDao.CONTENT_URI)
                .withValue("name_ja", "x").withExpectedCount(1).build());
        assertNull(resolver.applyBatch(AUTHORITY, batch));
        assertEquals(1, LineDao.get().findAll(null).size());
    }
}
