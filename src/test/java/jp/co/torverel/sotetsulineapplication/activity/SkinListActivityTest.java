/*
 * Checks that SkinListActivity lists the skins, and that a confirmed choice both changes the
 * stored skin code and restyles the TopActivity that is already open. The toolbar's news view is
 * detached and re-added before the change, so the test also covers views that re-enter the
 * hierarchy. Answering the dialog with false leaves the code at default; only the true answer
 * applies night.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

/** J16: the skins of the assets are listed; a confirmed one is stored and re-skins the open top screen. */
public class SkinListActivityTest extends AppTestSupport {

    @Test
    public void confirmedSkinIsStoredAndReskinsOpenScreens() {
        storeLinesAndMyStation(1, 1, "up");
        TorverelPreferenceManager.getInstance().setTutorialTop(true);
        TopActivity top = startUpToTop(new Intent(App.getInstance(), SplashActivity.class));
        // a skin view taken off the screen and put back, as a list does with its rows, follows skin changes too
        ImageView news = (ImageView) top.<TorverelToolbar>findViewById(R.id.toolbar).getRight1View();
        ViewGroup bar = (ViewGroup) news.getParent();
        int index = bar.indexOfChild(news);
        // Re-adding the view at the same index keeps the toolbar layout, but the view is detached
        // and attached again, as a recycled list row is.
        bar.removeView(news);
        bar.addView(news, index);
        SkinListActivity skins = launch(SkinListActivity.class, new Intent(top, SkinListActivity.class));
        ListView list = skins.findViewById(R.id.list_skin);
        assertEquals(2, list.getChildCount());
        assertEquals("スタンダード", ((TextView) list.getChildAt(0).findViewById(R.id.skin_name)).getText().toString());
        assertEquals("ナイト", ((TextView) list.getChildAt(1).findViewById(R.id.skin_name)).getText().toString());

        list.getChildAt(1).findViewById(R.id.frame_apply).performClick();
        // Answering the confirm dialog with false must leave the stored code at default.
        clickDialog(skins, 1, false);
        assertEquals("default", TorverelPreferenceManager.getInstance().getSkinCode());

        list.getChildAt(1).findViewById(R.id.frame_apply).performClick();
        clickDialog(skins, 1, true);
        assertEquals("night", TorverelPreferenceManager.getInstance().getSkinCode());
        // The open top screen's tab layout takes the night background color, read here as a
        // ColorDrawable.
        assertEquals(ContextCompat.getColor(top, R.color.skin_night_sliding_layout_bg),
                ((ColorDrawable) top.findViewById(R.id.tablayout).getBackground()).getColor());
        // The news icon's drawable is polled until it was created from the night resource, rather
        // than checked once like the background.
        waitUntil(() -> shadowOf(news.getDrawable()).getCreatedFromResId() == R.drawable.skin_night_toolbar_news);
    }
}
