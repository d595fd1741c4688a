/*
 * Dialog listing the cooperation lines available at one station and opening the timetable of the
 * one tapped. newInstance stores the Station as a serializable argument. onCreateView inflates the
 * binding and gives the RecyclerView a linear layout manager. onActivityCreated, which runs after
 * it, reads the station, asks CooperationLineManager which of four lines serve it, fills lineData,
 * attaches the adapter and sizes the list. Each entry carries a type code from 0 to 3 that
 * addCooperationLines assigns and handleLineTap maps back to the matching lineManager call and
 * analytics label.
 */
package jp.co.torverel.sotetsulineapplication.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.databinding.FragmentCooperationSelectBinding;
import jp.co.torverel.sotetsulineapplication.model.Station;
import jp.co.torverel.sotetsulineapplication.util.AnalyticsUtil;
import jp.co.torverel.sotetsulineapplication.util.CooperationLineManager;

public class CooperationSelectDialogFragment extends DialogFragment {
    /**
     * Set in onCreateView and used in onActivityCreated, which the fragment lifecycle calls
     * afterwards.
     */
    private FragmentCooperationSelectBinding binding;

    /**
     * Backing list shared with the adapter; it must exist before addCooperationLines, which
     * appends to it.
     */
    private ArrayList<CooperationLineData> lineData;
    private Station station;
    private CooperationLineManager lineManager;

    /**
     * Checks the four lines in a fixed order, so the list keeps that order, and returns how many
     * matched, from 0 to 4; for example, a station matching the first and third checks yields
     * types 0 and 2 and returns 2.
     */
    private int addCooperationLines(Station station, CooperationLineManager lineManager) {
        int count = 0;

        // Each check passes the station's line id and station id, and each entry's name string
        // comes from the application context.
        if (lineManager.hasJrEastStation(station.getLineId(), station.getStationId())) {
            lineData.add(new CooperationLineData(
                    0,
                    station.getLineId(),
                    station.getStationId(),
                    R.drawable.station_list_timetable_icon_jr,
                    App.getContext().getString(R.string.cooperation_name_jr_east)
            ));
            count++;
        }

        if (lineManager.hasTokyuStation(station.getLineId(), station.getStationId())) {
            lineData.add(new CooperationLineData(
                    1,
                    station.getLineId(),
                    station.getStationId(),
                    R.drawable.station_list_timetable_icon_tokyu,
                    App.getContext().getString(R.string.cooperation_name_tokyu)
            ));
            count++;
        }

        if (lineManager.hasKeikyuStation(station.getLineId(), station.getStationId())) {
            lineData.add(new CooperationLineData(
                    2,
                    station.getLineId(),
                    station.getStationId(),
                    R.drawable.station_list_timetable_icon_keikyu,
                    App.getContext().getString(R.string.cooperation_name_keikyu)
            ));
            count++;
        }

        if (lineManager.hasOdakyuStation(station.getLineId(), station.getStationId())) {
            lineData.add(new CooperationLineData(
                    3,
                    station.getLineId(),
                    station.getStationId(),
                    R.drawable.station_list_timetable_icon_odakyu,
                    App.getContext().getString(R.string.cooperation_name_odakyu)
            ));
            count++;
        }

        return count;
    }

    public static CooperationSelectDialogFragment newInstance(Station station) {
        CooperationSelectDialogFragment fragment = new CooperationSelectDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("station", station);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The type codes match those that addCooperationLines assigns; each branch opens that line's
     * timetable and labels the same analytics event with the line id, the station id and an app
     * key. An unknown type returns before anything is logged.
     */
    private void handleLineTap(int type, int lineId, int stationId) {
        AnalyticsUtil.Event event;

        if (type == 0) {
            lineManager.showJrEastTimetable(lineId, stationId);
            event = AnalyticsUtil.Event.OTHER_COMPANIES_TAP_TIMETABLE_OUT;
            event.formatLabel(String.valueOf(lineId), String.valueOf(stationId), "jreastapp");
        } else if (type == 1) {
            lineManager.showTokyuTimetable(lineId, stationId);
            event = AnalyticsUtil.Event.OTHER_COMPANIES_TAP_TIMETABLE_OUT;
            event.formatLabel(String.valueOf(lineId), String.valueOf(stationId), "tokyuapp");
        } else if (type == 2) {
            lineManager.showKeikyuTimetable(lineId, stationId);
            event = AnalyticsUtil.Event.OTHER_COMPANIES_TAP_TIMETABLE_OUT;
            event.formatLabel(String.valueOf(lineId), String.valueOf(stationId), "keikyuapp");
        } else if (type == 3) {
            lineManager.showOdakyuTimetable(lineId, stationId);
            event = AnalyticsUtil.Event.OTHER_COMPANIES_TAP_TIMETABLE_OUT;
            event.formatLabel(String.valueOf(lineId), String.valueOf(stationId), "odakyuapp");
        } else {
            return;
        }

        AnalyticsUtil.logEvent(event);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle arguments = getArguments();
        // The station comes back from the argument that newInstance wrote.
        station = (Station) arguments.getSerializable("station");

        lineManager = new CooperationLineManager(getContext());

        // 該当する他社線を取得して表示
        lineData = new ArrayList<CooperationLineData>();
        // lineCount sets the list height below.
        int lineCount = addCooperationLines(station, lineManager);

        // The anonymous subclass routes row taps to handleLineTap, so the adapter never touches
        // lineManager.
        binding.recyclerView.setAdapter(new CooperationSelectAdapter(lineData) {
            @Override
            protected void onLineSelected(int type, int lineId, int stationId) {
                handleLineTap(type, lineId, stationId);
            }
        });

        // The close button just dismisses; no selection is reported.
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 元の高さを3路線分として、路線数に合わせて表示領域の高さを変える
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.recyclerView.getLayoutParams();
        // Dividing first truncates: a layout height of 300 px with 2 lines gives 300 / 3 * 2 =
        // 200, a height of 301 also gives 200, and no matching lines gives 0.
        layoutParams.height = layoutParams.height / 3 * lineCount;
        binding.recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog, which the view from onCreateView fills; touches outside it do not cancel
        // it.
        Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // The super result is ignored and the binding's root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        this.binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_cooperation_select,
                container,
                false
        );

        RecyclerView lineView = this.binding.recyclerView;
        lineView.setLayoutManager(new LinearLayoutManager(getContext()));

        return this.binding.getRoot();
    }

    /**
     * Adapter over the shared lineData list that leaves the tap action to the onLineSelected
     * override.
     */
    abstract class CooperationSelectAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<CooperationLineData> items;
        /**
         * Rows are inflated from the application context rather than the dialog's.
         */
        private LayoutInflater inflater = LayoutInflater.from(App.getContext());

        public CooperationSelectAdapter(List<CooperationLineData> lineData) {
            items = lineData;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if (items == null) {
                return 0;
            } else {
                return items.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // There is a single row type, so every holder comes from onCreateViewHolder as a
            // CooperationSelectVewHolder.
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder creates only this holder type.
            final CooperationSelectAdapter.CooperationSelectVewHolder vh = (CooperationSelectAdapter.CooperationSelectVewHolder) holder;

            final CooperationLineData lineData = items.get(position);

            vh.logo.setImageResource(lineData.logoResId);
            vh.title.setText(lineData.name);

            // The listener captures this row's data, so a tap reports the entry bound at that
            // moment.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLineSelected(lineData.type, lineData.lineId, lineData.stationId);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CooperationSelectAdapter.CooperationSelectVewHolder(
                    this.inflater.inflate(
                            R.layout.row_cooperation_select,
                            parent,
                            false
                    )
            );
        }

        class CooperationSelectVewHolder extends RecyclerView.ViewHolder {
            ImageView logo;
            TextView title;

            public CooperationSelectVewHolder(View itemView) {
                super(itemView);
                this.logo = itemView.findViewById(R.id.line_logo);
                this.title = itemView.findViewById(R.id.line_title);
            }
        }

        /**
         * Called on a tap with the row's type, line id and station id.
         */
        protected abstract void onLineSelected(int type, int lineId, int stationId);
    }

    /**
     * One row: the type code from addCooperationLines, the station's line and station ids, a logo
     * drawable and a display name.
     */
    class CooperationLineData {
        public int type;
        public int lineId;
        public int stationId;
        public int logoResId;
        public String name;

        public CooperationLineData(int type, int lineId, int stationId, int logoResId, String name) {
            this.type = type;
            this.lineId = lineId;
            this.stationId = stationId;
            this.logoResId = logoResId;
            this.name = name;
        }
    }
}
