/*
 * Shows one line's stations as a list page, with the line chosen by a position argument.
 * newInstance stores the position; onActivityCreated reads it back, takes the line at that index
 * from LineDao's ordered list, fills the stations list from StationFactory and binds a
 * TimetableListAdapter to the list view. Each row shows the station icon and name, a flag when the
 * station's my-station order is positive, and an icon chosen by how many of the line manager's
 * four checks match; tapping that icon opens CooperationSelectDialogFragment. Tapping a row logs
 * an analytics event for pages 0 and 1 only, then opens the station's timetable URL in
 * WebViewCommonActivity.
 */
package jp.co.torverel.sotetsulineapplication.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.webview.WebViewCommonActivity;
import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.databinding.FragmentTimetablePageBinding;
import jp.co.torverel.sotetsulineapplication.model.Station;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.CooperationLineManager;
import jp.co.torverel.sotetsulineapplication.util.LocalizeUtils;
import jp.co.torverel.sotetsulineapplication.util.Logger;
import jp.co.torverel.sotetsulineapplication.util.StationFactory;

public class TimetablePageFragment extends BaseFragment {
    private FragmentTimetablePageBinding binding;
    private TimetableListAdapter adapter;

    /**
     * The adapter and the row click listener both use this same list, so row positions index it
     * directly. It is cleared before refilling so a second onActivityCreated does not append
     * duplicates.
     */
    private List<Station> stations = new ArrayList<Station>();

    /**
     * Page index read from the arguments. It picks both the line and the analytics event. The
     * click listener's own position parameter hides it, which is why the listener qualifies it as
     * TimetablePageFragment.this.position.
     */
    private int position = 0;

    /**
     * The position goes into the arguments bundle under "position", where onActivityCreated reads
     * it back, so the framework can restore it when it recreates the fragment.
     */
    public static TimetablePageFragment newInstance(int position) {
        TimetablePageFragment f = new TimetablePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Needs the fragment to be attached, since it shows the dialog through getActivity()'s support
     * fragment manager, tagged with the dialog's class name.
     */
    private void showCooperationDialog(Station station, CooperationLineManager lineManager) {
        CooperationSelectDialogFragment dialogFragment = CooperationSelectDialogFragment.newInstance(station);
        dialogFragment.show(getActivity().getSupportFragmentManager(), "CooperationSelectDialogFragment");
    }

    public class TimetableListAdapter extends ArrayAdapter<Station>
    {
        private LayoutInflater inflater = null;
        private int layoutResId;
        /**
         * Built once per adapter and shared by every row's checks and click listener.
         */
        private CooperationLineManager lineManager;

        /**
         * Caches a row's four child views and is stored as the row's tag, so recycled rows skip
         * the findViewById lookups.
         */
        class ViewHolder
        {
            final ImageView flagView;
            final ImageView stationNoView;
            final TextView stationNameView;
            final ImageView otherLinesView;
            ViewHolder(View view)
            {
                flagView = view.findViewById(R.id.image_flag);
                stationNoView = view.findViewById(R.id.image_station_no);
                stationNameView = view.findViewById(R.id.text_station_name);
                otherLinesView = view.findViewById(R.id.image_otherlines);
            }
        }
        public TimetableListAdapter(Context context, int layoutResourceId, List<Station> objects)
        {
            super(context, layoutResourceId, objects);
            this.inflater = LayoutInflater.from(context);
            this.layoutResId = layoutResourceId;
            this.lineManager = new CooperationLineManager(context);
        }

        /**
         * Stable ids rely on getItemId deriving the id only from the station's line and station
         * ids.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            Station item = getItem(position);
            return Long.valueOf(String.valueOf(item.getLineId()) + String.valueOf(item.getStationId()));
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            final Station station = getItem(position);
            ViewHolder holder;

            if (convertView == null)
            {
                // attachToRoot is false because the list view attaches the row itself.
                convertView = this.inflater.inflate(this.layoutResId, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                // A recycled row keeps whatever state it last had, so each branch below sets
                // visibility both ways rather than only when showing.
                holder = (ViewHolder)convertView.getTag();
            }

            // 駅番号アイコン
            holder.stationNoView.setImageResource(station.getStationListIconResourceId());
            holder.stationNameView.setText(LocalizeUtils.adjustLineBreaks(station.getStationName()));
            // マイ駅の場合、フラグを表示する
            if(station.getMyStationOrder() > 0) {
                holder.flagView.setVisibility(View.VISIBLE);
                holder.flagView.setImageResource(R.drawable.station_list_img_mystation);
            }
            else {
                // INVISIBLE rather than GONE keeps the flag's space, so station names stay aligned
                // across rows.
                holder.flagView.setVisibility(View.INVISIBLE);
            }

            // 運行会社アイコン
            int iconCount = 0;
            boolean isJrEast = false;
            if (lineManager.hasJrEastStation(station.getLineId(),station.getStationId())) {
                iconCount++;
                isJrEast = true;
            }
            if (lineManager.hasTokyuStation(station.getLineId(),station.getStationId())) {
                iconCount++;
            }
            if (lineManager.hasKeikyuStation(station.getLineId(),station.getStationId())) {
                iconCount++;
            }
            if (lineManager.hasOdakyuStation(station.getLineId(),station.getStationId())) {
                iconCount++;
            }
            // Zero matches removes the icon's space entirely. Otherwise the count picks the image:
            // one match gives icon_04 when it was the first check and icon_01 otherwise, and two
            // or three matches give icon_02 or icon_03. For example, matches on the first and
            // third checks give a count of 2 and so icon_02.
            if(0 == iconCount) {
                holder.otherLinesView.setVisibility(View.GONE);
            } else {
                holder.otherLinesView.setVisibility(View.VISIBLE);

                if(1 == iconCount){
                    if(isJrEast){
                        holder.otherLinesView.setImageResource(R.drawable.station_list_timetable_icon_04);
                    }
                    else {
                        holder.otherLinesView.setImageResource(R.drawable.station_list_timetable_icon_01);
                    }
                }
                else if(2 == iconCount) {
                    holder.otherLinesView.setImageResource(R.drawable.station_list_timetable_icon_02);
                } else if(3 == iconCount) {
                    holder.otherLinesView.setImageResource(R.drawable.station_list_timetable_icon_03);
                }
                // The listener is replaced on every bind, so a recycled row opens the dialog for
                // the station it now shows rather than an earlier one.
                holder.otherLinesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCooperationDialog(station, lineManager);
                    }
                });
            }

            return convertView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // An existing binding is reused, so if the view is recreated on the same instance it
        // returns the same root.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_timetable_page, container, false);
        }
        return binding.getRoot();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        position = getArguments().getInt("position");

        stations.clear();
        // The position must be below the number of ordered lines, or get throws
        // IndexOutOfBoundsException.
        LineDao line = LineDao.get().findAllOrdered(null).get(position);
        for(Station station : StationFactory.getStationsByLine(line.getLineId())) {
            stations.add(station);
        }

        adapter = new TimetableListAdapter(getActivity(), R.layout.list_row_timetable, stations);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String stationId = String.valueOf(stations.get(position).getStationId());
                // Pages other than 0 and 1 log no event but still open the timetable.
                if (TimetablePageFragment.this.position == 0) {
                    AnalyticsUtil.Event event = AnalyticsUtil.Event.STATION_LIST_TIMETABLE_MAIN_LINE_TAP;
                    event.formatLabel(stationId);
                    AnalyticsUtil.logEvent(event);
                } else if (1 == TimetablePageFragment.this.position) {
                    AnalyticsUtil.Event event = AnalyticsUtil.Event.STATION_LIST_TIMETABLE_IZUMINO_LINE_TAP;
                    event.formatLabel(stationId);
                    AnalyticsUtil.logEvent(event);
                }
                Intent intent = new Intent(App.getInstance(), WebViewCommonActivity.class);
                intent.putExtra("url", stations.get(position).getNavitimeTimetableUrl());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDetach() {
        // Logs "ClassName#method" using the top stack frame's method name, here onDetach.
        Logger.logDebug("railline", getClass().getSimpleName() + "#" + new Throwable().getStackTrace()[0].getMethodName());
        super.onDetach();
    }
}
