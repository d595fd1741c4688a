/*
 * Fetches the SDK's segment form as HTML text and shows it in a JavaScript-enabled web view, with
 * a loading view until the page finishes. A null fetch result shows the base class's error dialog
 * instead. Status bar styling depends on the platform level: a white bar below Android M, light
 * mode from M on.
 */
package jp.co.torverel.sotetsulineapplication.popinfo;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.jaeger.library.StatusBarUtil;

import jp.co.torverel.sotetsulineapplication.R;
import jp.iridge.popinfo.sdk.PopinfoUtilsAsync;
import jp.iridge.popinfo.sdk.baseui.PopinfoBaseSegment;
import jp.iridge.popinfo.sdk.callback.PopinfoAsyncCallback;

public class ExPopinfoSegment extends PopinfoBaseSegment {

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Dark status bar icons exist only from Android M, so earlier versions get a white bar
		// instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			StatusBarUtil.setColor(this, ContextCompat.getColor(this, android.R.color.white), 35);
		} else {
			StatusBarUtil.setLightMode(this);
		}

		this.setContentView(R.layout.popinfo_segment);
		PopinfoUtilsAsync.getSegmentForm(this, new PopinfoAsyncCallback<String>() {
			@Override
			public void onResponse(String result) {
				if (result == null) {
					showSegmentErrorDialog();
				} else {
					setupSegmentFormView(result);
				}
			}
		});
	}

	private void setupSegmentFormView(String data) {
		WebView webView = this.findViewById(R.id.webview_segment);
		webView.getSettings().setJavaScriptEnabled(true);
		// With caching off, the form content is never reused from an earlier load.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// The loading view hides and the web view appears only once the page has finished.
				findViewById(R.id.loading).setVisibility(View.GONE);
				view.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				super.shouldOverrideUrlLoading(view, url);

				if (!TextUtils.equals(url, "end.html")) {
					finish();
				}
				// Returning true keeps every link out of the web view itself.
				return true;
			}
		});

		super.loadData(this, webView, data);
	}
}
