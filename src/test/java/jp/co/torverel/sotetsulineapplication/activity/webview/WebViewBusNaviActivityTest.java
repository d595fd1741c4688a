/*
 * Covers the favourite routes of the bus search WebView screen. saveFavourite taps the toolbar's
 * second right button, answers the page script's callback with a JSON string, fills the name
 * dialog and confirms. openList taps the first right button and returns the started route list
 * screen. The tests save routes into FavoriteRouteDao, pick one back through the list's result,
 * delete one after its confirmation, and check that the favourite button stays off on a non-route
 * page and once five routes are stored.
 */
package jp.co.torverel.sotetsulineapplication.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.MyBusnaviRouteListActivity;
import jp.co.torverel.sotetsulineapplication.database.dao.FavoriteRouteDao;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

public class WebViewBusNaviActivityTest extends AppTestSupport {

    private static final String ROUTE_A = "https://busnavi.example/wgsys/wgs/route.htm?from=1&to=2";
    private static final String ROUTE_B = "https://busnavi.example/wgsys/wgs/route.htm?from=3&to=4";

    @Test
    public void savesTwoFavouritesPicksOneBackAndDeletesOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewBusNaviActivity.class);
        intent.putExtra("url", ROUTE_A);
        WebViewBusNaviActivity activity = launch(WebViewBusNaviActivity.class, intent);
        WebView webView = activity.findViewById(R.id.webview);
        TorverelToolbar toolbar = activity.findViewById(R.id.toolbar);

        loadPage(webView, ROUTE_A);
        // The page answers with the JSON string "\"Route A\"", and the dialog offers it without
        // the quotes as its preset name.
        assertEquals("Route A", saveFavourite(activity, toolbar, webView, "\"Route A\"", null));
        loadPage(webView, ROUTE_B);
        // The preset is replaced by "Route B", so the stored name is the typed one, not the
        // page's.
        saveFavourite(activity, toolbar, webView, "\"Izumidai - Hongo\"", "Route B");
        List<FavoriteRouteDao> routes = FavoriteRouteDao.get().findAll(null);
        assertEquals(2, routes.size());
        // findAll(null) returns the routes here in the order they were saved.
        assertEquals("Route A", routes.get(0).getName());
        assertEquals(ROUTE_A, routes.get(0).getUrl());
        assertEquals("Route B", routes.get(1).getName());
        assertEquals(ROUTE_B, routes.get(1).getUrl());

        // list button -> pick the first route -> the bus search loads it
        MyBusnaviRouteListActivity list = openList(activity, toolbar);
        ListView rows = list.findViewById(R.id.list_busnavi_route);
        // Picking row 0 finishes the list with RESULT_OK. receiveResult then hands the result
        // intent to the bus screen, which loads that route's URL.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(activity).receiveResult(new Intent(activity, MyBusnaviRouteListActivity.class), Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals(ROUTE_A, shadowOf(webView).getLastLoadedUrl());

        // delete the first route after its confirm
        list = openList(activity, toolbar);
        rows = list.findViewById(R.id.list_busnavi_route);
        // The row's delete icon asks first, and the positive answer to dialog 1 removes the route
        // from both the adapter and the DAO.
        rows.getChildAt(0).findViewById(R.id.image_delete).performClick();
        clickDialog(list, 1, true);
        assertEquals(1, rows.getAdapter().getCount());
        routes = FavoriteRouteDao.get().findAll(null);
        assertEquals(1, routes.size());
        assertEquals(ROUTE_B, routes.get(0).getUrl());
    }

    @Test
    public void favouriteButtonWorksOnRoutePagesBelowFiveRoutesOnly() {
        // Four routes are stored before launch, so one more save reaches five.
        for (int i = 1; i <= 4; i++) {
            FavoriteRouteDao route = FavoriteRouteDao.get();
            route.setName("Route " + i);
            route.setUrl(ROUTE_A + "&n=" + i);
            route.save(null);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewBusNaviActivity.class);
        intent.putExtra("url", ROUTE_A);
        WebViewBusNaviActivity activity = launch(WebViewBusNaviActivity.class, intent);
        WebView webView = activity.findViewById(R.id.webview);
        TorverelToolbar toolbar = activity.findViewById(R.id.toolbar);

        // The search page is not a route page, so the favourite button stays disabled.
        loadPage(webView, "https://busnavi.example/wgsys/wgs/search.htm");
        assertFalse(toolbar.getRight2View().isEnabled());
        loadPage(webView, ROUTE_B);
        saveFavourite(activity, toolbar, webView, "\"Route B\"", null);
        assertEquals(5, FavoriteRouteDao.get().findAll(null).size());
        // At five stored routes, the button is disabled again.
        assertFalse(toolbar.getRight2View().isEnabled());
        // The last script callback is kept so the test can show that a click on the disabled
        // button evaluates no new script.
        ValueCallback<String> asked = shadowOf(webView).getLastEvaluatedJavascriptCallback();
        toolbar.getRight2View().performClick();
        assertSame(asked, shadowOf(webView).getLastEvaluatedJavascriptCallback());
    }

    /**
     * Taps the favourite button, answers the route name script as the page would (a JSON string),
     * names the route (null keeps the preset) and taps OK. Returns the name the dialog offered.
     */
    private static String saveFavourite(WebViewBusNaviActivity activity, TorverelToolbar toolbar, WebView webView, String pageAnswer, String name) {
        // The click makes the page evaluate a script, and its callback is answered here by hand as
        // the page would answer.
        toolbar.getRight2View().performClick();
        shadowOf(webView).getLastEvaluatedJavascriptCallback().onReceiveValue(pageAnswer);
        // The name dialog is shown after the callback, so its fragment is polled for.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("default") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("default");
        EditText edit = dialog.getDialog().findViewById(R.id.edit_text);
        if (name != null) {
            edit.setText(name);
        }
        // The text is read after the optional setText, so the method returns the name that is
        // saved.
        String shown = edit.getText().toString();
        clickDialog(activity, 1, true);
        return shown;
    }

    private MyBusnaviRouteListActivity openList(WebViewBusNaviActivity activity, TorverelToolbar toolbar) {
        toolbar.getRight1View().performClick();
        return startNext(activity, MyBusnaviRouteListActivity.class);
    }
}
