/*
 * Shows the same line tabs as the station list above a pager of timetable pages, one per line row
 * in the database, built locally with no network call. The adapter is set on every creation, but
 * the tabs are built only on a fresh start; after recreation onRestoreInstanceState rebuilds them
 * and re-marks the selection. Tab taps and page changes keep the tab at the pager's index
 * selected. Page changes and resumes log a screen name chosen by whether the page index is 0.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.webview.WebViewCommonActivity;
import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityTimetableBinding;
import jp.co.torverel.sotetsulineapplication.databinding.LayoutLineCenterTabBinding;
import jp.co.torverel.sotetsulineapplication.databinding.LayoutLineLeftTabBinding;
import jp.co.torverel.sotetsulineapplication.databinding.LayoutLineRightTabBinding;
import jp.co.torverel.sotetsulineapplication.fragment.TimetablePageFragment;
import jp.co.torverel.sotetsulineapplication.model.Launch;
import jp.co.torverel.sotetsulineapplication.model.Line;
import jp.co.torverel.sotetsulineapplication.model.Station;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.LineFactory;
import jp.co.torverel.sotetsulineapplication.util.StationFactory;

public class TimetableActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ActivityTimetableBinding binding;
	/**
	 * Labels indexed like the pager pages; onPageSelected and onRestoreInstanceState select labels
	 * by their position in this list.
	 */
	private List<TextView> tabViews = new ArrayList<>();

	private static class TimetablePagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Fixed at construction; each page fragment is created from its position alone.
		 */
		private int pageCount = 0;

		public TimetablePagerAdapter(FragmentManager fm, int pageCount) {
			super(fm);
			this.pageCount = pageCount;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Fragment getItem(int position) {
			return TimetablePageFragment.newInstance(position);
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, R.layout.activity_timetable);
		binding.toolbar.setOnClickListener(this);
		App.setupToolbar(this, binding.toolbar);

		// The adapter is set before the saved-state check, so the pager has pages on recreation as
		// well as on a fresh start.
		TimetablePagerAdapter pagerAdapter = new TimetablePagerAdapter(getSupportFragmentManager(), LineDao.get().findAllOrdered(null).size());
		binding.viewPager.setAdapter(pagerAdapter);
		binding.viewPager.addOnPageChangeListener(this);

		if (savedInstanceState == null) {
			addTimetableTabs();
			// The second page is the default on a fresh start; on recreation the tabs are built in
			// onRestoreInstanceState instead.
			binding.viewPager.setCurrentItem(1);
		}

		// A Launch passed under "launch_model" opens that station's timetable in a web view on top
		// of this screen, on a fresh start only, not again when the screen is recreated. Its line
		// and station ids are parsed as integers, so non-numeric ids throw NumberFormatException.
		if (savedInstanceState == null && getIntent() != null && getIntent().getSerializableExtra("launch_model") != null) {
			final Launch launch = (Launch) getIntent().getSerializableExtra("launch_model");
			// A launch for the Izumino line selects page 1, the same page already chosen above.
			if (Integer.valueOf(launch.getLineId()) == Launch.LINE_ID_IZUMINO) {
				binding.viewPager.setCurrentItem(1);
			}
			final Station station = StationFactory.getStation(Integer.valueOf(launch.getLineId()), Integer.valueOf(launch.getStationId()));
			Intent intent = new Intent(App.getContext(), WebViewCommonActivity.class);
			// The chosen station's timetable URL is passed to the web view under the "url" key.
			intent.putExtra("url", station.getNavitimeTimetableUrl());
			startActivity(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Index 0 is logged as the main line timetable, and any other index as Izumino.
		String analyticsString = binding.viewPager.getCurrentItem() == 0 ? "STATION_LIST_TIMETABLE_MAIN_LINE" : "STATION_LIST_TIMETABLE_IZUMINO_LINE";
		AnalyticsUtil.logScreen(this, analyticsString);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The rebuilt tabs start with the first one selected, so the selection is reset to the
		// pager's current page.
		addTimetableTabs();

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
		int index = 0;
		for (TextView textView : tabViews) {
			textView.setSelected(position == index);
			index++;
		}

		String analyticsString;
		AnalyticsUtil.Event event;
		// The screen name follows the page just selected, and the event is logged with it on every
		// page change.
		if (position == 0) {
			analyticsString = "STATION_LIST_TIMETABLE_MAIN_LINE";
			event = AnalyticsUtil.Event.STATION_LIST_TIMETABLE_MAIN_LINE_TAP_IZUMINO_LINE;
		} else {
			analyticsString = "STATION_LIST_TIMETABLE_IZUMINO_LINE";
			event = AnalyticsUtil.Event.STATION_LIST_TIMETABLE_IZUMINO_LINE_TAP_MAIN_LINE;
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
	 * Adds one label per LineFactory line, each moving the pager to its own index; a second call
	 * would add a duplicate set to layoutTabs.
	 */
	private void addTimetableTabs() {
		List<Line> lines = LineFactory.createAllLines();
		int index = 0;

		for (Line line : lines) {
			TextView textView = createTimetableTabView(lines.size(), index);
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
	 * Index 0 takes the left shape and starts selected, index pages-1 takes the right shape, and
	 * anything in between takes the center shape; for example, 2 lines give left then right.
	 */
	private TextView createTimetableTabView(int pages, int position) {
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
}
