/*
 * Shows one push message in full once the SDK base class delivers it to onInitialized. It sets the
 * layout and toolbar, logs the screen with the message id and marks the message read. It then
 * fills in the title plus either a plain text view or a web view, depending on the content type.
 * An open-URL toolbar text is shown when the message carries a URL, and tapping it logs the tap
 * and opens the URL. Links inside HTML content are routed to the app's custom scheme handler. Back
 * opens the SDK message list.
 */
package jp.co.torverel.sotetsulineapplication.popinfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.CustomSchemeUtil;
import jp.iridge.popinfo.sdk.PopinfoMessageProvider;
import jp.iridge.popinfo.sdk.PopinfoUiUtils;
import jp.iridge.popinfo.sdk.PopinfoUtils;
import jp.iridge.popinfo.sdk.baseui.PopinfoBaseMessageView;
import jp.iridge.popinfo.sdk.data.PopinfoMessage;
import jp.iridge.popinfo.sdk.exception.InvalidArgumentException;

public class ExPopinfoMessageView extends PopinfoBaseMessageView implements View.OnClickListener {
    /**
     * Stays empty until a message has been shown, so onResume logs nothing before that.
     */
    private String messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialized(PopinfoMessage message) {

        // With no message nothing is laid out, and the screen stays empty.
        if (message == null) {
            return;
        }
        this.setupDefautLayout();
        this.setupDefaultWidgets(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(this.messageId))
            AnalyticsUtil.logFormattedScreen(this, "PUSH_DETAIL_%s", this.messageId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opens the SDK's list screen before finishing, so back from a detail leads to the list.
        PopinfoUiUtils.showPopinfoList(this);
        this.finish();
    }

    private void setupDefautLayout() {
        this.setContentView(R.layout.popinfo_message_view);
        App.setupToolbar(this, findViewById(R.id.toolbar));
        this.findViewById(R.id.toolbar).setOnClickListener(this);
    }

    private void setupDefaultWidgets(PopinfoMessage message) {

        String id = String.valueOf(message.id);
        AnalyticsUtil.logFormattedScreen(this, "PUSH_DETAIL_%s", id);
        this.messageId = id;

        // Sets the read flag to 1, the value the list adapter treats as read, so the row is no
        // longer bold when the list is shown again.
        PopinfoMessageProvider.updateReadFlag(this.getApplicationContext(), String.valueOf(message.id), 1);

        final long informationId = message.id;
        String title = message.title;
        String content = message.content;
        String contentType = message.contentType;

        TextView titleView = this.findViewById(R.id.popinfo_message_title);
        titleView.setText(title);

        // text/plain
        TextView messageView = this.findViewById(R.id.popinfo_message);
        // Plain text is shown when the content type is text/plain or empty; TextUtils.isEmpty also
        // treats null as empty.
        messageView.setVisibility(View.GONE);
        if (TextUtils.equals(contentType, "text/plain") || TextUtils.isEmpty(contentType)) {
            messageView.setText(content);
            messageView.setVisibility(View.VISIBLE);
        }

        // text/html
        WebView htmlView = this.findViewById(R.id.popinfo_html_message);
        // HTML content goes to the web view; any other content type leaves both views hidden, so
        // only the title shows.
        htmlView.setVisibility(View.GONE);
        if (TextUtils.equals(contentType, "text/html")) {
            this.setupDefaultWebView(htmlView, message);
        }

        TextView openUrlView = this.findViewById(R.id.text_right_2);

        final String url = message.url;
        // Made visible only for a non-negative id and a non-empty URL.
        if (informationId >= 0 && !TextUtils.isEmpty(url)) {
            openUrlView.setVisibility(View.VISIBLE);
        }

        openUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AnalyticsUtil.Event event = AnalyticsUtil.Event.PUSH_DETAIL_TAP_OPEN_URL;
                    // The message id is logged as the event category before the URL is opened.
                    event.formatCategory(String.valueOf(informationId));
                    AnalyticsUtil.logEvent(event);
                    // An InvalidArgumentException from openUrl is caught and dropped, so a
                    // rejected URL does nothing on tap.
                    PopinfoUiUtils.openUrl(ExPopinfoMessageView.this, url, informationId);
                } catch (InvalidArgumentException e) {
                }
            }
        });

        ImageView iconView = this.findViewById(R.id.popinfo_message_icon);
        // The icon view is optional in the layout.
        if (iconView != null) {
            String icon = message.icon;
            PopinfoUtils.setIcon(this, iconView, icon);
        }
    }

    private void setupDefaultWebView(WebView webView, PopinfoMessage message) {

        String content = message.content;

        PopinfoBaseMessageView.PopinfoMessageWebViewClient wvc;
        wvc = new PopinfoBaseMessageView.PopinfoMessageWebViewClient() {
            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                // links are always handled by the app's own scheme handling
                CustomSchemeUtil.handleUri(App.getInstance().getApplicationContext(), Uri.parse(url));
                // Returning true stops the web view from navigating itself; the base client's
                // return value is discarded.
                return true;
            }
        };

        // The base helper configures the view with the message content and returns the view to
        // use, and the custom client is set on that returned view.
        webView = super.setPopinfoMessageWebViewSettings(webView, content);
        webView.setWebViewClient(wvc);
    }

    @Override
    public void onClick(View view) {
        // Only the left toolbar icon is handled, as back.
        if (view.getId() == R.id.icon_left_1) {
            this.onBackPressed();
        }
    }
}
