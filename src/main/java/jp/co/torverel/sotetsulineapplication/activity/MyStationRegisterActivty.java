/*
 * Lets the user pick one station as a new my-station and register it. A ViewPager shows one
 * MyStationRegisterPageFragment per line, and a row of tab TextViews is kept in step with the
 * current page. A CheckedMyStationEvent posted on the event bus stores the chosen station and
 * enables the decide button. Tapping decide sends the existing my-stations plus the new one to the
 * server, and only after a successful reply writes the new station locally with the next order
 * number and closes with RESULT_OK. The bus registration made in onCreate is undone in onDestroy,
 * which also cancels a pending request.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.database.dao.StationDao;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityMystationRegisterBinding;
import jp.co.torverel.sotetsulineapplication.databinding.LayoutLineCenterTabBinding;
import jp.co.torverel.sotetsulineapplication.databinding.LayoutLineLeftTabBinding;
import jp.co.torverel.sotetsulineapplication.databinding.LayoutLineRightTabBinding;
import jp.co.torverel.sotetsulineapplication.event.CheckedMyStationEvent;
import jp.co.torverel.sotetsulineapplication.event.EventBusHolder;
import jp.co.torverel.sotetsulineapplication.fragment.CommonDialogFragment;
import jp.co.torverel.sotetsulineapplication.fragment.MyStationRegisterPageFragment;
import jp.co.torverel.sotetsulineapplication.model.Line;
import jp.co.torverel.sotetsulineapplication.model.Station;
import jp.co.torverel.sotetsulineapplication.net.model.ApiErrorModel;
import jp.co.torverel.sotetsulineapplication.net.model.ApiMyStationsPutModel;
import jp.co.torverel.sotetsulineapplication.net.requester.MyStationsRequester;
import jp.co.torverel.sotetsulineapplication.net.util.CustomCallback;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.LineFactory;
import jp.co.torverel.sotetsulineapplication.util.NetworkUtil;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;
import jp.co.torverel.sotetsulineapplication.util.StationFactory;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * マイステーション登録画面
 * <p>
 * Intent extra:
 * - launch_mode : 起動モード
 * "splash" : スプラッシュ画面からの起動
 */
public class MyStationRegisterActivty extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * 選択された駅
     */
    private Station.Toward selectedStation;

    /**
     * 起動モード
     */
    private String launchMode;

    /**
     * ViewBinding
     */
    private ActivityMystationRegisterBinding binding;

    /**
     * タブのView
     */
    private List<TextView> tabViews = new ArrayList<>();

    /**
     * Kept so onDestroy can cancel an in-flight send; each submit replaces it with a new
     * requester.
     */
    private MyStationsRequester requester;

    /** 全路線のタブを追加する */
    private void addTabs() {
        // Tabs come from LineFactory while the pager count comes from LineDao in onCreate; tab
        // index i is used as pager position i both here and in onPageSelected.
        List<Line> lines = LineFactory.createAllLines();

        int i = 0;
        for (final Line line : lines) {

            // The index and total decide the tab shape in createTabView.
            TextView tabView = createTabView(lines.size(), i);

            tabView.setText(line.getLineName());

            // Copied into a final local because the anonymous listener must capture a value that
            // does not change as i increments.
            final int tabIndex = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    binding.viewPager.setCurrentItem(tabIndex);
                }
            });

            binding.layoutTabs.addView(tabView);

            // tabViews keeps the same order as the views added to layoutTabs, so onPageSelected
            // and onRestoreInstanceState can select a tab by position.
            tabViews.add(tabView);

            i++;
        }
    }

    /** タブViewを作成する */
    private TextView createTabView(int tabCount, final int index) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        TextView textView;

        // With 3 lines, index 0 gets the left layout and starts selected, index 2 (tabCount - 1)
        // the right layout, index 1 the centre one; with a single line, index 0 takes the left
        // branch, so no right tab is made.
        if (index == 0) {
            // attachToRoot is false, so layoutTabs only supplies layout params here; addTabs adds
            // the view itself.
            final LayoutLineLeftTabBinding tabBinding = DataBindingUtil.inflate(inflater, R.layout.layout_line_left_tab, binding.layoutTabs, false);
            textView = tabBinding.tabText;
            // Only the first tab is pre-selected, matching pager position 0 before any page
            // change.
            textView.setSelected(true);
        } else if ((tabCount - 1) == index) {
            final LayoutLineRightTabBinding tabBinding = DataBindingUtil.inflate(inflater, R.layout.layout_line_right_tab, binding.layoutTabs, false);
            textView = tabBinding.tabText;
        } else {
            final LayoutLineCenterTabBinding tabBinding = DataBindingUtil.inflate(inflater, R.layout.layout_line_center_tab, binding.layoutTabs, false);
            textView = tabBinding.tabText;
        }

        // English line names get a smaller size: 10, in sp, which is the unit
        // TextView.setTextSize(float) uses.
        if (Locale.getDefault().getLanguage().equals("en")) {
            textView.setTextSize(10);
        }

        return textView;
    }

    /** マイステーション情報をサーバに送信する */
    private void submitMyStations() {

        // ネットワークエラーの場合は、ネットワークエラーダイアログを表示する
        if (!NetworkUtil.isConnected()) {
            // Checked before the loading indicator is shown, so nothing is left spinning when
            // offline.
            showNetworkErrorDialog();
            return;
        }

        // 選択された駅がある場合は送信する
        if (selectedStation != null) {
            // Hidden again in each of the three callbacks below.
            loading.showLoading();

            // The request carries the whole list, existing entries first and the new one last, so
            // the server receives the complete set of my-stations.
            List<ApiMyStationsPutModel.MyStation> myStations = new ArrayList<>();

            // 既存のお気に入り駅
            for (Station station : StationFactory.getAllMyStations()) {
                ApiMyStationsPutModel.MyStation myStation = new ApiMyStationsPutModel.MyStation();
                myStation.direction = station.getMyStationToward();
                myStation.lineId = station.getLineId();
                myStation.stationId = station.getStationId();
                myStations.add(myStation);
            }

            // 新規のお気に入り駅
            if (selectedStation != null) {
                ApiMyStationsPutModel.MyStation myStation = new ApiMyStationsPutModel.MyStation();
                myStation.direction = selectedStation.getToward();
                myStation.lineId = selectedStation.getLineId();
                myStation.stationId = selectedStation.getStationId();
                myStations.add(myStation);
            }

            ApiMyStationsPutModel apiModel = new ApiMyStationsPutModel();
            apiModel.myStations.addAll(myStations);

            requester = new MyStationsRequester(this, apiModel);
            requester.sendMyStations(new CustomCallback<ResponseBody>() {
                @Override
                public void onSuccess(Call<ResponseBody> call, ResponseBody body, Headers headers) {
                    loading.hideLoading();

                    // The local record is written only after the server accepted the list; on an
                    // error or exception nothing is saved and the screen stays open.
                    StationDao station = StationDao.get().findByStationIdAndLineId(selectedStation.getLineId(), selectedStation.getStationId(), null);
                    // The new station goes to the end of the ordering: if the current highest
                    // order is 4, it gets 5.
                    int maxCount = StationDao.get().findMaxMyStationOrder();
                    station.setMyStationOrder(maxCount + 1);
                    station.setMyStationToward(selectedStation.getToward());
                    station.save(null);

                    selectedStation = null;

                    // RESULT_OK tells the caller that a station was added.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onError(Call<ResponseBody> call, int statusCode, ApiErrorModel apiErrorModel, Headers headers) {
                    loading.hideLoading();
                    // Both an HTTP error status and a thrown failure show the same dialog;
                    // selectedStation is kept, so pressing decide again resends the same choice.
                    showNetworkErrorDialog();
                }

                @Override
                public void onException(Call<ResponseBody> call, Throwable t) {
                    loading.hideLoading();
                    showNetworkErrorDialog();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate so CheckedMyStationEvent posts from the page fragments reach
        // onCheckedMyStationEvent; unregistered in onDestroy.
        EventBusHolder.bus.register(this);

        if (getIntent() != null) {
            // launchMode stays null when the extra is absent; every later check uses
            // "splash".equals(launchMode), which is false for null.
            launchMode = getIntent().getStringExtra("launch_mode");
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_mystation_register);

        // ツールバー左側に表示するボタンをクリックされた場合は、ActivityでonClickメソッドが呼び出される
        binding.toolbar.setOnClickListener(this);

        App.setupToolbar(this, binding.toolbar);

        // The decide button routes to onClick's text_decide case.
        binding.textDecide.setOnClickListener(this);

        // launchMode is handed to the adapter so each page fragment is created with it.
        MyStationRegisterPagerAdapter pagerAdapter = new MyStationRegisterPagerAdapter(getSupportFragmentManager(), LineDao.get().findAllOrdered(null).size(), launchMode);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.addOnPageChangeListener(this);

        // タブを追加する
        if (savedInstanceState == null) {
            // On recreation tabs are built in onRestoreInstanceState instead, where their
            // selection also follows the restored page; building them here as well would add each
            // tab twice.
            addTabs();
        }

        if ("splash".equals(launchMode)) {
            binding.toolbar.setLeft1Image(0);

            // 初回のみダイアログ表示
            if (!TorverelPreferenceManager.getInstance().isMyStationDialogLaunch()) {

                // The flag is set before the dialog is shown, so the dialog appears at most once
                // even if the screen is left without tapping OK.
                TorverelPreferenceManager.getInstance().setMyStationDialogLaunch(true);

                CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder(this);
                builder.setPositiveLabel(android.R.string.ok);
                builder.setTitle(R.string.splash_my_station_register_dialog_title);
                builder.setMessage(R.string.splash_my_station_register_dialog_message);
                // Request code 10 is matched in onDialogResult to log the OK tap.
                builder.setRequestCode(10);
                builder.setCancelable(true);
                builder.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusHolder.bus.unregister(this);

        // Null until the first submit.
        if (requester != null) {
            requester.cancel();
        }
    }

    /** 駅がチェックされた場合に選択中の駅を更新する */
    @Subscribe
    public void onCheckedMyStationEvent(CheckedMyStationEvent event) {
        // Only events whose isSelected() is false change the selection; the latest such event
        // replaces any earlier choice, and nothing here disables the decide button again.
        if (event.isSelected() == false) {
            selectedStation = event.getToward();

            binding.textDecide.setEnabled(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /** ページが選択された場合 */
    @Override
    public void onPageSelected(int position) {
        // Marks only the tab whose index equals the new page as selected; for example, position 2
        // selects the third tab and clears the others.
        int i = 0;
        for (TextView tabView : tabViews) {
            tabView.setSelected(position == i);
            i++;
        }

        // Page changes log nothing in splash mode; otherwise position 0, position 1 and any higher
        // position map to three screen names.
        if ("splash".equals(launchMode) == false) {
            AnalyticsUtil.logScreen(this, position == 0 ? "MY_STATIONS_MAIN_LINE" : 1 == position ? "MY_STATIONS_IZUMINO_LINE" : "MY_STATIONS_NEW_YOKOHAMA_LINE");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 「戻る」ボタンをタップされた場合
            case R.id.icon_left_1: {
                finish();
            }
            break;

            case R.id.text_decide: {
                submitMyStations();
            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onDialogResult(int dialogCode, int result, Bundle bundle) {
        // Only OK on dialog code 10 is handled; other codes and buttons are ignored.
        switch (dialogCode) {
            case 10: {
                switch (result) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // 「OK」ボタンをタップされた場合
                        AnalyticsUtil.logEvent(AnalyticsUtil.Event.FIRST_MY_STATIONS_TAP_OK);
                        break;
                }
            }
            break;
        }
    }

    /** 各路線のフラグメントを管理する */
    private static class MyStationRegisterPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Fixed at construction, so the number of pages does not change while the activity lives.
         */
        private int count = 0;

        private String launchMode;

        public MyStationRegisterPagerAdapter(FragmentManager fragmentManager, int count, String launchMode) {
            super(fragmentManager);
            this.count = count;
            this.launchMode = launchMode;
        }

        @Override
        public Fragment getItem(int position) {
            // The position and launch mode are passed to newInstance each time the adapter needs a
            // fresh fragment.
            return MyStationRegisterPageFragment.newInstance(position, launchMode);
        }

        @Override
        public int getCount() {
            return count;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // onCreate skipped the tabs for a restored state, so they are built here; the restored
        // pager page then decides which tab is selected instead of the default first tab.
        addTabs();
        int i = 0;
        int currentItem = binding.viewPager.getCurrentItem();
        for (TextView tabView : tabViews) {

            // タブの選択状態を設定する
            tabView.setSelected(currentItem == i);
            i++;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // With more than two tabs, every start moves the pager to position 1, which also fires
        // onPageSelected to update the tabs and log the screen when the page changes.
        if (tabViews.size() > 2) {
            binding.viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // FIRST_MY_STATIONS in splash mode; otherwise the current page is mapped the same way as
        // in onPageSelected.
        AnalyticsUtil.logScreen(this, "splash".equals(launchMode) ? "FIRST_MY_STATIONS" : binding.viewPager.getCurrentItem() == 0 ? "MY_STATIONS_MAIN_LINE" : 1 == binding.viewPager.getCurrentItem() ? "MY_STATIONS_IZUMINO_LINE" : "MY_STATIONS_NEW_YOKOHAMA_LINE");
    }
}
