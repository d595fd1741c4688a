package jp.co.torverel.sotetsulineapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;
import jp.co.torverel.sotetsulineapplication.database.DbHelper;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.co.torverel.sotetsulineapplication.activity.SplashActivity;
import jp.co.torverel.sotetsulineapplication.activity.TopActivity;
import jp.co.torverel.sotetsulineapplication.activity.TutorialActivity;
import jp.co.torverel.sotetsulineapplication.model.Tutorial;
import jp.co.torverel.sotetsulineapplication.database.dao.SettingsDao;
import jp.co.torverel.sotetsulineapplication.database.dao.StationDao;
import jp.co.torverel.sotetsulineapplication.net.model.ApiErrorModel;
import jp.co.torverel.sotetsulineapplication.net.model.ApiLinesModel;
import jp.co.torverel.sotetsulineapplication.net.requester.LinesRequester;
import jp.co.torverel.sotetsulineapplication.net.util.CustomCallback;
import jp.co.torverel.sotetsulineapplication.util.StationSync;
import okhttp3.Headers;
import retrofit2.Call;

/**
 * Base of the app's tests: runs the API server stand-in on 127.0.0.1, points the app at it with
 * the api.base.url setting, and helps follow the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer().start();
        System.setProperty("api.base.url", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The next test is a fresh process: the app's singletons must not hand it this test's DB or preferences. */
    @After
    public void forgetSingletons() throws Exception {
        for (Class<?> c : new Class<?>[]{DbHelper.class, TorverelPreferenceManager.class, jp.iridge.popinfo.sdk.PopinfoStore.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            if (f.get(null) instanceof DbHelper) {
                ((DbHelper) f.get(null)).close();
            }
            f.set(null, null);
        }
        // Receivers registered here (SplashActivity's Popinfo receiver) must not hear the next test's broadcasts.
        Field lbm = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        lbm.setAccessible(true);
        lbm.set(null, null);
    }

    /** Runs the main looper (and with it Retrofit's and AsyncTask's callbacks) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the next screen that the activity starts and returns its intent. */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next screen that the activity starts, checks its class and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent intent = nextStarted(from);
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /**
     * Stores the server's lines and stations as the start-up does (LinesRequester, StationSync) and
     * registers the station as a My Station as MyStationRegisterActivty stores it.
     */
    protected static void storeLinesAndMyStation(int lineId, int stationId, String toward) {
        ApiLinesModel[] lines = new ApiLinesModel[1];
        new LinesRequester(App.getInstance()).loadLines(new CustomCallback<ApiLinesModel>() {
            @Override
            public void onSuccess(Call<ApiLinesModel> call, ApiLinesModel model, Headers headers) {
                lines[0] = model;
            }

            @Override
            public void onError(Call<ApiLinesModel> call, int code, ApiErrorModel error, Headers headers) {
                fail("lines: " + code);
            }

            @Override
            public void onException(Call<ApiLinesModel> call, Throwable t) {
                fail("lines: " + t);
            }
        });
        waitUntil(() -> lines[0] != null);
        assertTrue(StationSync.sync(lines[0]));
        StationDao station = StationDao.get().findByStationIdAndLineId(lineId, stationId, null);
        station.setMyStationOrder(StationDao.get().findMaxMyStationOrder() + 1);
        station.setMyStationToward(toward);
        station.save(null);
    }

    /**
     * Runs the start-up from this SplashActivity intent, with the terms, the first tutorial, the push
     * profile form and the push line screens already done, and returns the top screen it opens.
     */
    protected static TopActivity startUpToTop(Intent splash) {
        TorverelPreferenceManager.getInstance().setPermitTutorialUserPolicy(true);
        TorverelPreferenceManager.getInstance().setTutorialLaunch(true);
        TorverelPreferenceManager.getInstance().setPopinfoUser(true);
        TorverelPreferenceManager.getInstance().setPushLaunch(true);
        return startNext(launch(SplashActivity.class, splash), TopActivity.class);
    }

    /** The values of the category's push settings, in their stored order ("1" on, "0" off). */
    protected static String settingValues(String category) {
        StringBuilder s = new StringBuilder();
        for (SettingsDao d : SettingsDao.get().findByCategory(category, null)) {
            s.append(d.getValue());
        }
        return s.toString();
    }

    /** Scrolls the list to the row whose R.id.text_item shows this text and returns the row's view. */
    protected static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            TextView rowText = row.findViewById(R.id.text_item);
            if (rowText != null && text.contentEquals(rowText.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Checks that the screen started the tutorial of this mode for a result, and hands its end back. */
    protected static void endTutorial(Activity from, int mode) {
        Intent tutorial = nextStarted(from);
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(mode, ((Tutorial) tutorial.getSerializableExtra("model")).getMode());
        shadowOf(from).receiveResult(tutorial, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the app's CommonDialogFragment with the request code and taps its positive or negative button. */
    protected static void clickDialog(FragmentActivity activity, int requestCode, boolean positive) {
        DialogFragment[] d = new DialogFragment[1];
        waitUntil(() -> (d[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("default")) != null
                && d[0].getDialog() != null && d[0].requireArguments().getInt("request_code") == requestCode);
        d[0].getDialog().findViewById(positive ? R.id.text_positive : R.id.text_negative).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Does what a WebView does when it navigates to a page, which Robolectric's WebView does not:
     * the page enters the history and the activity's client hears onPageStarted and onPageFinished.
     */
    protected static void loadPage(WebView webView, String url) {
        shadowOf(webView).pushEntryToHistory(url);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
    }
}
