/*
 * Supplies one TopStationFragment per station to a pager, titling each page with its station name;
 * the parent ArrayFragmentStatePagerAdapter holds the list, and createFragment builds each page's
 * fragment from its station.
 */
package jp.co.torverel.sotetsulineapplication.activity.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import jp.co.torverel.sotetsulineapplication.fragment.TopStationFragment;
import jp.co.torverel.sotetsulineapplication.model.Station;
import jp.co.torverel.sotetsulineapplication.view.ArrayFragmentStatePagerAdapter;

public class TopPagerAdapter extends ArrayFragmentStatePagerAdapter<Station> {

	public TopPagerAdapter(FragmentManager fragmentManager, List<Station> items) {
		super(fragmentManager, items);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getItemAt(position).getStationName();
	}

	@Override
	public Fragment createFragment(Station station, int position) {
		return TopStationFragment.newInstance(station);
	}

}
