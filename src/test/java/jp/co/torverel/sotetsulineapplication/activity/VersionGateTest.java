package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

/** J3: the version headers of the lines answer gate the start-up (the app is 1.0.0). */
public class VersionGateTest extends AppTestSupport {

    @Test
    public void requiredVersionLeavesAndRecommendedCanBeSkipped() {
        Context app = RuntimeEnvironment.getApplication();
        TorverelPreferenceManager.getInstance().setPermitTutorialUserPolicy(true);

        server.requiredAppVersion = "1.0.1";
        SplashActivity splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        clickDialog(splash, 10, true);
        assertTrue(splash.isFinishing());
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted(splash).getDataString());
        assertTrue(LineDao.get().findAll(null).isEmpty());

        server.requiredAppVersion = "1.0.0";
        server.recommendedAppVersion = "1.1.0";
        splash = launch(SplashActivity.class, new Intent(app, SplashActivity.class));
        clickDialog(splash, 11, false);
        assertFalse(splash.isFinishing());
        startNext(splash, TutorialActivity.class);
        assertFalse(LineDao.get().findAll(null).isEmpty());
    }
}
