package jp.co.torverel.sotetsulineapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import jp.co.torverel.sotetsulineapplication.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splash() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); }
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(jp.co.torverel.sotetsulineapplication.activity.webview.WebViewUserPolicyActivity.class.getName(), next.getComponent().getClassName());
    }
}
