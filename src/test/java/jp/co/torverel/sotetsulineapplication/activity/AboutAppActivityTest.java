/*
 * Opens the guide directly and taps its timetable row. It then launches the TutorialActivity that
 * the row starts and steps its pager to check when OK appears and that tapping OK finishes the
 * tutorial.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.model.Tutorial;

/** J4: the app guide lists its rows, a row replays its tutorial, whose last page closes with OK. */
public class AboutAppActivityTest extends AppTestSupport {

    @Test
    public void guideRowReplaysItsTutorial() {
        AboutAppActivity about = launch(AboutAppActivity.class, new Intent(App.getInstance(), AboutAppActivity.class));
        RecyclerView rows = about.findViewById(R.id.recycler_view);
        String[] texts = about.getResources().getStringArray(R.array.app_about_item_text_array);
        // One row for each entry of the guide's string array.
        assertEquals(texts.length, rows.getAdapter().getItemCount());

        rowWithText(rows, about.getString(R.string.about_app_title_item_timetable)).performClick();
        TutorialActivity tutorial = startNext(about, TutorialActivity.class);
        assertEquals(Tutorial.MODE_TIMETABLE, ((Tutorial) tutorial.getIntent().getSerializableExtra("model")).getMode());
        ViewPager pages = tutorial.findViewById(R.id.viewpager);
        // The timetable tutorial has three pages, indexes 0 to 2, so page 2 is the last.
        assertEquals(3, pages.getAdapter().getCount());
        View ok = tutorial.findViewById(R.id.text_ok);
        pages.setCurrentItem(1);
        // Idling lets the pager's page-change handling update OK before its visibility is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, ok.getVisibility());
        pages.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, ok.getVisibility());
        // Checked before the tap, so the later true can only come from the OK click.
        assertFalse(tutorial.isFinishing());
        ok.performClick();
        assertTrue(tutorial.isFinishing());
    }
}
