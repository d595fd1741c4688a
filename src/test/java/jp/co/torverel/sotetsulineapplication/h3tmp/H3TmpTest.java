package jp.co.torverel.sotetsulineapplication.h3tmp;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.AboutAppActivity;
import jp.co.torverel.sotetsulineapplication.activity.TutorialActivity;
import jp.co.torverel.sotetsulineapplication.model.SkinList;
import jp.co.torverel.sotetsulineapplication.model.Skin;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.CooperationLineManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.co.torverel.sotetsulineapplication.model.Station;
import jp.co.torverel.sotetsulineapplication.util.StationFactory;

public class H3TmpTest extends AppTestSupport {
    @Test
    public void resources() {
        App app = App.getInstance();
        String[] texts = app.getResources().getStringArray(R.array.app_about_item_text_array);
        assertEquals(app.getString(R.string.about_app_title_item_top), texts[3]);
        assertEquals(8, app.getResources().getStringArray(R.array.day_of_week_array).length);
        int id = app.getResources().getIdentifier("night_top_icon_31", "drawable", app.getPackageName());
        assertTrue(id != 0);
        assertTrue(ContextCompat.getDrawable(app, id) instanceof BitmapDrawable);
        SkinManager sm = SkinManager.create();
        SkinList list = sm.loadSkinList();
        assertEquals(2, list.getThemes().size());
        for (SkinList.Theme t : list.getThemes()) assertTrue(sm.saveSkin(sm.loadSkin(t.getCode())));
        assertNotNull(sm.getDrawable("night", "kanban_image"));
        assertTrue(sm.getColor("night", "status_bar_color") != 0);
        assertTrue(sm.getDrawable("default", "toolbar_setting") instanceof BitmapDrawable);
        storeLinesAndMyStation(1, 1, "up");
        CooperationLineManager m = new CooperationLineManager(app);
        assertTrue(m.hasJrEastStation(1, 1) && m.hasTokyuStation(3, 24) && m.hasOdakyuStation(1, 6));
        for (Station s : StationFactory.getAllStations()) {
            assertTrue(s.getStationNumber(), s.getStationTopIconResourceId() != 0 && s.getStationListIconResourceId() != 0);
        }
        TorverelPreferenceManager.getInstance().setSkinCode("night");
        for (Station s : StationFactory.getAllStations()) {
            assertTrue(s.getStationNumber(), s.getStationTopIconResourceId() != 0);
        }
        TorverelPreferenceManager.getInstance().setSkinCode("default");

        AboutAppActivity about = launch(AboutAppActivity.class, new Intent(app, AboutAppActivity.class));
        RecyclerView rv = about.findViewById(R.id.recycler_view);
        rv.measure(1000, 2000); rv.layout(0, 0, 1000, 2000);
        ShadowLooper.idleMainLooper();
        assertEquals(9, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(5);
        assertEquals(app.getString(R.string.about_app_title_item_train_position), ((TextView) h.itemView.findViewById(R.id.text_item)).getText().toString());
        assertNotNull(rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_item));
        h.itemView.performClick();
        TutorialActivity tut = startNext(about, TutorialActivity.class);
        assertNotNull(tut);
    }
}
