/*
 * Drives push messages end to end: push() hands a data bundle to the app's Firebase messaging
 * service, which stores the message and starts activities that nextStartedByApp waits for. The
 * first test follows a plain push into its popup and on to the message screen. The second fills
 * the inbox with two pushes, opens the newer HTML one and follows its custom-scheme link. The
 * third opens the profile form from the top screen's drawer and watches it close; read state is
 * judged throughout by the bold title font.
 */
package jp.co.torverel.sotetsulineapplication.popinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.SplashActivity;
import jp.co.torverel.sotetsulineapplication.activity.TopActivity;
import jp.co.torverel.sotetsulineapplication.service.MyFirebaseMessagingService;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.iridge.popinfo.sdk.PopinfoUtils;

/** Push messages: arrival and popup (J19), the inbox (J20), the profile form (J21). */
public class PopinfoTest extends AppTestSupport {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Hands a push with these data values to the app's messaging service, as Firebase does. */
    private static void push(String... data) {
        // Arguments alternate key and value; for example, push("title", "a", "content", "b") gives
        // two entries. An odd count throws ArrayIndexOutOfBoundsException at the last key.
        Bundle b = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            b.putString(data[i], data[i + 1]);
        }
        // A fresh service is built and created for each push, then given the message directly.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(b));
    }

    private Intent nextStartedByApp() {
        // A one-slot array holds the result because the lambda can only capture effectively final
        // locals; waitUntil repeats the lambda until an activity start appears.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static boolean bold(TextView text) {
        // A null typeface counts as not bold; otherwise the BOLD bit of its style decides.
        return text.getTypeface() != null && (text.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void pushIsStoredAndOpensPopup() {
        push("title", "運休のお知らせ", "content", "本文");

        // The push is stored as one unread message before any screen is opened.
        assertEquals(1, PopinfoUtils.getUnreadMessagesCount(app));
        Intent popupIntent = nextStartedByApp();
        assertEquals(ExPopinfoPopup.class.getName(), popupIntent.getComponent().getClassName());
        ExPopinfoPopup popup = launch(ExPopinfoPopup.class, popupIntent);
        assertEquals("運休のお知らせ", ((TextView) popup.findViewById(R.id.message)).getText().toString());

        // Tapping show opens the message screen and closes the popup.
        popup.findViewById(R.id.show).performClick();
        assertEquals(ExPopinfoMessageView.class.getName(), nextStarted(popup).getComponent().getClassName());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void inboxListsUnreadAndOpenedMessageIsReadWithLinksThroughSchemes() {
        push("title", "お知らせ1", "content", "本文");
        // The second push is HTML with a link in the app's own scheme. Both pushes start popups,
        // which the next line clears so later checks see only the activity the link starts.
        push("title", "お知らせ2", "content_type", "text/html", "content", "<a href=\"torverel-app://home\">トップへ</a>");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        ActivityController<ExPopinfoList> controller = Robolectric.buildActivity(ExPopinfoList.class, new Intent(app, ExPopinfoList.class)).setup();
        ExPopinfoList inbox = controller.get();
        ListView list = inbox.findViewById(R.id.popinfo_list);
        // The list fills after setup, so the test waits for both rows.
        waitUntil(() -> list.getChildCount() == 2);
        TextView newest = list.getChildAt(0).findViewById(R.id.popinfo_list_title);
        // The newest message comes first and is bold because it is unread.
        assertEquals("お知らせ2", newest.getText().toString());
        assertTrue(bold(newest));

        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        ExPopinfoMessageView message = startNext(inbox, ExPopinfoMessageView.class);
        assertEquals("お知らせ2", ((TextView) message.findViewById(R.id.popinfo_message_title)).getText().toString());
        // Opening message 2 marks it read, leaving 1 of 2 unread.
        assertEquals(1, PopinfoUtils.getUnreadMessagesCount(app));
        WebView html = message.findViewById(R.id.popinfo_html_message);
        assertEquals(View.VISIBLE, html.getVisibility());
        // The HTML body is loaded as data with a base URL, link included.
        assertTrue(shadowOf(html).getLastLoadDataWithBaseURL().data.contains("torverel-app://home"));

        // The client handles the torverel-app link itself by returning true, and the app starts
        // the top screen.
        assertTrue(shadowOf(html).getWebViewClient().shouldOverrideUrlLoading(html, "torverel-app://home"));
        assertEquals(TopActivity.class.getName(), nextStartedByApp().getComponent().getClassName());

        // Pausing and resuming the inbox redraws it, so the first row loses bold while the second,
        // unopened row keeps it.
        controller.pause().resume();
        waitUntil(() -> !bold(list.getChildAt(0).findViewById(R.id.popinfo_list_title)));
        assertTrue(bold(list.getChildAt(1).findViewById(R.id.popinfo_list_title)));
    }

    @Test
    public void drawerItemShowsProfileFormThatClosesAtItsEnd() {
        // A stored line with My Station 1 and the top tutorial flag set let start-up reach the top
        // screen.
        storeLinesAndMyStation(1, 1, "up");
        TorverelPreferenceManager.getInstance().setTutorialTop(true);
        TopActivity top = startUpToTop(new Intent(app, SplashActivity.class));
        top.findViewById(R.id.icon_left_1).performClick();
        // The drawer opens on the main looper, which is run before its rows are searched.
        ShadowLooper.idleMainLooper();
        rowWithText(top.findViewById(R.id.recycler_navigation), top.getString(R.string.navigation_user_setting)).performClick();
        ExPopinfoSegment form = startNext(top, ExPopinfoSegment.class);

        WebView webView = form.findViewById(R.id.webview_segment);
        // The form loads its page as data, and the loading view shows until that page finishes.
        waitUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertEquals(View.VISIBLE, form.findViewById(R.id.loading).getVisibility());
        // Finishing the page at the asset base shows the WebView and hides the loading view, while
        // the form stays open.
        loadPage(webView, "file:///android_asset/");
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.loading).getVisibility());
        assertFalse(form.isFinishing());

        // The client takes a link to end.html by returning true, and the form closes.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/end.html?gender=male"));
        assertTrue(form.isFinishing());
    }
}
