/*
 * Covers how the start-up reacts to the version headers and errors of the lines request, and the
 * version comparison behind that. Each start-up launches SplashActivity against the ApiServer's
 * header fields or a throwaway HttpServer and answers the dialog that appears. It then checks
 * whether the splash finishes, what it starts, and whether any lines reached LineDao.
 * startUpAgainstError points the base URL system property at its own server and stops that server
 * in finally.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.util.ApplicationUtil;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

/** J3: the version headers of the lines answer gate the start-up (the app is 1.0.0). */
public class VersionGateTest extends AppTestSupport {

    @Test
    public void disabledAndRequiredVersionLeaveAndRecommendedCanBeSkipped() {
        Context app = RuntimeEnvironment.getApplication();
        // Consent is already stored, so the start-up goes past the terms screen to the lines
        // request.
        TorverelPreferenceManager.getInstance().setPermitTutorialUserPolicy(true);

        // x-app-disabled comes before a required update and only ends the start-up.
        server.appDisabled = "true";
        server.requiredAppVersion = "1.0.1";
        SplashActivity splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        // Even with a required version above 1.0.0, only dialog 12 shows. After it the splash
        // finishes, starts nothing and stores no lines.
        clickDialog(splash, 12, true);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(LineDao.get().findAll(null).isEmpty());

        // With the disabled flag off, the required 1.0.1 is above the app's 1.0.0, so dialog 10
        // shows. Its positive button opens the store page for this package, and no lines are
        // stored.
        server.appDisabled = "false";
        splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        clickDialog(splash, 10, true);
        assertTrue(splash.isFinishing());
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted(splash).getDataString());
        assertTrue(LineDao.get().findAll(null).isEmpty());

        // A required version equal to the app's passes. The recommended 1.1.0 is higher and brings
        // dialog 11, whose negative answer lets the start-up go on to the tutorial with the lines
        // stored.
        server.requiredAppVersion = "1.0.0";
        server.recommendedAppVersion = "1.1.0";
        splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        clickDialog(splash, 11, false);
        assertFalse(splash.isFinishing());
        startNext(splash, TutorialActivity.class);
        assertFalse(LineDao.get().findAll(null).isEmpty());
    }

    /** A start-up whose lines request the server answers with this error; without stored lines it ends in dialog 13. */
    private void startUpAgainstError(String contentType, String body, String lastModified) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", ex -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("content-type", contentType);
            if (lastModified != null) {
                ex.getResponseHeaders().set("last-modified", lastModified);
            }
            // Every request gets status 500 with the given headers and body. The length is the
            // UTF-8 byte count, not the character count.
            ex.sendResponseHeaders(500, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        broken.start();
        System.setProperty("api.base.url", "http://127.0.0.1:" + broken.getAddress().getPort());
        try {
            SplashActivity splash = launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
            clickDialog(splash, 13, true);
            // After dialog 13, the failed sync is recorded in the preferences.
            assertTrue(TorverelPreferenceManager.getInstance().isLinesSyncFailed());
        } finally {
            broken.stop(0);
        }
    }

    @Test
    public void serverErrorWithoutLastModifiedOrWithAnUnreadableJsonBodyEndsInTheNoDataDialog() throws Exception {
        TorverelPreferenceManager.getInstance().setPermitTutorialUserPolicy(true);
        // The first case sends no last-modified header. The second sends one, but with a JSON
        // content type over an HTML body that cannot be parsed as JSON.
        startUpAgainstError("text/html", "<html>Service Unavailable</html>", null);
        startUpAgainstError("application/json", "<html>Service Unavailable</html>", "1700000000");
    }

    @Test
    public void versionsCompareByNumberWithMissingPartsAsZero() {
        assertEquals(1, ApplicationUtil.compareVersions("1.10.0", "1.9.9"));
        assertEquals(-1, ApplicationUtil.compareVersions("1.9.9", "1.10.0"));
        assertEquals(1, ApplicationUtil.compareVersions("1.1", "1.0.9"));
        assertEquals(-1, ApplicationUtil.compareVersions("1.0.0", "1.0.0.1"));
        assertEquals(0, ApplicationUtil.compareVersions("1.0", "1.0.0"));
        assertEquals(1, ApplicationUtil.compareVersions("1.0.1", "1"));
    }
}
