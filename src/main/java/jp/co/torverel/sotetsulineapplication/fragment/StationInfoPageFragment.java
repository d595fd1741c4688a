/*
 * Shows one line's stations as a list, putting a flag on My Stations and an admission-regulation
 * reason under each station that has one. newInstance stores the page position and the regulations
 * model in the arguments. onActivityCreated reads both back, takes the line at that position from
 * the ordered lines, refills the shared stations list with that line's stations and gives the list
 * to a new StationInfoListAdapter. The adapter's getView calls findAdmissionRegulation for each
 * row, so the regulations field is set before the adapter is attached.
 */
package jp.co.torverel.sotetsulineapplication.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.database.dao.LineDao;
import jp.co.torverel.sotetsulineapplication.databinding.FragmentStationInfoPageBinding;
import jp.co.torverel.sotetsulineapplication.model.Station;
import jp.co.torverel.sotetsulineapplication.net.model.ApiAdmissionRegulationsModel;
import jp.co.torverel.sotetsulineapplication.util.LocalizeUtils;
import jp.co.torverel.sotetsulineapplication.util.StationFactory;

public class StationInfoPageFragment extends BaseFragment {
    /**
     * Inflated once and kept, so a later onCreateView returns the same root view instead of
     * inflating again.
     */
    private FragmentStationInfoPageBinding binding;

    /**
     * The adapter is given this same list instance; onActivityCreated clears and refills it in
     * place.
     */
    private List<Station> stations = new ArrayList<Station>();

    /**
     * May be null, or have a null list inside; then no row shows a warning.
     */
    private ApiAdmissionRegulationsModel admissionRegulations;

    /**
     * position is an index into LineDao.get().findAllOrdered(null), so it must follow that order;
     * the model goes in with putSerializable and comes back the same way.
     */
    public static StationInfoPageFragment newInstance(int position, ApiAdmissionRegulationsModel admissionRegulations) {
        StationInfoPageFragment f = new StationInfoPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("admission_regulations", admissionRegulations);
        f.setArguments(bundle);
        return f;
    }

    /**
     * 駅の入場規制。規制のない駅はnull
     */
    private ApiAdmissionRegulationsModel.AdmissionRegulation findAdmissionRegulation(Station station) {
        if (admissionRegulations == null || admissionRegulations.admissionRegulations == null) {
            return null;
        }
        for (ApiAdmissionRegulationsModel.AdmissionRegulation regulation : admissionRegulations.admissionRegulations) {
            // Linear scan for each row, and the first regulation with a matching stationId wins,
            // so later duplicates for the same station are never shown.
            if (regulation.stationId == station.getStationId()) {
                return regulation;
            }
        }
        return null;
    }

    public class StationInfoListAdapter extends ArrayAdapter<Station>
    {
        private LayoutInflater inflater = null;
        private int layoutResId;

        /**
         * Holds the row's looked-up child views so that a recycled row can skip findViewById.
         */
        class ViewHolder
        {
            final ImageView flagView;
            final ImageView stationNoView;
            final TextView stationNameView;
            final View warningView;
            final TextView warningTextView;
            ViewHolder(View view)
            {
                flagView = view.findViewById(R.id.image_flag);
                stationNoView = view.findViewById(R.id.image_station_no);
                stationNameView = view.findViewById(R.id.text_station_name);
                warningView = view.findViewById(R.id.frame_warning);
                warningTextView = view.findViewById(R.id.text_warning);
            }
        }
        public StationInfoListAdapter(Context context, int layoutResourceId, List<Station> objects)
        {
            super(context, layoutResourceId, objects);
            this.inflater = LayoutInflater.from(context);
            this.layoutResId = layoutResourceId;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            Station station = getItem(position);
            ViewHolder holder;

            if (convertView == null)
            {
                // attachToRoot is false because the ListView adds the returned row itself.
                convertView = this.inflater.inflate(this.layoutResId, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            else
            {
                // A recycled row already has its holder, set as the tag when it was first
                // inflated.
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
                holder.flagView.setVisibility(View.INVISIBLE);
            }

            // 入場規制中の駅のみ理由を表示する
            ApiAdmissionRegulationsModel.AdmissionRegulation regulation = findAdmissionRegulation(station);
            if (regulation != null) {
                holder.warningView.setVisibility(View.VISIBLE);
                holder.warningTextView.setText(regulation.reason);
            } else {
                // GONE rather than INVISIBLE, so rows without a regulation take no space for the
                // warning frame.
                holder.warningView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_station_info_page, container, false);
        }
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects the arguments from newInstance; a fragment built any other way has no arguments,
        // and this line then fails.
        int position = getArguments().getInt("position");
        admissionRegulations = (ApiAdmissionRegulationsModel) getArguments().getSerializable("admission_regulations");

        stations.clear();
        // Throws if position is not below the number of lines that findAllOrdered returns.
        LineDao line = LineDao.get().findAllOrdered(null).get(position);
        stations.addAll(StationFactory.getStationsByLine(line.getLineId()));

        binding.listView.setAdapter(new StationInfoListAdapter(getActivity(), R.layout.list_row_station_info, stations));
    }
}
