/*
 * Shows a fixed list of help topics and opens the matching tutorial when one is tapped. onCreate
 * builds the rows from two parallel string-array resources, one holding numeric row types and one
 * holding display texts, and hands them to AboutAppAdapter. The adapter reports taps back through
 * onItemClick, which picks the tutorial by comparing the row text with string resources. Each tap
 * logs an analytics event before the tutorial is launched.
 */
package jp.co.torverel.sotetsulineapplication.activity;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.adapter.AboutAppAdapter;
import jp.co.torverel.sotetsulineapplication.databinding.ActivityAboutAppBinding;
import jp.co.torverel.sotetsulineapplication.model.Tutorial;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener,
		AboutAppAdapter.OnAboutAppItemClickListener {

	private ActivityAboutAppBinding binding;
	private AboutAppAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// データバインディング
		this.binding = DataBindingUtil.setContentView(this, R.layout.activity_about_app);
		// Toolbar clicks come back to onClick below, where only the icon_left_1 id closes the
		// screen.
		this.binding.toolbar.setOnClickListener(this);

		App.setupToolbar(this, this.binding.toolbar);

		// RecyclerViewにAdapterをセットする
		this.adapter = new AboutAppAdapter(this, buildItems(), this);
		RecyclerView recyclerView = findViewById(R.id.recycler_view);
		// Fixed size is set because the row set is built once here and never changes afterwards.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(this.adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Logged on every resume, so coming back from a tutorial counts as a new view of this
		// screen.
		AnalyticsUtil.logScreen(this, "APP_DESCRIPTION");
	}

	/**
	 * Pairs the two resource arrays by index: types[i] becomes the row type and texts[i] becomes
	 * the row text. Every type entry must be a numeric string, or Integer.valueOf throws
	 * NumberFormatException. The loop length comes from the type array, so the text array must be
	 * at least as long; if it is shorter, an ArrayIndexOutOfBoundsException is thrown.
	 */
	private List<AboutAppAdapterItem> buildItems() {
		List<AboutAppAdapterItem> items = new ArrayList<>();

		String[] types = getResources().getStringArray(R.array.app_about_item_type_array);
		String[] texts = getResources().getStringArray(R.array.app_about_item_text_array);
		int len = types.length;
		for (int i = 0; i < len; i++) {
			// The loop index is passed as the id, so the first row gets 0, the second 1, and so
			// on.
			items.add(new AboutAppAdapterItem(i, Integer.valueOf(types[i]), texts[i]));
		}

		return items;
	}

	@Override
	public void onClick(View v) {
		// Any other view id falls through the switch and does nothing.
		switch (v.getId()) {
			case R.id.icon_left_1: {
				finish();
				break;
			}
		}
	}

	@Override
	public void onItemClick(AboutAppAdapterItem item) {
		if (getString(R.string.about_app_title_item_tutorial).equals(item.getText())) {
			AnalyticsUtil.logEvent(AnalyticsUtil.Event.APP_DESCRIPTION_TAP_TUTORIAL);
			Tutorial.goLaunch(this, 0);
		}
		else if (getString(R.string.about_app_title_item_top).equals(item.getText())) {
			AnalyticsUtil.logEvent(AnalyticsUtil.Event.APP_DESCRIPTION_TAP_HOME);
			Tutorial.goTop(this, 0);
		}
		else if (getString(R.string.about_app_title_item_station_info).equals(item.getText())) {
			AnalyticsUtil.logEvent(AnalyticsUtil.Event.APP_DESCRIPTION_TAP_STATION_INFO);
			Tutorial.goStationInfo(this, 0);
		}
		else if (getString(R.string.about_app_title_item_train_position).equals(item.getText())) {
			AnalyticsUtil.logEvent(AnalyticsUtil.Event.APP_DESCRIPTION_TAP_LOCATE_TRAIN);
			Tutorial.goTrainPosition(this, 0);
		}
		else if (getString(R.string.about_app_title_item_bus_navi).equals(item.getText())) {
			AnalyticsUtil.logEvent(AnalyticsUtil.Event.APP_DESCRIPTION_TAP_BUS_INFO);
			Tutorial.goBusNavi(this, 0);
		}
		else if (getString(R.string.about_app_title_item_timetable).equals(item.getText())) {
			AnalyticsUtil.logEvent(AnalyticsUtil.Event.APP_DESCRIPTION_TAP_TIMETABLE);
			Tutorial.goTimetable(this, 0);
		}
		else if (getString(R.string.about_app_title_item_delay_trust).equals(item.getText())) {
			AnalyticsUtil.logEvent(AnalyticsUtil.Event.APP_DESCRIPTION_TAP_DELAY_CERTIFICATE);
			Tutorial.goDelayTrust(this, 0);
		}
	}

	/**
	 * Holds one row as a view type for the adapter plus the text that onItemClick matches on; the
	 * id argument is not kept.
	 */
	public static class AboutAppAdapterItem {
		private int type;
		private String text;

		public AboutAppAdapterItem(int id, int type, String text) {
			this.type = type;
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public int getType() {
			return type;
		}
	}

}
