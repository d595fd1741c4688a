/*
 * One page of a line-by-line station picker. It loads the stations of the line at the page's
 * position, shows each station as an expandable group, and lists its towards as children. A child
 * tap posts a CheckedMyStationEvent on the shared Otto bus. Every registered page receives that
 * event, clears the checks on unregistered stations, and the matching page checks the tapped
 * toward. The page registers on the bus in onCreateView and unregisters in onDetach.
 */
package jp.co.torverel.sotetsulineapplication.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import com.idunnololz.widgets.AnimatedExpandableListView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.databinding.FragmentMystationRegisterPageBinding;
import jp.co.torverel.sotetsulineapplication.event.CheckedMyStationEvent;
import jp.co.torverel.sotetsulineapplication.event.EventBusHolder;
import jp.co.torverel.sotetsulineapplication.model.Station;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.Logger;
import jp.co.torverel.sotetsulineapplication.util.StationFactory;

public class MyStationRegisterPageFragment extends BaseFragment {
    /**
     * Kept across view recreation; onCreateView reuses it instead of inflating again.
     */
    private FragmentMystationRegisterPageBinding binding;

    private StationExpandableListAdapter adapter;
    /**
     * Shared with the event handler, which indexes it by group. The adapter holds its own copy of
     * the list but the same Station objects.
     */
    private List<Station> stations = new ArrayList<>();

    /**
     * Index into LineDao's ordered line list; it is also compared with the event's line value to
     * find the page that owns the tap.
     */
    private int position = 0;
    private String launchMode;

    public MyStationRegisterPageFragment() {

    }

    /**
     * The arguments are read back in onActivityCreated, so they survive the fragment being
     * recreated.
     */
    public static MyStationRegisterPageFragment newInstance(int position, String launchMode) {
        MyStationRegisterPageFragment fragment = new MyStationRegisterPageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("launch_mode", launchMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clears the checked state on every toward of stations whose MyStationOrder is 0 (not
     * registered) on this page. Registered stations keep their state.
     */
    public void uncheckMainLineTowards() {
        for (Station station : stations) {
            if (station.getMyStationOrder() == 0) {
                for (Station.Toward toward : station.getTowardList()) {
                    toward.setChecked(false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Registers again after recreation when a binding survived; a new binding registers below.
        // When a binding exists and there is no saved state, neither branch registers.
        if (savedInstanceState != null && binding != null) { // 画面回転に対する再登録
            EventBusHolder.bus.register(this);
        }

        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mystation_register_page, container, false);
            EventBusHolder.bus.register(this);
        }

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        position = getArguments().getInt("position");
        launchMode = getArguments().getString("launch_mode");

        // Clearing first keeps a repeated onActivityCreated from adding the stations twice.
        // get(position) needs the position to exist in the ordered line list.
        stations.clear();
        LineDao line = LineDao.get().findAllOrdered(null).get(position);
        List<Station> list = StationFactory.getStationsByLine(line.getLineId());
        for (Station station : list) {
            stations.add(station);
        }

        // Built after stations is filled, because the adapter copies the list at construction.
        adapter = new StationExpandableListAdapter(getActivity(), stations);
        binding.expandableListView.setAdapter(adapter);
        // A transparent drawable hides the default group indicator; the layout's own arrow is
        // rotated in the click listener instead.
        binding.expandableListView.setGroupIndicator(ResourcesCompat.getDrawable(getResources(), android.R.color.transparent, null));
        binding.expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ImageView iv = v.findViewById(R.id.image_switch_arrow);

                float start;
                float end;

                if (binding.expandableListView.isGroupExpanded(groupPosition)) {
                    start = -180.0f;
                    end = 0.0f;
                    binding.expandableListView.collapseGroupWithAnimation(groupPosition);

                } else {
                    start = 0.0f;
                    end = -180.0f;
                    binding.expandableListView.expandGroupWithAnimation(groupPosition);
                }

                ObjectAnimator rotate = ObjectAnimator.ofFloat(iv, "rotation", start, end);
                rotate.setDuration(250);
                rotate.start();
                return true;
            }
        });
        binding.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (!"splash".equals(launchMode)) {
                    AnalyticsUtil.Event event;
                    if (position == 0) {
                        event = AnalyticsUtil.Event.MY_STATIONS_MAIN_LINE_TAP_SUBMIT;
                        AnalyticsUtil.logEvent(event);

                    } else if (position == 1) {
                        event = AnalyticsUtil.Event.MY_STATIONS_IZUMINO_LINE_TAP_SUBMIT;
                        AnalyticsUtil.logEvent(event);
                    }
                }

                Station.Toward toward = stations.get(groupPosition).getTowardList().get(childPosition);

                Station stationItem = stations.get(groupPosition);
                Station extraItem = stationItem.getExtraStation();

                boolean selected = (stationItem.getMyStationOrder() > 0) || (extraItem != null && extraItem.getMyStationOrder() > 0);
                EventBusHolder.bus.post(new CheckedMyStationEvent(position, groupPosition, childPosition, toward, selected));
                return false;
            }
        });
    }

    @Subscribe
    public void onCheckedMyStationEvent(CheckedMyStationEvent event) {
        if (!event.isSelected()) {
            uncheckMainLineTowards();
        }
        if (position == event.getLineId() && !event.isSelected()) {
            int stationId = event.getStationId();
            int towardId = event.getPosition();
            Station.Toward checkedToward = stations.get(stationId).getTowardList().get(towardId);
            checkedToward.setChecked(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        Logger.logDebug("transitapp", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        super.onDetach();
        EventBusHolder.bus.unregister(this);
    }

    private static class ChildHolder {
        TextView nameText;
        ImageView checkMark;
    }

    /**
     * Works on a copy of the station list, so adding or removing stations later does not reach it.
     * Toward check changes on the shared Station objects do show after notifyDataSetChanged.
     */
    public class StationExpandableListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private List<Station> groups;
        private LayoutInflater inflater;

        /**
         * Group rows are cached by position and inflated once, with convertView ignored. The name
         * and flag are computed only on first inflation, so later changes to registration do not
         * update them.
         */
        private SparseArrayCompat<View> viewCache = new SparseArrayCompat<>();

        public StationExpandableListAdapter(Activity activity, List<Station> groups) {
            this.groups = new ArrayList<>(groups);
            this.inflater = activity.getLayoutInflater();
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return groups.get(groupPosition).getTowardList().size();
        }

        @Override
        public Station getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Station.Toward getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getTowardList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions and hasStableIds returns true; this relies on the copied group
            // list not changing.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Station station = getGroup(groupPosition);

            if (viewCache.get(groupPosition) == null) {
                convertView = inflater.inflate(R.layout.list_row_mystation_register_parent, parent, false);
                TextView textView = convertView.findViewById(R.id.text_station_name); // station name
                textView.setText(station.getStationName());

                Station extra = station.getExtraStation();
                if (station.getMyStationOrder() > 0 || (extra != null && extra.getMyStationOrder() > 0)) { // 既に選択済みのものに関しては常時表示、extraがあれば、extraも表示
                    convertView.findViewById(R.id.image_flag).setVisibility(View.VISIBLE);
                } else {
                    convertView.findViewById(R.id.image_flag).setVisibility(View.INVISIBLE);
                }

                viewCache.put(groupPosition, convertView);
            }

            return viewCache.get(groupPosition);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Uses the ChildHolder pattern. For a registered station, only the toward matching its
         * registered toward is marked. For an unregistered station, the mark shows the toward's
         * checked state. The mark is reset first so recycled rows don't keep a stale selection.
         */
        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            ChildHolder holder;
            Station.Toward toward = getChild(groupPosition, childPosition);

            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.list_row_mystation_register_child, parent, false);
                holder.nameText = convertView.findViewById(R.id.text_name);
                holder.checkMark = convertView.findViewById(R.id.image_check_mark);
                convertView.setTag(holder);

            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            holder.nameText.setText(toward.getDisplayName());

            // MyStationOrderが>0であればそれは登録済み
            holder.checkMark.setSelected(false);
            Station stationItem = getGroup(groupPosition);

            if (stationItem.getMyStationOrder() > 0) {
                if (stationItem.getMyStationToward().equals(toward.getToward())) {
                    holder.checkMark.setSelected(true);
                } else {
                    return convertView;
                }
            } else {
                holder.checkMark.setSelected(toward.isChecked());
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
