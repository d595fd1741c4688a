/*
 * Drives the app's top screen: a pager of the user's saved stations, a locked side drawer, six
 * menu tiles, a ticker strip and a network-error layout. Each resume calls loadOperations, which
 * builds up and down timetables for every line and station in the response, attaches them to the
 * shared stations list, redraws the ticker and posts a CalledRefreshUnkouEvent. While the
 * lines-sync preference flag is set, loadOperations turns into loadLines, which syncs station
 * data, builds the pager and then loads operations again. The first tap on a feature shows its
 * tutorial for a result, and onActivityResult maps each request code back to that feature. A
 * "launch_model" extra on the intent opens the timetable or the train-position page once.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.adapter.DrawerAdapter;
import jp.co.torverel.sotetsulineapplication.activity.adapter.TopPagerAdapter;
import jp.co.torverel.sotetsulineapplication.activity.webview.WebViewCommonActivity;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityTopBinding;
import jp.co.torverel.sotetsulineapplication.event.CalledRefreshUnkouEvent;
import jp.co.torverel.sotetsulineapplication.event.EventBusHolder;
import jp.co.torverel.sotetsulineapplication.fragment.CommonDialogFragment;
import jp.co.torverel.sotetsulineapplication.model.Launch;
import jp.co.torverel.sotetsulineapplication.model.Station;
import jp.co.torverel.sotetsulineapplication.model.TimeTable;
import jp.co.torverel.sotetsulineapplication.model.Tutorial;
import jp.co.torverel.sotetsulineapplication.net.model.ApiErrorModel;
import jp.co.torverel.sotetsulineapplication.net.model.ApiLinesModel;
import jp.co.torverel.sotetsulineapplication.net.model.ApiOperationsModel;
import jp.co.torverel.sotetsulineapplication.net.requester.LinesRequester;
import jp.co.torverel.sotetsulineapplication.net.requester.OperationsRequester;
import jp.co.torverel.sotetsulineapplication.net.util.CustomCallback;
import jp.co.torverel.sotetsulineapplication.popinfo.ExPopinfoList;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.FormatUtils;
import jp.co.torverel.sotetsulineapplication.util.LocalizeUtils;
import jp.co.torverel.sotetsulineapplication.util.Logger;
import jp.co.torverel.sotetsulineapplication.util.NavigationUtil;
import jp.co.torverel.sotetsulineapplication.util.NetworkUtil;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.co.torverel.sotetsulineapplication.util.StationFactory;
import jp.co.torverel.sotetsulineapplication.util.StationSync;
import jp.co.torverel.sotetsulineapplication.view.TickerView;
import jp.iridge.popinfo.sdk.Popinfo;
import jp.iridge.popinfo.sdk.PopinfoUiUtils;
import jp.iridge.popinfo.sdk.PopinfoUtils;
import jp.iridge.popinfo.sdk.PopinfoUtilsAsync;
import jp.iridge.popinfo.sdk.callback.PopinfoAsyncCallback;

import okhttp3.Headers;

import retrofit2.Call;

/**
 * Receives toolbar and menu-tile clicks through onClick, and drawer item taps through
 * onNaviItemClick.
 */
public class TopActivity extends BaseActivity implements View.OnClickListener, DrawerAdapter.OnNaviItemClickListener {

    /**
     * Holds the latest requester so that onDestroy can cancel a request still in flight. Each
     * loadOperations call replaces it.
     */
    private OperationsRequester operationsRequester;
    /**
     * Assigned by each loadLines call and cancelled in onDestroy, like operationsRequester.
     */
    private LinesRequester linesRequester;
    private ActivityTopBinding binding;
    private TopPagerAdapter pagerAdapter;
    /**
     * Shared between the pager adapter and the operations callback, which writes timetables into
     * these same Station objects. It stays null until the pager has been built.
     */
    private List<Station> stations;
    private DrawerAdapter drawerAdapter;
    /**
     * Recomputed on every successful operations load and read by other classes through
     * hasOperationIncidents(). It stays false until the first success.
     */
    private boolean hasOperationIncidents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On the first launch the top tutorial opens with request code 10, and the flag is set at
        // once. The launch extra is then handled in onActivityResult case 10, after the tutorial
        // returns, instead of here.
        if (!TorverelPreferenceManager.getInstance().isTutorialTop()) {
            Tutorial.goTop(this, 10);
            TorverelPreferenceManager.getInstance().setTutorialTop(true);
        } else {
            handleLaunchIntent();
        }

        // Registered here and unregistered in onDestroy, so the bus never holds a destroyed
        // activity.
        EventBusHolder.bus.register(this);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_top);
        App.setupToolbar(this, binding.toolbar);

        // While the lines sync flag is set, the pager is not built and stations stays null.
        // setupPager builds it once loadLines succeeds or is answered 304.
        if (!TorverelPreferenceManager.getInstance().isLinesSyncFailed()) {
            stations = StationFactory.getAllMyStations();

            pagerAdapter = new TopPagerAdapter(this.getSupportFragmentManager(), stations);
            // A limit of 5 keeps up to five pages on each side of the current one alive, so a
            // station's fragment is not rebuilt while the user swipes among nearby tabs.
            binding.viewPager.setOffscreenPageLimit(5);
            binding.viewPager.setAdapter(pagerAdapter);
            binding.tabLayout.setViewPager(binding.viewPager);
        }

        // The toolbar icons report to onClick through their ids: icon_left_1, icon_left_2,
        // icon_right_1 and icon_right_2.
        binding.toolbar.setOnClickListener(this);

        boolean isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        List<NavigationUtil.NaviItem> list = NavigationUtil.buildNaviItems(getApplicationContext(), isLollipop);
        drawerAdapter = new DrawerAdapter(this, list);
        drawerAdapter.setOnNaviItemClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_navigation);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(drawerAdapter);
        // The lock stops a swipe from opening the drawer. It is only opened through openDrawer,
        // from the left toolbar icon.
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        binding.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Unlocking while the drawer is open lets a swipe close it. Each opening also logs
                // the menu tap and the "MENU" screen.
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.TOP_TAP_MENU);
                AnalyticsUtil.logScreen(TopActivity.this, "MENU");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Locks again once the drawer is closed, so swiping from the edge cannot reopen
                // it.
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // メニュータップ
        binding.includeTopMenus.layoutMenuStationInfo.setOnClickListener(this);
        binding.includeTopMenus.layoutMenuTrainPosition.setOnClickListener(this);
        binding.includeTopMenus.layoutMenuTimetable.setOnClickListener(this);
        binding.includeTopMenus.layoutMenuCommuterPass.setOnClickListener(this);
        binding.includeTopMenus.layoutMenuBusnavi.setOnClickListener(this);
        binding.includeTopMenus.layoutMenuEntertainment.setOnClickListener(this);

        // The skin colours and letter spacing apply at once. The text sizes wait for the first
        // layout pass inside autoSizeMenuLabels.
        applySkinColors();
        adjustLetterSpacing();
        autoSizeMenuLabels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any lines or operations request still pending, so its callback cannot touch the
        // views of a destroyed activity.
        EventBusHolder.bus.unregister(this);

        if (linesRequester != null) {
            linesRequester.cancel();
        }
        if (operationsRequester != null) {
            operationsRequester.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsUtil.logScreen(this, "TOP");

        // The tab and status-bar colours are set again on every resume, so a skin chosen on
        // another screen shows when the user returns.
        binding.tabLayout.setBackgroundColor(SkinManager.create()
                .getColor(TorverelPreferenceManager.getInstance().getSkinCode(), "sliding_layout_bg_color"));

        binding.drawerLayout.setStatusBarBackgroundColor(SkinManager.create()
                .getColor(TorverelPreferenceManager.getInstance().getSkinCode(), "status_bar_color"));

        // Every return to this screen refreshes operations, or syncs lines first while the sync
        // flag is set.
        loadOperations();

        // Refreshes the Popinfo messages first and then reads the unread count. Any count above
        // zero switches the right toolbar icon to its unread image, and zero restores the normal
        // one.
        PopinfoUtilsAsync.updateMessages(this, new PopinfoAsyncCallback<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                int unread = PopinfoUtils.getUnreadMessagesCount(getApplicationContext());
                binding.toolbar.setSkinRight1Image(unread > 0 ? R.string.skin_toolbar_news_unread : R.string.skin_toolbar_news);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked. resultCode is ignored, so leaving a tutorial in any
        // way still goes on to the screen that led to it.
        switch (requestCode) {
            case 60:
                openCommuterPass();
                break;
            case 50:
                openDelayCertificate();
                break;
            // Code 40 comes back from the train-position tutorial. A pending "tid" launch extra is
            // replayed with its station. Otherwise the page opens without one.
            case 40:
                if (!handleLaunchIntent()) {
                    openTrainPosition(null);
                }
                break;
            // Code 80 comes back from the my-stations list. The pager is rebuilt from the stored
            // stations whether or not they changed.
            case 80:
                setupPager();
                break;
            // Code 10 comes back from the top tutorial that onCreate starts on the first launch.
            // Only now is the launch extra dispatched.
            case 10:
                handleLaunchIntent();
                break;
            case 20:
                openStationInfo();
                break;
            // Code 30 comes back from the timetable tutorial. tapTimetable has already set the
            // tutorial flag, so handleLaunchIntent now opens the timetable directly.
            case 30:
                if (!handleLaunchIntent()) {
                    openTimetable(null);
                }
                break;
            case 70:
                showBusNaviDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first. With the drawer closed it finishes the activity.
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            closeDrawer();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // icon_right_2 reloads operations on demand. Every other case opens a screen or goes
        // through the matching tap method, which may show a tutorial first.
        switch (view.getId()) {
            case R.id.icon_left_1:
                openDrawer();
                break;
            case R.id.icon_left_2:
                openTrainInfo();
                break;
            case R.id.icon_right_1:
                openPopinfoList();
                break;
            case R.id.icon_right_2:
                loadOperations();
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.TOP_TAP_RELOAD);
                break;
            case R.id.layout_menu_busnavi:
                tapBusNavi();
                break;
            case R.id.layout_menu_commuter_pass:
                tapCommuterPass();
                break;
            case R.id.layout_menu_entertainment:
                tapEntertainment();
                break;
            case R.id.layout_menu_station_info:
                tapStationInfo();
                break;
            case R.id.layout_menu_timetable:
                tapTimetable(null);
                break;
            case R.id.layout_menu_train_position:
                tapTrainPosition(null);
                break;
        }
    }

    @Override
    public void onNaviItemClick(NavigationUtil.NaviItem item) {
        // Item 1 only closes the drawer. Item 2 goes through tapTimetable, so its tutorial can
        // still appear. The others open their screen directly, logging an event first, except for
        // item 11.
        switch (item.getId()) {
            case 1:
                closeDrawer();
                break;
            case 2:
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.MENU_TAP_TIMETABLE);
                tapTimetable(null);
                break;
            case 3:
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.MENU_TAP_TRANSFER_INFO);
                openTransferInfo();
                break;
            case 4:
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.MENU_TAP_DELAY_CERTIFICATE);
                tapDelayCertificate();
                break;
            case 5:
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.MENU_TAP_PUSH_NOTIFICATIONS);
                openPushSettings();
                break;
            case 6:
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.MENU_TAP_MY_STATIONS);
                openMyStations();
                break;
            case 7:
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.MENU_TAP_THEMES);
                openSkinList();
                break;
            case 8:
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.MENU_TAP_USER_PROFILE);
                showUserProfile();
                break;
            case 9:
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.MENU_TAP_APP_DESCRIPTION);
                openAboutApp();
                break;
            case 10:
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.MENU_TAP_TERMS_OF_USE);
                openTerms();
                break;
            case 11:
                openPrivacyPolicy();
                break;
            case 12:
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.MENU_TAP_INQUIRIES);
                openContacts();
                break;
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // After a skin change the toolbar is set up again and the colours reapplied. The drawer
        // adapter is notified so its rows bind again.
        App.setupToolbar(this, binding.toolbar);
        applySkinColors();
        drawerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Bundle data) {
        switch (requestCode) {
            // Code 90 belongs to the bus-navigation confirmation dialog. Only the positive button
            // (RESULT_OK) opens the external search page, and cancel does nothing.
            case 90:
                if (resultCode == RESULT_OK) {
                    openBusNaviSearch();
                }
                break;
        }
    }

    // 最新情報一覧
    private void openPopinfoList() {
        AnalyticsUtil.logEvent(AnalyticsUtil.Event.TOP_TAP_PUSH);
        Intent intent = new Intent(this, ExPopinfoList.class);
        startActivity(intent);
    }

    // ユーザー設定
    private void showUserProfile() {
        // Opens the Popinfo SDK's own segment-settings screen.
        PopinfoUiUtils.showSegmentSettings(this);
    }

    public void loadOperations() {
        // The method name comes from the first stack frame of a new Throwable, so this logs
        // "TopActivity#loadOperations".
        Logger.logDebug("railline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        // Offline, the error layout appears at once and no request starts. Its retry text calls
        // back into this method.
        if (!NetworkUtil.isConnected()) {
            showNetworkError();
            return;
        }

        // While the sync flag is set, the operations data cannot be matched to stations, so lines
        // load first. loadLines calls this method again once the sync has worked.
        if (TorverelPreferenceManager.getInstance().isLinesSyncFailed()) {
            loadLines();
        } else {
            loading.showLoading();
            // A new requester for each call. Only the latest one is kept for cancelling in
            // onDestroy.
            operationsRequester = new OperationsRequester(this);
            operationsRequester.loadOperations(new CustomCallback<ApiOperationsModel>() {
                @Override
                public void onException(Call<ApiOperationsModel> call, Throwable t) {
                    Logger.logInfo("TopActivity", "onException " + call + " " + t);
                    showNetworkError();
                    loading.hideLoading();
                }

                @Override
                public void onError(Call<ApiOperationsModel> call, int statusCode, ApiErrorModel apiErrorModel, Headers headers) {
                    Logger.logInfo("TopActivity", "onError "+ statusCode + " " + apiErrorModel + " " + headers);
                    // Passes nulls into onException, so a server error shows the same
                    // network-error layout as a failed request.
                    onException(null, null);
                    loading.hideLoading();
                }

                @Override
                public void onSuccess(Call<ApiOperationsModel> call, ApiOperationsModel model, Headers headers) {
                    // Both maps use the key from FormatUtils.toLineStationKey. Two operations with
                    // the same line and station leave only the later one, because put replaces the
                    // value.
                    Map<String, TimeTable> upMap = new HashMap<>();
                    Map<String, TimeTable> downMap = new HashMap<>();
                    for (ApiOperationsModel.Operation operation : model.operations) {
                        // 上り
                        TimeTable timeTableUp = new TimeTable(operation.lineId, operation.stationId);
                        // Each upList train becomes one TimeTableLine that carries the operation's
                        // lineId and all of the train's fields, in the order the server sent them.
                        for (ApiOperationsModel.TrainsUpDown trainUp : operation.trains.upList) {
                            TimeTable.TimeTableLine line = new TimeTable.TimeTableLine(operation.lineId, trainUp.platform, trainUp.kind, trainUp.kindNameJa, trainUp.kindNameEn, trainUp.kindNameKo, trainUp.kindNameZhCn, trainUp.destinationLineId, trainUp.destinationStationId, trainUp.trainLength, trainUp.time, trainUp.delay);
                            timeTableUp.addTimeTableLine(line);
                        }

                        upMap.put(FormatUtils.toLineStationKey(operation.lineId, operation.stationId), timeTableUp);

                        // 下り
                        TimeTable timeTableDown = new TimeTable(operation.lineId, operation.stationId);
                        for (ApiOperationsModel.TrainsUpDown trainDown : operation.trains.downList) {
                            TimeTable.TimeTableLine line = new TimeTable.TimeTableLine(operation.lineId, trainDown.platform, trainDown.kind, trainDown.kindNameJa, trainDown.kindNameEn, trainDown.kindNameKo, trainDown.kindNameZhCn, trainDown.destinationLineId, trainDown.destinationStationId, trainDown.trainLength, trainDown.time, trainDown.delay);
                            timeTableDown.addTimeTableLine(line);
                        }

                        downMap.put(FormatUtils.toLineStationKey(operation.lineId, operation.stationId), timeTableDown);
                    }

                    // Only stations in the shared list get timetables. A station with no matching
                    // operation gets null from HashMap.get, which clears any timetable left from
                    // an earlier load.
                    for (Station s : stations) {
                        final String key = FormatUtils.toLineStationKey(s.getLineId(), s.getStationId());
                        s.setTimetableUp(upMap.get(key));
                        s.setTimetableDown(downMap.get(key));

                        // A station may carry an extra station. It is keyed by its own line and
                        // station ids and gets its own up and down timetables.
                        if (s.getExtraStation() != null) {
                            final String extraKey = FormatUtils.toLineStationKey(s.getExtraStation().getLineId(), s.getExtraStation().getStationId());
                            s.getExtraStation().setTimetableUp(upMap.get(extraKey));
                            s.getExtraStation().setTimetableDown(downMap.get(extraKey));
                        }
                    }

                    // The ticker is redrawn from the announcement and the incident fields of this
                    // response, which may hide the whole information strip.
                    updateTicker(model.announcement, model.existsOtherCompanyIncidents, model.torverelOperationIncidents);

                    // The ticker view appears 500 ms after the data is set, on the activity's
                    // handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.tickerView.setVisibility(View.VISIBLE);
                        }
                    }, 500L); // 微妙にずらして表示

                    // Reset first, so an empty or null incident list from this load clears a true
                    // value left by an earlier load.
                    hasOperationIncidents = false;
                    if (model.torverelOperationIncidents != null && model.torverelOperationIncidents.size() > 0) {
                        hasOperationIncidents = true;
                    }

                    // 運行状況が更新されたらEvent発行
                    EventBusHolder.bus.post(new CalledRefreshUnkouEvent(model.torverelOperationIncidents, stations));

                    // A successful load hides any error layout that an earlier failure left
                    // showing.
                    binding.layoutError.rootLayout.setVisibility(View.GONE);
                    loading.hideLoading();
                }
            });
        }
    }

    private void loadLines() {
        Logger.logDebug("railline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        if (!NetworkUtil.isConnected()) {
            showNetworkError();
        } else {
            loading.showLoading();
            // Built with the application context, unlike OperationsRequester, which takes the
            // activity.
            linesRequester = new LinesRequester(getApplicationContext());
            linesRequester.loadLines(new CustomCallback<ApiLinesModel>() {
                @Override
                public void onException(Call<ApiLinesModel> call, Throwable t) {
                    showNetworkError();
                    loading.hideLoading();
                }

                @Override
                public void onError(Call<ApiLinesModel> call, int statusCode, ApiErrorModel apiErrorModel, Headers headers) {
                    // 304 is taken as the stored lines still being current. The flag is cleared,
                    // the pager is built from them as after a sync, and operations load straight
                    // away. That request shows and dismisses the loading view itself.
                    if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        TorverelPreferenceManager.getInstance().setLinesSyncFailed(false);
                        setupPager();
                        loadOperations();
                    } else {
                        onException(null, null);
                    }
                }

                @Override
                public void onSuccess(Call<ApiLinesModel> call, ApiLinesModel model, Headers headers) {
                    // The flag is cleared before the sync and set again only if StationSync.sync
                    // returns false. That leaves it true only after a failed sync.
                    TorverelPreferenceManager.getInstance().setLinesSyncFailed(false);

                    // setupPager has to run before loadOperations, because the operations callback
                    // iterates the stations list that setupPager fills.
                    if (StationSync.sync(model)) {
                        setupPager();
                        loadOperations();
                    } else {
                        // The error layout appears with the flag set, so its retry text goes
                        // through loadOperations back to loadLines.
                        TorverelPreferenceManager.getInstance().setLinesSyncFailed(true);
                        showNetworkError();
                    }

                    // Runs on both sync outcomes. After a good sync, loadOperations has already
                    // shown its own loading view.
                    loading.hideLoading();
                }
            });
        }
    }

    // メニュー

    private void tapBusNavi() {
        AnalyticsUtil.logEvent(AnalyticsUtil.Event.TOP_TAP_BUS_INFO);
        // Same pattern in each tap method that has a tutorial: if the flag is set, the screen
        // opens directly. On the first tap the tutorial starts for a result, and its flag is saved
        // straight away, so onActivityResult can go on to the screen. Bus navigation uses code 70,
        // which shows the confirmation dialog.
        if (TorverelPreferenceManager.getInstance().isTutorialBusnavi()) {
            showBusNaviDialog();
        } else {
            Tutorial.goBusNavi(this, 70);
            TorverelPreferenceManager.getInstance().setTutorialBusnavi(true);
        }
    }

    private void tapCommuterPass() {
        // Commuter pass and entertainment have no tutorial and always open directly.
        AnalyticsUtil.logEvent(AnalyticsUtil.Event.TOP_TAP_DELAY_COMMUTER_PASS);
        openCommuterPass();
    }

    private void tapDelayCertificate() {
        // No analytics event is logged here. The drawer's item 4 logs it before calling this
        // method.
        if (TorverelPreferenceManager.getInstance().isTutorialDelayTrust()) {
            openDelayCertificate();
        } else {
            Tutorial.goDelayTrust(this, 50);
            TorverelPreferenceManager.getInstance().setTutorialDelayTrust(true);
        }
    }

    private void tapStationInfo() {
        AnalyticsUtil.logEvent(AnalyticsUtil.Event.TOP_TAP_STATION_INFO);
        if (TorverelPreferenceManager.getInstance().isTutorialStationInfo()) {
            openStationInfo();
        } else {
            Tutorial.goStationInfo(this, 20);
            TorverelPreferenceManager.getInstance().setTutorialStationInfo(true);
        }
    }

    private void tapEntertainment() {
        AnalyticsUtil.logEvent(AnalyticsUtil.Event.TOP_TAP_ENTERTAINMENT);
        openEntertainment();
    }

    /**
     * launch is non-null only when handleLaunchIntent calls this method. During a first-time
     * tutorial it is dropped, and onActivityResult case 30 reads it back from the intent.
     */
    private void tapTimetable(Launch launch) {
        AnalyticsUtil.logEvent(AnalyticsUtil.Event.TOP_TAP_TIMETABLE);
        if (TorverelPreferenceManager.getInstance().isTutorialTimetable()) {
            openTimetable(launch);
        } else {
            Tutorial.goTimetable(this, 30);
            TorverelPreferenceManager.getInstance().setTutorialTimetable(true);
        }
    }

    /**
     * Same as tapTimetable, with request code 40. The launch model stays on the intent until
     * openTrainPosition removes it.
     */
    private void tapTrainPosition(Launch launch) {
        AnalyticsUtil.logEvent(AnalyticsUtil.Event.TOP_TAP_LOCATE_TRAIN);
        if (TorverelPreferenceManager.getInstance().isTutorialTrainPosition()) {
            openTrainPosition(launch);
        } else {
            Tutorial.goTrainPosition(this, 40);
            TorverelPreferenceManager.getInstance().setTutorialTrainPosition(true);
        }
    }

    // Actvitiy起動

    private void openTransferInfo() {
        String url = "https://transfer-guide.example/railway/smart/top/Top";
        // ACTION_VIEW hands the page to whatever app handles the link, usually a browser, instead
        // of the in-app web view.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void openDelayCertificate() {
        Intent intent = new Intent(this, WebViewCommonActivity.class);
        // WebViewCommonActivity loads the page given in its "url" extra. The other in-app pages
        // below use the same extra.
        intent.putExtra("url", "https://www.railapp.example/delay_certificates");
        startActivity(intent);
    }

    private void openPushSettings() {
        Intent intent = new Intent(this, SettingPushActivity.class);
        startActivity(intent);
    }

    private void openMyStations() {
        AnalyticsUtil.logEvent(AnalyticsUtil.Event.TOP_TAP_MY_STATION);
        Intent intent = new Intent(this, MyStationListActivty.class);
        // Started for result with code 80, so the pager is rebuilt when the station list screen
        // closes.
        startActivityForResult(intent, 80);
    }

    private void openSkinList() {
        Intent intent = new Intent(this, SkinListActivity.class);
        startActivity(intent);
    }

    private void openAboutApp() {
        Intent intent = new Intent(this, AboutAppActivity.class);
        startActivity(intent);
    }

    private void openTerms() {
        Intent intent = new Intent(this, WebViewCommonActivity.class);
        intent.putExtra("url", "https://www.railapp.example/terms");
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, WebViewCommonActivity.class);
        intent.putExtra("url", "https://www.railline-app.example/privacy-policy/");
        startActivity(intent);
    }

    private void openContacts() {
        Intent intent = new Intent(this, WebViewCommonActivity.class);
        intent.putExtra("url", "https://www.railapp.example/contacts");
        startActivity(intent);
    }

    private void openStationInfo() {
        Intent intent = new Intent(this, StationInfoActivity.class);
        startActivity(intent);
    }

    private void openEntertainment() {
        Intent intent = new Intent(this, WebViewCommonActivity.class);
        intent.putExtra("url", "https://www.railapp.example/entertainment");
        startActivity(intent);
    }

    /**
     * 通勤等定期券手続き
     */
    private void openCommuterPass() {
        StringBuilder stringBuilder = new StringBuilder();
        // The Popinfo id goes in as a query parameter, so the reservation page receives this
        // device's Popinfo id.
        stringBuilder.append("https://pass-reservation.example/yoyaku/teikiyoyaku");
        stringBuilder.append("?popinfo_id=");
        stringBuilder.append(Popinfo.getPopinfoId(this));
        Logger.logDebug("TopActivity", "+++++ url=" + stringBuilder.toString());
        Intent intent = new Intent(this, WebViewCommonActivity.class);
        // Adds a "commuter_pass" flag beside the URL for WebViewCommonActivity.
        intent.putExtra("commuter_pass", true);
        intent.putExtra("url", stringBuilder.toString());
        startActivity(intent);
    }

    /**
     * 電車運行情報
     */
    private void openTrainInfo() {
        Intent intent = new Intent(this, WebViewCommonActivity.class);
        intent.putExtra("url", "https://external-data.railapp.example/incidents/TrainInfo.html");
        startActivity(intent);
    }

    private void openTimetable(Launch launch) {
        Intent intent = new Intent(this, TimetableActivity.class);
        // The extra moves from this activity's intent to the new one. Removing it makes later
        // handleLaunchIntent calls, such as the one in onActivityResult case 30, return false.
        if (launch != null) {
            intent.putExtra("launch_model", launch);
            getIntent().removeExtra("launch_model");
        }
        startActivity(intent);
    }

    /**
     * 車両位置情報
     *
     * launch に null が渡ってくる場合もある
     */
    private void openTrainPosition(Launch launch) {
        Intent intent = new Intent(this, WebViewCommonActivity.class);
        String url;
        // With a launch model, the URL starts as the main-line train page. A line id that matches
        // LINE_ID_IZUMINO, LINE_ID_NEW_YOKOHAMA or LINE_ID_JR switches to that line's page. The
        // station id goes after "#".
        if (launch != null) {
            url = String.format("https://www.railapp.example/lines/main/trains?popinfo_id=%s#%s", Popinfo.getPopinfoId(this), launch.getStationId());
            if (Integer.valueOf(launch.getLineId()) == Launch.LINE_ID_IZUMINO) {
                url = String.format("https://www.railapp.example/lines/izumino/trains?popinfo_id=%s#%s", Popinfo.getPopinfoId(this), launch.getStationId());
            } else if (Integer.valueOf(launch.getLineId()) == Launch.LINE_ID_NEW_YOKOHAMA) {
                url = String.format("https://www.railapp.example/lines/for_tokyu/trains?popinfo_id=%s#%s", Popinfo.getPopinfoId(this), launch.getStationId());
            } else if (Integer.valueOf(launch.getLineId()) == Launch.LINE_ID_JR) {
                url = String.format("https://www.railapp.example/lines/for_jre/trains?popinfo_id=%s#%s", Popinfo.getPopinfoId(this), launch.getStationId());
            }
            // Removed so that a later return through onActivityResult case 40 does not open this
            // station again.
            getIntent().removeExtra("launch_model");
        } else {
            // Without a launch model, the main-line page opens with only the Popinfo id and no
            // station fragment.
            url = String.format("https://www.railapp.example/lines/main/trains?popinfo_id=%s", Popinfo.getPopinfoId(this));
        }

        intent.putExtra("url", url);
        // Adds the "train_position" flag beside the URL for WebViewCommonActivity.
        intent.putExtra("train_position", true);
        startActivity(intent);
    }

    private void openBusNaviSearch() {
        Uri uri = Uri.parse("https://bus-guide.example/wgsys/wgs/search.htm");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    // ダイアログ

    private void showBusNaviDialog() {
        CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder(this);
        // The dialog cannot be cancelled, so it closes only through one of its buttons. The choice
        // returns through onDialogResult with request code 90.
        builder.setCancelable(false)
                .setTitle(R.string.bus_navi_confirm_title)
                .setNegativeLabel(android.R.string.cancel)
                .setPositiveLabel(R.string.common_open)
                .setRequestCode(90)
                .show();
    }

    // Handler

    public boolean hasOperationIncidents() {
        return hasOperationIncidents;
    }

    public void openDrawer() {
        // Posted to the handler, so the drawer opens on a later pass of the main looper rather
        // than inside the current click callback. closeDrawer does the same.
        handler.post(new Runnable() {
            @Override
            public void run() {
                binding.drawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    public void closeDrawer() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                binding.drawerLayout.closeDrawer(Gravity.START);
            }
        });
    }

    // UIユーティリティ

    private void updateTicker(ApiOperationsModel.Announcement announcement, boolean existsOtherCompanyIncidents, List<Object> torverelOperationIncidents) {
        Logger.logDebug("railline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());

        // The strip is made visible first. Only the last branch below hides it again.
        binding.layoutInformation.setVisibility(View.VISIBLE);

        List<TickerView.TickerItem> tickerItems = new ArrayList<>();
        TickerView.TickerItem tickerItem = null;

        // The branches go by priority. An emergency announcement comes first, then other
        // companies' incidents, then a normal announcement, and then the normal text. The first
        // two use the alert colour, an alert icon and a true third TickerItem argument.
        if (announcement != null && announcement.emergency) {
            binding.layoutInformation.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.ticker_alert_bg));
            binding.imageTicker.setImageResource(R.drawable.abnormal_icon_attention);

            String url = "https://www.railapp.example/announcement";
            tickerItem = new TickerView.TickerItem(announcement.tickerText, url, true);
        } else if (existsOtherCompanyIncidents) {
            binding.layoutInformation.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.ticker_alert_bg));
            binding.imageTicker.setImageResource(R.drawable.abnormal_icon_otherlineinfo);

            String text = getString(R.string.top_ticker_other);
            String url = "https://external-data.railapp.example/incidents/TrainInfo.html";
            tickerItem = new TickerView.TickerItem(text, url, true);
        } else if (announcement != null) {
            binding.layoutInformation.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.ticker_normal_bg));
            binding.imageTicker.setImageResource(R.drawable.top_icon_ticher);

            String url = "https://www.railapp.example/announcement";
            tickerItem = new TickerView.TickerItem(announcement.tickerText, url, false);
        } else {
            // With no announcement and no other-company incidents, the normal text appears only if
            // this company's incident list is null or empty.
            if (torverelOperationIncidents == null || torverelOperationIncidents.size() == 0) {
                binding.layoutInformation.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.ticker_normal_bg));
                binding.imageTicker.setImageResource(R.drawable.top_icon_ticher);

                String text = getString(R.string.top_ticker_normal);
                String url = "https://external-data.railapp.example/incidents/TrainInfo.html";
                tickerItem = new TickerView.TickerItem(text, url, false);
            } else {
                // Incidents on this company's lines without an announcement hide the strip and
                // return early, so the ticker keeps its old items and is not restarted.
                binding.layoutInformation.setVisibility(View.GONE);
                return;
            }
        }

        // Every path that reaches this line has set tickerItem, so the ticker always gets exactly
        // one item.
        tickerItems.add(tickerItem);

        binding.tickerView.setTickerItems(tickerItems);
        // A tap on the item logs the event and opens the item's URL in WebViewCommonActivity.
        binding.tickerView.setOnTickerViewListener(new TickerView.OnTickerViewListener() {
            @Override
            public void onItemClick(TickerView.TickerItem item) {
                AnalyticsUtil.logEvent(AnalyticsUtil.Event.TOP_TAP_INFORMATION);
                Intent intent = new Intent(getApplicationContext(), WebViewCommonActivity.class);
                intent.putExtra("url", item.getUrl());
                startActivity(intent);
            }
        });
        binding.tickerView.startTicker();
    }

    private void showNetworkError() {
        // Sets up retry as well as showing the layout. The retry text always goes through
        // loadOperations, which chooses between a lines sync and an operations load from the
        // preference flag.
        binding.layoutError.rootLayout.setVisibility(View.VISIBLE);
        binding.layoutError.retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadOperations();
            }
        });
    }

    /**
     * Returns true only when a launch extra of type "timetable" or "tid" was dispatched. A missing
     * extra or any other type returns false. The extra stays on the intent until openTimetable or
     * openTrainPosition has opened its screen, so it survives a first-time tutorial.
     */
    private boolean handleLaunchIntent() {
        // The extra is read twice, once for the null check and once for the cast. Anything under
        // "launch_model" that is not a Launch fails at the cast.
        if (getIntent() != null && getIntent().getSerializableExtra("launch_model") != null) {
            Launch launch = (Launch) getIntent().getSerializableExtra("launch_model");
            String type = launch.getType();

            // "timetable" and "tid" go through the tap methods, so on the first use of either
            // feature its tutorial appears first and the extra stays on the intent.
            if ("timetable".equals(type)) {
                tapTimetable(launch);
                return true;
            } else if ("tid".equals(type)) {
                tapTrainPosition(launch);
                return true;
            }
        }
        return false;
    }

    private void setupPager() {
        // onCreate skips building the list while the lines sync is pending
        if (stations == null) {
            // The existing list is cleared and refilled rather than replaced. Its Station objects
            // are swapped for fresh ones from StationFactory, and any timetables attached to the
            // old ones are lost until the next operations load.
            stations = new ArrayList<>();
        }
        stations.clear();
        stations.addAll(StationFactory.getAllMyStations());

        // A new adapter is always built, so the tabs reflect the refilled list even if the old
        // adapter held the same list object.
        pagerAdapter = new TopPagerAdapter(this.getSupportFragmentManager(), stations);
        binding.viewPager.setOffscreenPageLimit(5);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setViewPager(binding.viewPager);
    }

    private void applySkinColors() {
        // Same colours as in onResume. This method is also called from onCreate and onSkinChanged.
        binding.tabLayout.setBackgroundColor(SkinManager.create()
                .getColor(TorverelPreferenceManager.getInstance().getSkinCode(), "sliding_layout_bg_color"));

        binding.drawerLayout.setStatusBarBackgroundColor(SkinManager.create()
                .getColor(TorverelPreferenceManager.getInstance().getSkinCode(), "status_bar_color"));
    }

    private void adjustLetterSpacing() {
        Logger.logDebug("railline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        // All six menu labels get the same spacing value, passed through
        // LocalizeUtils.japaneseOnlySize.
        binding.includeTopMenus.textMenuBusnavi.setLetterSpacing(LocalizeUtils.japaneseOnlySize(0.2f));
        binding.includeTopMenus.textMenuCommuterPass.setLetterSpacing(LocalizeUtils.japaneseOnlySize(0.2f));
        binding.includeTopMenus.textMenuEntertainment.setLetterSpacing(LocalizeUtils.japaneseOnlySize(0.2f));
        binding.includeTopMenus.textMenuStationInfo.setLetterSpacing(LocalizeUtils.japaneseOnlySize(0.2f));
        binding.includeTopMenus.textMenuTimetable.setLetterSpacing(LocalizeUtils.japaneseOnlySize(0.2f));
        binding.includeTopMenus.textMenuTrainPosition.setLetterSpacing(LocalizeUtils.japaneseOnlySize(0.2f));
    }

    private void autoSizeMenuLabels() {
        // Sizes can only be measured after layout, so the work waits for the first global layout
        // of the bus label. It then removes its own listener, which makes it run only once.
        binding.includeTopMenus.textMenuBusnavi.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.includeTopMenus.textMenuBusnavi.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Only the bus label is fitted against its tile layout. The other five calls pass
                // null as the first argument.
                float maxSize = FormatUtils.fitTextSize(binding.includeTopMenus.layoutMenuBusnavi, binding.includeTopMenus.textMenuBusnavi);

                float commuterPassSize = FormatUtils.fitTextSize(null, binding.includeTopMenus.textMenuCommuterPass);
                float entertainmentSize = FormatUtils.fitTextSize(null, binding.includeTopMenus.textMenuEntertainment);
                float stationInfoSize = FormatUtils.fitTextSize(null, binding.includeTopMenus.textMenuStationInfo);
                float timetableSize = FormatUtils.fitTextSize(null, binding.includeTopMenus.textMenuTimetable);
                float trainPositionSize = FormatUtils.fitTextSize(null, binding.includeTopMenus.textMenuTrainPosition);

                // The smallest fitted size wins. If fitting gives 42, 38, 40, 45, 39 and 41 px,
                // all six labels get 38 px.
                maxSize = Math.min(maxSize, commuterPassSize);
                maxSize = Math.min(maxSize, entertainmentSize);
                maxSize = Math.min(maxSize, stationInfoSize);
                maxSize = Math.min(maxSize, timetableSize);
                maxSize = Math.min(maxSize, trainPositionSize);

                // The value is applied in pixels because fitTextSize works in pixels, and a unit
                // of SP would scale it a second time.
                binding.includeTopMenus.textMenuBusnavi.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
                binding.includeTopMenus.textMenuCommuterPass.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
                binding.includeTopMenus.textMenuEntertainment.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
                binding.includeTopMenus.textMenuStationInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
                binding.includeTopMenus.textMenuTimetable.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
                binding.includeTopMenus.textMenuTrainPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
            }
        });
    }
}
