/*
 * Checks how WebViewCommonActivity handles links and its location button. openPage builds the
 * screen with a Robolectric controller, keeps the activity, its WebView and WebViewClient in
 * fields, and loads the start page. The tests feed URLs to shouldOverrideUrlLoading and read what
 * the activity starts. pageWithLocationButton lets the page ask for the location button and taps
 * it, which adds a "location_checker" fragment. The tests then drive the lifecycle, recreate the
 * screen, or simulate a GPS fix and read the script run on the page.
 */
package jp.co.torverel.sotetsulineapplication.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

public class WebViewCommonActivityTest extends AppTestSupport {

    private static final String PAGE = "https://www.railapp.example/stations/near";

    /**
     * Set by openPage, which each test calls before using them.
     */
    private WebViewCommonActivity activity;
    private WebView webView;
    private WebViewClient client;

    private ActivityController<WebViewCommonActivity> openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewCommonActivity.class);
        intent.putExtra("url", PAGE);
        // setup() runs the lifecycle up to resume, and idling the main looper runs the work it
        // posted before any view is read.
        ActivityController<WebViewCommonActivity> controller = Robolectric.buildActivity(WebViewCommonActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
        client = shadowOf(webView).getWebViewClient();
        loadPage(webView, PAGE);
        return controller;
    }

    @Test
    public void linkToAHostOffTheWhiteListOpensTheBrowser() {
        openPage();
        // The link returns true and goes to the browser as ACTION_VIEW with the same URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example.org/news"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/news", browser.getDataString());
    }

    @Test
    public void partnerLinkOpensTheStorePageOrThePartnerApp() {
        openPage();
        // The link names a partner scheme and the train id T123; the trailing 45 appears in
        // neither target below.
        String link = "torverel-app://out/odakyuapp/T123/45";
        assertTrue(client.shouldOverrideUrlLoading(webView, link));
        // With the partner app not installed, the link opens the store page for its package.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.partner.odakyu",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Installing a PackageInfo with that package name makes the shadow package manager report
        // the app. The same link then opens the partner app with the train id.
        PackageInfo partner = new PackageInfo();
        partner.packageName = "com.example.partner.odakyu";
        shadowOf(activity.getPackageManager()).installPackage(partner);
        assertTrue(client.shouldOverrideUrlLoading(webView, link));
        assertEquals("odakyuapp://trainposition?train=T123", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void mailAndPhoneLinksWithoutAnAppForThemLeaveThePageOpen() {
        // With checkActivities on, starting an intent that no activity resolves throws, as it
        // would for these mailto and tel links. The screen must handle that and stay open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openPage();
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@railapp.example"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0120000000"));
        assertFalse(activity.isFinishing());
    }

    /** Opens the page with its location button, as the page asks for it, and returns the screen's controller. */
    private ActivityController<WebViewCommonActivity> pageWithLocationButton() {
        ActivityController<WebViewCommonActivity> controller = openPage();
        client.shouldOverrideUrlLoading(webView, "rail-app://navigation?title=Near&location=true");
        activity.<TorverelToolbar>findViewById(R.id.toolbar).getRight1View().performClick();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void locationCheckThatTimesOutInTheBackgroundEndsWhenTheScreenReturns() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted and only GPS is enabled, so the check has to wait for a GPS fix
        // that never comes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        TorverelPreferenceManager.getInstance().setPermitLocationNotHigh(true);
        ActivityController<WebViewCommonActivity> controller = pageWithLocationButton();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("location_checker"));

        // The screen is put in the background and 31 seconds of main-looper time pass without a
        // fix. On return, the checker and its progress dialog must both be gone.
        controller.pause().stop();
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("location_checker"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("location_progress_dialog"));
    }

    @Test
    public void permissionRequestGoesOnAfterTheScreenIsRecreated() {
        // No permission is granted here, so the checker shows its rationale dialog as its child
        // "default".
        ActivityController<WebViewCommonActivity> controller = pageWithLocationButton();
        // After recreation, the checker and its dialog are found on the new activity. Its positive
        // button still leads to the permission request, which Robolectric records as a started
        // intent.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        Fragment checker = controller.get().getSupportFragmentManager().findFragmentByTag("location_checker");
        DialogFragment rationale = (DialogFragment) checker.getChildFragmentManager().findFragmentByTag("default");
        rationale.getDialog().findViewById(R.id.text_positive).performClick();
        ShadowLooper.idleMainLooper();
        Intent request = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
    }

    @Test
    public void locationButtonSendsTheDevicePositionToThePage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // Google Play services' location settings check cannot run here; the app's own fallback is
        // GPS through LocationManager, taken once the user has declined high accuracy there.
        TorverelPreferenceManager.getInstance().setPermitLocationNotHigh(true);
        openPage();

        // the page asks for the location button
        assertTrue(client.shouldOverrideUrlLoading(webView, "rail-app://navigation?title=Near&location=true"));
        // The navigation link shows the button but starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.<TorverelToolbar>findViewById(R.id.toolbar).getRight1View().performClick();
        ShadowLooper.idleMainLooper();
        // The page receives only the latitude and longitude, printed as set; the fix's accuracy
        // and time are not part of the script.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.4657);
        location.setLongitude(139.6223);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        ShadowLooper.idleMainLooper();
        assertEquals("locateStation(35.4657, 139.6223)", shadowOf(webView).getLastEvaluatedJavascript());

        // a next page that shows only the reload button is reloaded, not asked to run its script
        loadPage(webView, "https://www.railapp.example/lines/3/route_map");
        activity.<TorverelToolbar>findViewById(R.id.toolbar).getRight2View().performClick();
        // One reload and an unchanged last script show that the second right button reloaded the
        // page and ran nothing on it.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals("locateStation(35.4657, 139.6223)", shadowOf(webView).getLastEvaluatedJavascript());
    }
}
