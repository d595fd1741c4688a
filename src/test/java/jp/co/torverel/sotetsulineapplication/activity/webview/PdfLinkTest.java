/*
 * Confirms that a .pdf link opened in WebViewCommonActivity is downloaded and handed to a viewer.
 * A local HttpServer serves one PDF under /docs/ and answers 404 for any other path.
 * openAndConfirm passes the link to the WebViewClient, waits for the confirmation dialog that the
 * "pdf_fragment" fragment holds as child "default", and taps its positive button. The test then
 * checks the viewer intent and the cached file, or, for the missing file, that the loading view
 * and the fragment are gone and nothing is started.
 */
package jp.co.torverel.sotetsulineapplication.activity.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.AppTestSupport;
import jp.co.torverel.sotetsulineapplication.R;

/** J11: a .pdf link in an in-app page, confirmed, is downloaded into the cache and opened in a PDF viewer. */
public class PdfLinkTest extends AppTestSupport {
    /**
     * The local file server, created in the test and stopped after it.
     */
    private HttpServer files;

    @After
    public void stopFiles() {
        files.stop(0);
    }

    @Test
    public void confirmedPdfIsDownloadedAndShownAndARefusedOneEndsInError() throws Exception {
        // These bytes must come back unchanged in the cached file.
        byte[] pdf = "%PDF-1.4 guide".getBytes(StandardCharsets.US_ASCII);
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", ex -> {
            boolean found = ex.getRequestURI().getPath().equals("/docs/guide.pdf");
            // A length of -1 makes HttpServer send the 404 with no body.
            ex.sendResponseHeaders(found ? 200 : 404, found ? pdf.length : -1);
            if (found) {
                ex.getResponseBody().write(pdf);
            }
            ex.close();
        });
        files.start();
        String base = "http://127.0.0.1:" + files.getAddress().getPort() + "/docs/";
        Intent intent = new Intent(App.getInstance(), WebViewCommonActivity.class);
        intent.putExtra("url", "https://www.railapp.example/entertainment");
        WebViewCommonActivity activity = launch(WebViewCommonActivity.class, intent);
        WebView webView = activity.findViewById(R.id.webview);

        openAndConfirm(activity, webView, base + "guide.pdf");
        Intent viewer = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // the viewer's uri names, through the app's FileProvider, the downloaded file in the cache
        try (Cursor c = activity.getContentResolver().query(viewer.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            File file = new File(new File(activity.getCacheDir(), "pdf"), c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertArrayEquals(pdf, Files.readAllBytes(file.toPath()));
        }
        // Once the viewer is started, the progress view is removed.
        assertNull(activity.findViewById(R.id.progress_root));

        // a refused download: onPdfError takes the loading away and nothing is opened
        openAndConfirm(activity, webView, base + "missing.pdf");
        // The error arrives after the request fails, so the test waits for the progress view to
        // go.
        waitUntil(() -> activity.findViewById(R.id.progress_root) == null);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pdf_fragment"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Follows the link as the WebView would and taps the positive button of the app's confirmation. */
    private static void openAndConfirm(WebViewCommonActivity activity, WebView webView, String url) {
        // A true result means the app handles the link itself instead of the WebView loading it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        // A one-element array lets the polling lambda hand the found dialog out.
        DialogFragment[] dialog = new DialogFragment[1];
        waitUntil(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentByTag("pdf_fragment");
            dialog[0] = f == null ? null : (DialogFragment) f.getChildFragmentManager().findFragmentByTag("default");
            // The wait ends only once the dialog itself exists, not just its fragment, because its
            // views are read next.
            return dialog[0] != null && dialog[0].getDialog() != null;
        });
        dialog[0].getDialog().findViewById(R.id.text_positive).performClick();
        // The progress view appears as soon as the positive button is tapped, before the download
        // ends.
        assertNotNull(activity.findViewById(R.id.progress_root));
    }
}
