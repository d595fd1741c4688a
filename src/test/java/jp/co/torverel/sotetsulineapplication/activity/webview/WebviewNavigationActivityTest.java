/*
 * Checks that the WebView screen's backward and forward buttons track its page history. The
 * activity is opened with a route-map address in the "url" extra, follows a link to a second
 * allowed page, then steps back with the backward button. The enabled state of both buttons is
 * read after each page load.
 */
package jp.co.torverel.sotetsulineapplication.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;

public class WebviewNavigationActivityTest extends AppTestSupport {

    @Test
    public void backwardReturnsToTheFirstPage() {
        String first = "https://www.railapp.example/lines/main/route_map";
        String second = "https://www.railapp.example/stations/01";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewNavigationActivity.class);
        intent.putExtra("url", first);
        WebviewNavigationActivity activity = launch(WebviewNavigationActivity.class, intent);
        WebView webView = activity.findViewById(R.id.webview);
        View backward = activity.findViewById(R.id.image_backward);
        View forward = activity.findViewById(R.id.image_forward);
        loadPage(webView, first);
        // With one page in the history there is nothing to go back to, so backward is disabled.
        assertFalse(backward.isEnabled());

        // a link to a white-listed host stays in the WebView, which loads it
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, second));
        loadPage(webView, second);
        assertTrue(backward.isEnabled());
        assertFalse(forward.isEnabled());

        backward.performClick();
        // Going back does not call the WebView client here, so the test reports the finished page
        // itself before it reads the buttons.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        assertEquals(first, webView.getUrl());
        assertFalse(backward.isEnabled());
        assertTrue(forward.isEnabled());
    }
}
