/*
 * Both tests fill the DB through AppTestSupport's server and then launch the My Station list
 * directly. The first test completes an edit and checks what reached the server and the DB, then
 * checks that back in edit mode throws away an unsaved drag. The second test checks that adding is
 * possible only while fewer than five stations are registered, including after a result from the
 * register screen and after leaving edit mode.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.database.dao.StationDao;
import jp.co.torverel.sotetsulineapplication.model.SkinList;
import jp.co.torverel.sotetsulineapplication.model.Station;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.StationFactory;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;
import jp.iridge.popinfo.sdk.Popinfo;

public class MyStationListActivtyTest extends AppTestSupport {

    @Test
    public void deleteAndReorderAreSentOnCompleteAndBackInEditModeDiscards() {
        // The screen is launched without the start-up, so the skins are imported here first.
        importSkins();
        // Each call puts its station after the current highest order, so the list starts as 2, 3,
        // 4.
        storeLinesAndMyStation(1, 2, "up");
        storeLinesAndMyStation(1, 3, "up");
        storeLinesAndMyStation(1, 4, "down");
        MyStationListActivty activity = launch(MyStationListActivty.class,
                new Intent(RuntimeEnvironment.getApplication(), MyStationListActivty.class));
        // Popinfo is started on this activity, and its id is later used to look up what the server
        // received.
        Popinfo.start(activity);
        ListView list = activity.findViewById(R.id.dynamiclistview);
        TextView mode = activity.findViewById(R.id.text_change_mode);
        String edit = activity.getString(R.string.common_edit);

        // edit: delete station 2 after its confirm, drag station 3 below station 4, complete
        tap(mode);
        // Row 0 is station 2. Its delete icon opens the confirmation with request code 2, and the
        // positive button confirms it.
        list.getChildAt(0).findViewById(R.id.image_delete).performClick();
        clickDialog(activity, 2, true);
        // After the delete, row 0 is station 3, and the drag moves it below station 4.
        dragFirstRowDown(list);
        tap(mode);
        // The second tap completes the edit; the label turns back to common_edit only once that
        // finishes, so the test waits for it.
        waitUntil(() -> edit.contentEquals(mode.getText()));
        String id = Popinfo.getPopinfoId(activity);
        List<ApiServer.MyStation> sent = server.myStations.get(id);
        // The server holds only the two stations that remain, in the new order 4 then 3, and each
        // keeps its own direction ("down" for 4).
        assertEquals(2, sent.size());
        assertEquals(4, sent.get(0).station_id);
        assertEquals("down", sent.get(0).direction);
        assertEquals(3, sent.get(1).station_id);
        assertEquals("[4, 3]", stored().toString());
        // Order 0 means not a My Station (the station list treats only values above 0 as one), so
        // station 2 is no longer registered.
        assertEquals(0, StationDao.get().findByStationId(2, null).getMyStationOrder());

        // edit again, drag, then back: the stored order stays and is shown again
        tap(mode);
        dragFirstRowDown(list);
        // The drag changes only the adapter, which now shows 3 first while the DB still has 4, 3.
        assertEquals(3, ((Station) list.getAdapter().getItem(0)).getStationId());
        // The toolbar's left view acts as back in edit mode: it leaves edit mode without saving,
        // and the list shows the stored order again.
        activity.<TorverelToolbar>findViewById(R.id.toolbar).getLeft1View().performClick();
        assertEquals(edit, mode.getText().toString());
        assertEquals(4, ((Station) list.getAdapter().getItem(0)).getStationId());
        assertEquals("[4, 3]", stored().toString());
    }

    @Test
    public void addOpensTheRegisterBelowFiveStationsOnly() {
        importSkins();
        // Four stations, one below the cap of five, so add opens the register screen.
        for (int id = 1; id <= 4; id++) {
            storeLinesAndMyStation(1, id, "up");
        }
        MyStationListActivty activity = launch(MyStationListActivty.class,
                new Intent(RuntimeEnvironment.getApplication(), MyStationListActivty.class));
        View add = activity.findViewById(R.id.frame_add);
        add.performClick();
        // getNextStartedActivity consumes the intent, so the later assertNull sees only what the
        // second click started.
        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyStationRegisterActivty.class.getName(), register.getComponent().getClassName());

        // the register screen stores a fifth station and returns OK: add is disabled and does nothing
        storeLinesAndMyStation(1, 5, "down");
        // The fifth station is already in the DB when RESULT_OK arrives, so the list reloads with
        // five rows.
        shadowOf(activity).receiveResult(register, Activity.RESULT_OK, null);
        ListView list = activity.findViewById(R.id.dynamiclistview);
        assertEquals(5, list.getAdapter().getCount());
        assertFalse(activity.findViewById(R.id.text_add).isEnabled());
        // The click goes to frame_add, not the disabled text, and must still start nothing.
        add.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // leaving edit mode with back keeps it disabled
        tap(activity.findViewById(R.id.text_change_mode));
        activity.<TorverelToolbar>findViewById(R.id.toolbar).getLeft1View().performClick();
        assertFalse(activity.findViewById(R.id.text_add).isEnabled());
    }

    /** The skins the start-up imports from the assets before any screen shows. */
    private static void importSkins() {
        // Reads the skin list and saves the skin of each of its themes.
        SkinManager skins = new SkinManager();
        for (SkinList.Theme theme : skins.loadSkinList().getThemes()) {
            skins.saveSkin(skins.loadSkin(theme.getCode()));
        }
    }

    private static List<Integer> stored() {
        List<Integer> ids = new ArrayList<>();
        // The assertions on stored() rely on getAllMyStations returning stations in their My
        // Station order.
        for (Station station : StationFactory.getAllMyStations()) {
            ids.add(station.getStationId());
        }
        return ids;
    }

    /** Taps the view once the screen's 500 ms tap lock is over. */
    private static void tap(View view) {
        // Idling for 500 ms moves the main looper's clock on, so the screen's delayed unlock runs
        // before the click.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Drags the first row by its order handle one and a half rows down, as a finger would. */
    private static void dragFirstRowDown(ListView list) {
        View row = list.getChildAt(0);
        View handle = row.findViewById(R.id.image_order);
        // The touch starts at the centre of the order handle, so the list treats it as a drag of
        // that row; y is the middle of the first row.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 0.15 row heights add up to 1.5 rows. With a row height of 100, y goes from
        // 50 to 200, the bottom edge of the second row. The events are 16 ms apart, and idling
        // after each one lets the list move rows as it goes.
        for (int i = 1; i <= 10; i++) {
            y += row.getHeight() * 0.15f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
            ShadowLooper.idleMainLooper();
        }
        // Releasing at the final y drops the row there.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
