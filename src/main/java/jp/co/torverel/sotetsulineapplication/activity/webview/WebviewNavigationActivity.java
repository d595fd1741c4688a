/*
 * Adds backward and forward buttons to the common web screen and updates their enabled state from
 * the WebView history after every finished load. The hardware back key steps back through history
 * and closes the screen only when there is no history left. The toolbar back button always closes
 * the screen.
 */
package jp.co.torverel.sotetsulineapplication.activity.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.fragment.LocationCheckerFragment;
import jp.co.torverel.sotetsulineapplication.util.Logger;

/**
 * Web view activity with backward and forward navigation buttons.
 */
public class WebviewNavigationActivity extends WebViewCommonActivity
        implements LocationCheckerFragment.OnLocationCheckCallback {

    private void updateNavButtons() {
        // Called after each finished page so the buttons match the new history.
        binding.imageBackward.setEnabled(canGoBack());
        binding.imageForward.setEnabled(canGoForward());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.layoutNavigation.setVisibility(View.VISIBLE);
        // Both buttons start disabled because nothing is in the history until the first load
        // finishes.
        binding.imageBackward.setEnabled(false);
        binding.imageForward.setEnabled(false);
        binding.imageBackward.setOnClickListener(this);
        binding.imageForward.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, and then these two ids are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_backward:
                goBackOrFinish();
                break;
            case R.id.image_forward:
                goForward();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // goBackOrFinish here only steps back, so closing the screen when there is no history is
        // done in this method.
        if (canGoBack()) {
            goBackOrFinish();
        } else {
            finish();
        }
    }

    public void goForward() {
        Logger.logDebug("railline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        if (canGoForward()) {
            binding.webView.goForward();
        }
    }

    @Override
    public void goBackOrFinish() {
        Logger.logDebug("railline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        // With no history this does nothing, so the backward button does nothing on the first
        // page.
        if (canGoBack()) {
            binding.webView.goBack();
        }
    }

    @Override
    protected void setBackToolbarButton() {
        // Replaces the base back listener, which onPageLoadStarted applies again on each load,
        // with one that always finishes regardless of history or launch flags.
        getToolbar().setSkinLeft1Image(R.string.skin_toolbar_back);
        getToolbar().getLeft1View().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                finish();
            }
        });
    }

    @Override
    protected void handlePageFinished(WebView webView, String url) {
        super.handlePageFinished(webView, url);
        // Update Nav buttons
        updateNavButtons();
    }
}
