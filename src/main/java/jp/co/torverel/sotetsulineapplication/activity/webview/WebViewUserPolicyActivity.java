/*
 * Shows the terms page with accept, cancel and retry buttons under it. Accept stays disabled until
 * a page load finishes. Accepting needs the check box ticked and no load error, and then stores
 * the consent and returns RESULT_OK.
 */
package jp.co.torverel.sotetsulineapplication.activity.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

/**
 * 利用規約用のActivity
 */
public class WebViewUserPolicyActivity extends BaseWebViewActivity implements View.OnClickListener {

    @Override
    protected void handlePageFinished(WebView webView, String url) {
        super.handlePageFinished(webView, url);
        binding.textAccept.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.layoutUserPolicyDecide.setVisibility(View.VISIBLE);
        binding.textAccept.setOnClickListener(this);
        binding.textCancel.setOnClickListener(this);
        binding.textAccept.setEnabled(false);
        binding.textRetry.setOnClickListener(this);
        binding.toolbar.setToolbarTile(R.string.title_kiyaku);
        binding.toolbar.setLeft1Image(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_accept:
                if (!binding.checkAccept.isChecked() || errorOccurred) {
                    return;
                }
                // After the consent is saved, the case falls through to cancel so both paths
                // finish the screen; only accept sets RESULT_OK.
                setResult(RESULT_OK);
                TorverelPreferenceManager.getInstance().setPermitTutorialUserPolicy(true);
                // 同意を保存したら閉じる
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_retry:
                reloadPage();
                break;
        }
    }
}
