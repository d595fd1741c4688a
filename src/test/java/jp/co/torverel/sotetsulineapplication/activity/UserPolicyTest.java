/*
 * Walks the terms screen that a fresh start-up opens. The accept button stays disabled until the
 * WebView's page finishes, and retry reloads the page. Accept saves consent and finishes with
 * RESULT_OK only once the check box is ticked. A second terms screen, launched from the same
 * intent and cancelled, finishes with RESULT_CANCELED and leaves consent unset, and the splash
 * finishes when it receives that result.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.webview.WebViewUserPolicyActivity;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

/** J2: the terms of use screen the start-up opens on a fresh install. */
public class UserPolicyTest extends AppTestSupport {

    @Test
    public void acceptSavesConsentOnlyWhenTickedAndCancelCloses() {
        SplashActivity splash = launch(SplashActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        WebViewUserPolicyActivity terms = startNext(splash, WebViewUserPolicyActivity.class);
        View accept = terms.findViewById(R.id.text_accept);
        assertFalse(accept.isEnabled());
        WebView web = terms.findViewById(R.id.webview);
        // The shadow WebView loads no page, so onPageFinished is called by hand with the last
        // loaded URL, as a finished load would call it.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(accept.isEnabled());

        terms.findViewById(R.id.text_retry).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // Without the tick, accept neither finishes the screen nor saves consent.
        accept.performClick();
        assertFalse(terms.isFinishing());
        assertFalse(TorverelPreferenceManager.getInstance().isPermitTutorialUserPolicy());
        terms.findViewById(R.id.check_accept).performClick();
        accept.performClick();
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        assertTrue(TorverelPreferenceManager.getInstance().isPermitTutorialUserPolicy());

        // Consent is cleared so that the second screen's outcome can be read on its own.
        TorverelPreferenceManager.getInstance().setPermitTutorialUserPolicy(false);
        WebViewUserPolicyActivity again = launch(WebViewUserPolicyActivity.class, terms.getIntent());
        WebView againWeb = again.findViewById(R.id.webview);
        shadowOf(againWeb).getWebViewClient().onPageFinished(againWeb, shadowOf(againWeb).getLastLoadedUrl());
        // Accept is tapped without the tick and has no effect; cancel then closes the screen.
        again.findViewById(R.id.text_accept).performClick();
        again.findViewById(R.id.text_cancel).performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertFalse(TorverelPreferenceManager.getInstance().isPermitTutorialUserPolicy());
        // The cancelled result is handed back to the splash, which finishes instead of going on
        // with the start-up.
        shadowOf(splash).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), null);
        assertTrue(splash.isFinishing());
    }
}
