package jp.co.torverel.sotetsulineapplication.activity.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.squareup.otto.Subscribe;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.TopActivity;
import jp.co.torverel.sotetsulineapplication.event.CheckedLocationEvent;
import jp.co.torverel.sotetsulineapplication.fragment.CommonDialogFragment;
import jp.co.torverel.sotetsulineapplication.fragment.LocationCheckerFragment;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.Logger;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.co.torverel.sotetsulineapplication.view.TorverelToolbar;

/**
 * 汎用のアクティビティ
 */
public class WebViewCommonActivity extends BaseWebViewActivity
        implements LocationCheckerFragment.OnLocationCheckCallback {

    /**
     * リロードボタン
     */
    protected View.OnClickListener updateListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // While the page has shown the location button, the page's own reload() script is
            // called instead of reloading the WebView.
            if (locationMode) {
                evaluateScript("reload();");
            } else {
                reloadPage();
            }
        }
    };

    /**
     * クローズボタン
     */
    protected View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 「戻る」ボタン
     */
    protected View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Screens opened straight to the train position map or the commuter pass, and any
            // screen after a commuter pass page, close the activity instead of stepping back
            // through history.
            if (trainPositionIntent || commuterPassIntent || commuterPassPage) {
                finish();
            } else {
                goBackOrFinish();
            }
        }
    };

    /**
     * 「現在地」ボタン
     */
    protected View.OnClickListener locateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startLocationCheck();
        }
    };
    /**
     * クーポンの場合のバックボタン押下
     */
    protected View.OnClickListener backPressListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
    /**
     * 「現在地」ボタンを表示してるかどうか.
     * 表示してる場合はリロードをスクリプトで行う
     */
    private boolean locationMode;
    /** trueの場合は運行状況マップに飛んでいる */
    private boolean trainPositionIntent;
    /** trueの場合は定期券のトップに飛んでいる */
    private boolean commuterPassIntent;
    /** 定期券の内部画面かどうか */
    private boolean commuterPassPage = false;
    /** 位置情報が終わった際に、位置情報を送信するため保持する変数 */
    private Location pendingLocation;
    /** 画面復帰時に位置情報取得を開始するかどうか */
    private boolean needsLocationCheck;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // インテントのURLを保持する
        isCouponUrl();
        // isCouponUrl() is called only to store the intent's "url" extra in currentUrl; its return value
        // is not needed here.
        trainPositionIntent = isTrainPositionIntent();
        commuterPassIntent = isCommuterPassIntent();
    }

    @Override
    protected void onPageLoadStarted(WebView view, String newUrl) {
        TorverelToolbar toolbar = getToolbar();
        int titleResId = 0;
        // Each load resets the toolbar to a back button with no other icons, and reload to a plain
        // reload, so buttons from the previous page never carry over. The branches below then add
        // what each page needs.
        setBackToolbarButton();
        toolbar.setLeft2Image(0);
        toolbar.setRight1Image(0);
        toolbar.setRight2Image(0);
        locationMode = false;

        // The first matching branch wins. The exact delay_certificates match must come before the
        // prefix match so only the list page gets a reload button.
        if (newUrl.startsWith("https://www.railapp.example/lines/main/trains")) {
            // 運行状況マップ
            titleResId = R.string.title_train_position;
        } else if (newUrl.equals("https://www.railapp.example/delay_certificates")) {
            // 遅延証明書画面
            titleResId = R.string.title_delay_trust;
            setUpdateToolbarButton();
        } else if (newUrl.startsWith("https://www.railapp.example/delay_certificates")) {
            // 証明書取得画面
            titleResId = R.string.title_delay_trust;
        } else if (newUrl.startsWith("https://yoyaku.rail-teiki-web.example/yoyaku")) {
            // 定期券のトップ
            titleResId = R.string.title_commuter_pass;
            // Nothing in this class sets this back to false, so once a commuter pass page loads,
            // the back button closes the activity.
            commuterPassPage = true;
        } else if (newUrl.startsWith("https://www.railapp.example/entertainment")) {
            // エンタメ
            titleResId = R.string.title_entertainment;
        } else if (newUrl.startsWith("https://www.railapp.example/terms")) {
            // 利用規約
            titleResId = R.string.title_kiyaku;
        } else if (newUrl.startsWith("https://www.railline-app.example/privacy-policy/")) {
            // プライバシーポリシー
            titleResId = R.string.title_privacy;
        } else if (newUrl.startsWith("https://www.railapp.example/contacts")) {
            // お問い合わせ
            titleResId = R.string.title_contact;
        } else if (newUrl.startsWith("https://www.railapp.example/announcement")) {
            // お知らせ
            titleResId = R.string.title_information;
            // The announcements page hides the back icon and shows a close button in the right2
            // slot. That is the same slot the reload button uses.
            toolbar.setLeft1Image(0);
            setCloseToolbarButton();
        } else if (newUrl.startsWith("https://external-data.railapp.example/incidents/TrainInfo.html")) {
            titleResId = R.string.title_train_info;
            toolbar.setLeft1Image(0);
            setCloseToolbarButton();
        } else if (newUrl.startsWith("https://www.rail.example/app/train/status/?lang=")) {
            titleResId = R.string.title_train_info;
            setBackToolbarButton();
            setUpdateToolbarButton();
        } else if (newUrl.startsWith("https://external-data.railapp.example/incidents/TransferInfo.html")) {
            // 乗換経路
            titleResId = R.string.title_furikae_route;
            setUpdateToolbarButton();
        } else if (newUrl.contains("Search") && newUrl.contains("nodeType=station") ||
                newUrl.contains("StopListDiagram") || newUrl.contains("DiagramMultiRailRoadSearch")) {
            // 時刻表
            titleResId = R.string.title_timetable;
        } else if (newUrl.startsWith("https://coupon.popinfo.jp")) {
            // クーポン
            titleResId = R.string.title_coupon_list;
            // Back on the coupon page goes through onBackPressed(), so a coupon opened without the
            // top screen returns to it.
            getToolbar().getLeft1View().setOnClickListener(backPressListener);
        } else {
            // Unknown URLs are classified by path. A URL with no path throws here and is caught,
            // leaving the reset toolbar with no title.
            try {
                String path = Uri.parse(newUrl).getPath();
                if (path.contains("stations")) {
                    if (path.contains("platforms")) {
                        // ホーム情報
                        toolbar.setToolbarTile(R.string.title_platforms);
                        // Platform and floor map pages set their title here and return early, so
                        // they get no reload button.
                        return;
                    } else if (path.contains("floor_map")) {
                        // フロア案内
                        toolbar.setToolbarTile(R.string.title_floormap);
                        return;
                    } else if (path.contains("station_view")) {
                        // 駅ビュー
                        titleResId = R.string.title_stationview;
                    } else {
                        // 駅情報
                        titleResId = R.string.title_station_info;
                    }
                } else if (path.contains("lines") && path.contains("route_map")) {
                    // 路線図
                    titleResId = R.string.title_routemap;
                } else {
                    // Any other path keeps the current title and gets no reload button.
                    return;
                }
                setUpdateToolbarButton();
            } catch (Exception e) {
                return;
            }
        }

        // 0 means no branch picked a title, so the current title stays.
        if (titleResId != 0) {
            toolbar.setToolbarTile(titleResId);
        }
    }

    @Override
    protected void handlePageFinished(WebView webView, String url) {
        super.handlePageFinished(webView, url);
        // Sends a location that arrived before the page was ready, once the page finishes without
        // error. Clearing it means it is sent only once.
        if (pendingLocation != null && !errorOccurred) {
            // 保留中の位置情報があれば送信する
            evaluateScript(String.format("locateStation(%s, %s)", String.valueOf(pendingLocation.getLatitude()),
                    String.valueOf(pendingLocation.getLongitude())));
            pendingLocation = null;
        }
    }

    @Override
    public void onDialogResult(int requestCode, int result, Bundle extras) {
        // Request code 1 is the location progress dialog. Its negative (cancel) button stops the
        // checker and closes the dialog.
        if (requestCode == 1 && result == DialogInterface.BUTTON_NEGATIVE) {
            dismissLocationChecker();
            dismissProgressDialog();
        }
    }

    /**
     * フラグメントが存在するなら、位置情報取得終了を通知する
     */
    private void dismissLocationChecker() {
        Fragment fragment = findFragment("location_checker");
        if (fragment != null) {
            ((LocationCheckerFragment) fragment).onLocationAcquired();
        }
    }

    @Override
    public void onLocationCheckFinished(LocationResult locationResult) {
        Logger.logDebug("railline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        // Feeds the callback result into the same handler the event bus uses.
        onLocationCheckFinished(new CheckedLocationEvent(locationResult));
    }

    @Override
    protected boolean shouldOverrideUrl(WebView webView, String url) {
        // The base class decides first. Only URLs it did not handle are checked for the app
        // scheme.
        boolean ret = super.shouldOverrideUrl(webView, url);
        // アプリ用スキームのナビゲーション指定に従ってツールバーを設定する
        if (!ret) {
            try {
                Uri uri = Uri.parse(url);
                // A URL without a scheme throws here and falls into the catch, so ret stays false.
                if (uri.getScheme().equals("rail-app")) {
                    if ("navigation".equals(uri.getHost())) {
                        TorverelToolbar toolbar = getToolbar();
                        toolbar.setToolbarTile(uri.getQueryParameter("title"));
                        if ("true".equals(uri.getQueryParameter("location"))) {
                            setLocationToolbarButton();
                            locationMode = true;
                        } else {
                            toolbar.setRight1Image(0);
                            locationMode = false;
                        }
                        if ("true".equals(uri.getQueryParameter("reloadable"))) {
                            setUpdateToolbarButton();
                        } else {
                            toolbar.setRight2Image(0);
                        }
                        // Returning true keeps the WebView from trying to load the rail-app URL.
                        ret = true;
                    }
                }
            } catch (Exception e) {
                // 無視する
            }
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebug("railline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        // When the user cancels, the requested priority is recorded as declined. The check is
        // rerun in onResume if no checker is showing.
        if (requestCode == 1) {
            if (resultCode == RESULT_CANCELED) {
                int priority = TorverelPreferenceManager.getInstance().getRequestLocationPriority();
                if (LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY == priority) {
                    TorverelPreferenceManager.getInstance().setPermitLocationNotLow(true);
                } else if (LocationRequest.PRIORITY_HIGH_ACCURACY == priority) {
                    TorverelPreferenceManager.getInstance().setPermitLocationNotHigh(true);
                }
            }
            if (findFragment("location_checker") == null) {
                needsLocationCheck = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        do {
            // A coupon screen opened without the top screen brings TopActivity forward and
            // finishes, so back does not leave the app. do/while(false) is only a block that break
            // can leave.
            if (isCouponUrl() && !App.getInstance().isTopActivityCreated()) {
                Intent intent = new Intent(this, TopActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            }
            super.onBackPressed();
        } while (false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tells any running checker that location acquisition is over, so it does not outlive the
        // activity.
        dismissLocationChecker();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // For these screens the back key closes the activity, and super.onKeyUp still runs
        // afterwards.
        if (trainPositionIntent || commuterPassIntent) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * インテントのURLを保持し、クーポンのURLかどうかを返す
     * @return クーポンのURLならtrue
     */
    private boolean isCouponUrl() {
        do {
            if (getIntent() == null) {
                break;
            }
            currentUrl = getIntent().getStringExtra("url");
            if (currentUrl.startsWith("https://coupon.popinfo.jp")) {
                return true;
            }
        } while (false);
        return false;
    }

    private boolean isTrainPositionIntent() {
        if (getIntent() != null) {
            return getIntent().getBooleanExtra("train_position", false);
        }
        return false;

    }

    private boolean isCommuterPassIntent() {

        if (getIntent() != null) {
            return getIntent().getBooleanExtra("commuter_pass", false);
        }
        return false;

    }

    /***********************************************************************************************
     * 位置情報取得系
     **********************************************************************************************/

    /**
     * 位置情報を取得する
     */
    private void startLocationCheck() {
        AnalyticsUtil.logEvent(AnalyticsUtil.Event.LOCATE_TAP_NEAR_STATION);
        // A manual tap always asks for high accuracy and clears the disabled flag. A checker
        // already showing is reused rather than duplicated.
        TorverelPreferenceManager.getInstance().setRequestLocationPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        TorverelPreferenceManager.getInstance().setLocationDisabled(false);
        if (findFragment("location_checker") == null) {
            LocationCheckerFragment.newInstance().show(this, "location_checker");
        }
    }

    @Override
    public void onLocationCheckStarted() {
        showLocationProgressDialog();
    }

    @Subscribe
    public void onLocationCheckFinished(CheckedLocationEvent event) {
        Logger.logDebug("railline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        dismissProgressDialog();
        LocationResult locationResult = event.getLocationResult();
        if (locationResult == null) {
            return;
        }
        Location location = locationResult.getLastLocation();
        // Stale locations are dropped. A fresh one is kept as pending and sent now only when
        // pageLoading is true and no error occurred; otherwise handlePageFinished sends it.
        if (LocationCheckerFragment.isLocationFresh(location)) {
            pendingLocation = location;
            if (pageLoading && !errorOccurred) {
                evaluateScript(String.format("locateStation(%s, %s)", String.valueOf(location.getLatitude()), String.valueOf(pendingLocation.getLongitude())));
                pendingLocation = null;
            }
        }
    }

    /**
     * 位置情報取得のプログレスダイアログを閉じる
     */
    private void dismissProgressDialog() {
        final Fragment fragment = findFragment("location_progress_dialog");
        if (fragment != null) {
            ((CommonDialogFragment) fragment).dismiss();
        }
    }

    /**
     * 位置情報取得のプログレスダイアログを表示する
     */
    private void showLocationProgressDialog() {
        if (findFragment("location_progress_dialog") == null) {
            final CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder(this);
            builder.setProgress(true);
            builder.setMessage(R.string.dialog_location_search);
            // The dialog cannot be dismissed by the user. Its only exit is the cancel button,
            // which reports request code 1 to onDialogResult.
            builder.setCancelable(false);
            builder.setTag("location_progress_dialog");
            builder.setNegativeLabel(android.R.string.cancel);
            builder.setRequestCode(1);
            builder.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsLocationCheck) {
            if (findFragment("location_checker") == null) {
                LocationCheckerFragment.newInstance().show(this, "location_checker");
            }
            // The flag is cleared even when a checker was already showing, so the check runs at
            // most once per result.
            needsLocationCheck = false;
        }
    }

    /***********************************************************************************************
     * ボタン関連
     **********************************************************************************************/

    /**
     * 戻るボタンを設定する
     */
    protected void setBackToolbarButton() {
        getToolbar().setSkinLeft1Image(R.string.skin_toolbar_back);
        getToolbar().getLeft1View().setOnClickListener(backListener);
    }

    /**
     * 閉じるボタンを設定する
     */
    protected void setCloseToolbarButton() {
        // Shares the right2 slot with the reload button; whichever is set last wins.
        getToolbar().setSkinRight2Image(R.string.skin_toolbar_close);
        getToolbar().getRight2View().setOnClickListener(closeListener);
    }

    /**
     * 現在地ボタンを設定する
     */
    protected void setLocationToolbarButton() {
        getToolbar().setSkinRight1Image(R.string.skin_toolbar_location);
        getToolbar().getRight1View().setOnClickListener(locateListener);
    }

    /**
     * リロードボタンを設定する
     */
    protected void setUpdateToolbarButton() {
        getToolbar().setSkinRight2Image(R.string.skin_toolbar_update);
        getToolbar().getRight2View().setOnClickListener(updateListener);
    }
}
