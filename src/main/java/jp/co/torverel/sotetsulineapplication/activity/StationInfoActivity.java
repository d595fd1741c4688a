/*
 * Shows a row of line tabs above a swipeable pager whose pages all receive the admission
 * regulations fetched from the server. onCreate builds the tabs on a fresh start and then calls
 * loadAdmissionRegulations. That load sets a new pager adapter when the fetch succeeds or answers
 * 304 with a cached copy; otherwise it shows an error layout whose retry tap runs the load again.
 * Tabs and pages are tied only by index: tapping a tab moves the pager to that index, and each
 * page change marks the tab at the same index in tabViews as selected.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityStationInfoBinding;
import jp.co.torverel.sotetsulineapplication.databinding.LayoutLineCenterTabBinding;
import jp.co.torverel.sotetsulineapplication.databinding.LayoutLineLeftTabBinding;
import jp.co.torverel.sotetsulineapplication.databinding.LayoutLineRightTabBinding;
import jp.co.torverel.sotetsulineapplication.fragment.StationInfoPageFragment;
import jp.co.torverel.sotetsulineapplication.model.Line;
import jp.co.torverel.sotetsulineapplication.net.model.ApiAdmissionRegulationsModel;
import jp.co.torverel.sotetsulineapplication.net.model.ApiErrorModel;
import jp.co.torverel.sotetsulineapplication.net.requester.AdmissionRegulationsRequester;
import jp.co.torverel.sotetsulineapplication.net.util.CustomCallback;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.LineFactory;
import jp.co.torverel.sotetsulineapplication.util.NetworkUtil;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

import okhttp3.Headers;

import retrofit2.Call;

public class StationInfoActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ActivityStationInfoBinding binding;
	/**
	 * Tab labels in the order they were added; a label's position in this list is the page index
	 * it stands for, and each call to addStationInfoTabs appends one label per line.
	 */
	private List<TextView> tabViews = new ArrayList<>();
	private AdmissionRegulationsRequester admissionRegulationsRequester;

	/**
	 * The page count is fixed at construction and every page gets the same regulations model, so a
	 * new response needs a new adapter to be built and set.
	 */
	private static class StationInfoPagerAdapter extends FragmentStatePagerAdapter {
		private ApiAdmissionRegulationsModel admissionRegulations;
		private int pageCount = 0;

		public StationInfoPagerAdapter(FragmentManager fm, int pageCount, ApiAdmissionRegulationsModel admissionRegulations) {
			super(fm);
			this.pageCount = pageCount;
			this.admissionRegulations = admissionRegulations;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Fragment getItem(int position) {
			return StationInfoPageFragment.newInstance(position, admissionRegulations);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_station_info);
		binding.toolbar.setOnClickListener(this);
		App.setupToolbar(this, binding.toolbar);

		// On recreation the tabs are built in onRestoreInstanceState instead, so they are not
		// added twice to layoutTabs.
		if (savedInstanceState == null) {
			addStationInfoTabs();
			binding.viewPager.setCurrentItem(1);
		}

		binding.viewPager.addOnPageChangeListener(this);

		loadAdmissionRegulations();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page 0 is logged as the main line; any other index is logged as the Izumino line.
		String analyticsString = binding.viewPager.getCurrentItem() == 0 ? "STATION_LIST_MAIN_LINE" : "STATION_LIST_IZUMINO_LINE";
		AnalyticsUtil.logScreen(this, analyticsString);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Tabs are rebuilt here because onCreate skips them when state is restored;
		// createStationInfoTabView gives the first tab a selected state, so selection is then
		// reset to match the pager's current item.
		addStationInfoTabs();

		int currentIndex = binding.viewPager.getCurrentItem();
		int index = 0;
		for (TextView textView : tabViews) {
			textView.setSelected(currentIndex == index);
			index++;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.icon_left_1:
				finish();
				break;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Marks only the tab whose index equals the new page; for example, position 1 selects the
		// second label and clears the rest.
		int index = 0;
		for (TextView textView : tabViews) {
			textView.setSelected(position == index);
			index++;
		}

		String analyticsString;
		AnalyticsUtil.Event event;
		if (position == 0) {
			analyticsString = "STATION_LIST_MAIN_LINE";
			event = AnalyticsUtil.Event.STATION_LIST_IZUMINO_LINE_TAP_MAIN_LINE;
		} else {
			analyticsString = "STATION_LIST_IZUMINO_LINE";
			event = AnalyticsUtil.Event.STATION_LIST_MAIN_LINE_TAP_IZUMINO_LINE;
		}
		AnalyticsUtil.logScreen(this, analyticsString);
		AnalyticsUtil.logEvent(event);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * When offline this only shows the retry layout and sends no request. Otherwise it shows the
	 * loading indicator and creates a fresh requester on each call; every callback path below
	 * hides the indicator again.
	 */
	private void loadAdmissionRegulations() {
		if (!NetworkUtil.isConnected()) {
			// 未接続時はリトライボタン表示
			showRetryButton();
			return;
		}

		loading.showLoading();

		admissionRegulationsRequester = new AdmissionRegulationsRequester(this);
		admissionRegulationsRequester.request(new CustomCallback<ApiAdmissionRegulationsModel>() {
			@Override
			public void onSuccess(Call<ApiAdmissionRegulationsModel> call, ApiAdmissionRegulationsModel responseModel, Headers headers) {
				loading.hideLoading();

				// The model and its last-modified header are stored so that a later 304 answer can
				// fall back to this model.
				TorverelPreferenceManager.getInstance().setAdmissionRegulations(responseModel);
				TorverelPreferenceManager.getInstance().setIfModifiedSinceAdmissionRegulations(headers.get("last-modified"));

				// The page count is the number of line rows in the database, taken separately from
				// the tab count, which comes from LineFactory.
				List<LineDao> lines = LineDao.get().findAllOrdered(null);
				StationInfoPagerAdapter pagerAdapter = new StationInfoPagerAdapter(getSupportFragmentManager(), lines.size(), responseModel);

				binding.viewPager.setAdapter(pagerAdapter);
				// Every successful load, including one started from the retry button, returns to
				// the second page and hides the error layout.
				binding.viewPager.setCurrentItem(1);
				binding.errorLayout.rootLayout.setVisibility(View.GONE);
			}

            @Override
            public void onError(Call<ApiAdmissionRegulationsModel> call, int code, ApiErrorModel model, Headers headers) {
                loading.hideLoading();

                // Only 304 reuses the cached model; every other HTTP error takes the same path as
                // a transport failure.
                if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // 304は取得済みのレスポンスパラメータでViewを表示する
                    ApiAdmissionRegulationsModel responseModel = TorverelPreferenceManager.getInstance().getAdmissionRegulations();
                    // With nothing cached, neither the pages nor the error layout are shown, so
                    // the screen stays as it was.
                    if (responseModel != null) {
                        List<LineDao> lines = LineDao.get().findAllOrdered(null);
                        StationInfoPagerAdapter pagerAdapter = new StationInfoPagerAdapter(getSupportFragmentManager(), lines.size(), responseModel);

                        binding.viewPager.setAdapter(pagerAdapter);
                        binding.viewPager.setCurrentItem(1);
                        binding.errorLayout.rootLayout.setVisibility(View.GONE);
                    }
                } else {
                    onException(null, null);
                }
            }

			@Override
			public void onException(Call<ApiAdmissionRegulationsModel> call, Throwable t) {
				// 取得失敗時はリトライボタン表示
				showRetryButton();
				loading.hideLoading();
			}
		});
	}

	/**
	 * Adds one label per LineFactory line, in list order, and wires each one to move the pager to
	 * its own index; a second call would append a second set of labels.
	 */
	private void addStationInfoTabs() {
		List<Line> lines = LineFactory.createAllLines();
		int index = 0;

		for (Line line : lines) {
			TextView textView = createStationInfoTabView(lines.size(), index);
			textView.setText(line.getLineName());

			final int tabIndex = index;
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					binding.viewPager.setCurrentItem(tabIndex);
				}
			});

			binding.layoutTabs.addView(textView);
			tabViews.add(textView);

			index++;
		}
	}

	/**
	 * Picks the label shape by position: index 0 gets the left layout and starts selected, index
	 * pages-1 gets the right layout, and every other index gets the center layout. With 3 lines
	 * that gives left, center, right; with 1 line the single label is left, because the first test
	 * wins. The view is inflated unattached and the caller adds it.
	 */
	private TextView createStationInfoTabView(int pages, int position) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LayoutLineLeftTabBinding leftTabBinding;
		LayoutLineCenterTabBinding centerTabBinding;
		LayoutLineRightTabBinding rightTabBinding;

		if (position == 0) {
			leftTabBinding = DataBindingUtil.inflate(inflater, R.layout.layout_line_left_tab, binding.layoutTabs, false);
			leftTabBinding.tabText.setSelected(true);
			return leftTabBinding.tabText;
		} else if ((pages - 1) == position) {
			rightTabBinding = DataBindingUtil.inflate(inflater, R.layout.layout_line_right_tab, binding.layoutTabs, false);
			return rightTabBinding.tabText;
		} else {
			centerTabBinding = DataBindingUtil.inflate(inflater, R.layout.layout_line_center_tab, binding.layoutTabs, false);
			return centerTabBinding.tabText;
		}
	}

	/**
	 * Each call replaces the retry listener rather than adding another; a retry while still
	 * offline just comes back here.
	 */
	private void showRetryButton() {
		binding.errorLayout.rootLayout.setVisibility(View.VISIBLE);
		binding.errorLayout.retryText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadAdmissionRegulations();
			}
		});
	}
}
