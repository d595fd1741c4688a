/*
 * Bus navigation screen built on the shared WebView navigation screen, with two toolbar buttons.
 * The list button opens the saved-route list, whose chosen URL comes back as an activity result
 * and loads here. The favorite button saves the current route page under a name the user can edit.
 * The favorite button's state is checked again on page start, page finish, resume and after
 * saving, and it is enabled only on the route page while fewer than five routes are stored. Search
 * pages stay hidden while loading until a script hides one element, and then they are shown.
 */
package jp.co.torverel.sotetsulineapplication.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.MyBusnaviRouteListActivity;
import jp.co.torverel.sotetsulineapplication.database.dao.FavoriteRouteDao;
import jp.co.torverel.sotetsulineapplication.fragment.CommonDialogFragment;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.Logger;

/**
 * WebViewのバスナビ画面
 */
public class WebViewBusNaviActivity extends WebviewNavigationActivity implements View.OnClickListener {

    /**
     * Acts only while the button is enabled.
     */
    protected View.OnClickListener listButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.isEnabled()) {
                openRouteList();
            }
        }
    };

    protected View.OnClickListener favoriteButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.isEnabled()) {
                showRegisterDialog();
            }
        }
    };

    private void showRegisterDialog() {
        WebView webView = getWebView();

        // evaluateJavascript returns the innerHTML as a JSON string, so the replace removes its
        // surrounding quotes; for example "\"Route A\"" becomes Route A. Only double quotes are
        // removed, and other escapes stay in the name.
        webView.evaluateJavascript("document.getElementById('routeLayName').innerHTML;", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                final String name = value.replace("\"", "");
                AnalyticsUtil.logScreen(WebViewBusNaviActivity.this, "MY_LINE_REGIST");
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.BUS_INFO_TAP_MY_LINE_RESIST);
                // Request code 1 is matched in onDialogResult, where the edited name is saved.
                new CommonDialogFragment.Builder(WebViewBusNaviActivity.this)
                        .setEditable(true)
                        .setEditPreset(name)
                        .setRequestCode(1)
                        .setTitle(R.string.bus_navi_register_confirm)
                        .setNegativeLabel(android.R.string.cancel)
                        .setPositiveLabel(android.R.string.ok)
                        .setCancelable(false)
                        .show();
            }
        });
    }

    private void updateRegisterButton() {
        // 経路ページ表示中かつ登録数が上限(5件)未満の場合のみ登録可能
        boolean enabled = getWebView().getUrl().startsWith("https://busnavi.example/wgsys/wgs/route.htm")
                && FavoriteRouteDao.get().findAll(null).size() < 5;
        binding.toolbar.getRight2View().setEnabled(enabled);
    }

    private void openRouteList() {
        AnalyticsUtil.logEvent(AnalyticsUtil.Event.BUS_INFO_TAP_MY_LINE_LIST);
        // Request code 2 is matched in onActivityResult, which loads the chosen route's URL.
        startActivityForResult(new Intent(this, MyBusnaviRouteListActivity.class), 2);
    }

    protected void setupListButton() {
        getToolbar().getRight1View().setEnabled(true);
        getToolbar().setSkinRight1Image(R.string.skin_toolbar_list);
        getToolbar().getRight1View().setOnClickListener(listButtonListener);
    }

    protected void setupFavoriteButton() {
        // Starts disabled; updateRegisterButton enables it later if the page and route count
        // allow.
        getToolbar().getRight2View().setEnabled(false);
        getToolbar().setSkinRight2Image(R.string.skin_toolbar_favorite);
        getToolbar().getRight2View().setOnClickListener(favoriteButtonListener);
    }

    @Override
    protected void handlePageFinished(WebView view, String url) {
        super.handlePageFinished(view, url);
        String prefix = "https://busnavi.example/wgsys/wgs/search.htm";
        if (url.startsWith(prefix)) {
            // Hides the first element with class 'external_linkk', then shows the WebView that
            // handlePageStarted made invisible, so the page appears only after that element is
            // hidden.
            String script = "document.getElementsByClassName('external_linkk')[0].style.display='none';";
            getWebView().evaluateJavascript(script, null);
            binding.webView.setVisibility(View.VISIBLE);
            loading.hideLoading();
        }
        updateRegisterButton();
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle additionalData) {
        // お気に入り登録
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            AnalyticsUtil.logEvent(AnalyticsUtil.Event.MY_LINE_RESIST_TAP_OK);
            // The name comes from the dialog's edit field under the key "input_edit_text".
            String name = additionalData.getString("input_edit_text");
            FavoriteRouteDao routeDao = FavoriteRouteDao.get();
            routeDao.setName(name);
            routeDao.setUrl(getWebView().getUrl());
            // The current page URL is saved with the name, and the button is then checked again so
            // that saving the fifth route disables it.
            routeDao.save(null);
            updateRegisterButton();
        }
    }

    @Override
    protected void handlePageStarted(WebView view, String url, Bitmap favicon) {
        super.handlePageStarted(view, url, favicon);
        String prefix = "https://busnavi.example/wgsys/wgs/search.htm";
        if (url.startsWith(prefix)) {
            // Kept invisible until handlePageFinished hides the external link element and shows
            // the WebView again.
            binding.webView.setVisibility(View.INVISIBLE);
        }
        // Runs after super, because super calls onPageLoadStarted, which resets the favorite
        // button to disabled.
        updateRegisterButton();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug("railapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The route URL picked in the list replaces currentUrl and loads in this
                    // WebView.
                    currentUrl = data.getStringExtra("url");
                    getWebView().loadUrl(currentUrl);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on return because saved routes may have changed on another screen.
        updateRegisterButton();
    }

    @Override
    protected void onPageLoadStarted(WebView view, String url) {
        // Called from the base handlePageStarted, so the back button, list and favorite buttons
        // and title are set up again on every page start.
        setBackToolbarButton();
        setupListButton();
        setupFavoriteButton();
        getToolbar().setToolbarTile(R.string.title_busnavi);
    }
}
