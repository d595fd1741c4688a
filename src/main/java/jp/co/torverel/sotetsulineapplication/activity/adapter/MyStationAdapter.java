/*
 * Lists the user's stations, each row showing the station icon and its name with the direction in
 * full-width parentheses. A delete mode flag, set through setDeleteMode and read in each getView,
 * shows or hides the order and delete images; setDeleteMode does not notify, so the list must be
 * redrawn after it. Item ids come from station ids and are reported stable, which lets the list
 * follow rows as they move.
 */
package jp.co.torverel.sotetsulineapplication.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.ArrayAdapter;

import java.util.List;
import java.util.Locale;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.model.Station;

public class MyStationAdapter extends ArrayAdapter<Station> {

	private LayoutInflater inflater;
	private int layoutResId;
	/**
	 * 0, the starting value, hides the order and delete images; any other value shows them.
	 */
	private int deleteMode;

	private MyStationAdapterListener listener;

	public MyStationAdapter(Context context, int layoutResId, List<Station> items, MyStationAdapterListener listener) {
		super(items);
		inflater = LayoutInflater.from(context);
		this.layoutResId = layoutResId;
		this.listener = listener;
	}

	public void setDeleteMode(int deleteMode) {
		this.deleteMode = deleteMode;
	}

	@Override
	public long getItemId(int position) {
		// Ids are only stable if no two entries share a station id.
		return getItem(position).getStationId();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Station station = getItem(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (deleteMode == 0) {
			holder.orderView.setVisibility(View.GONE);
			holder.deleteView.setVisibility(View.GONE);
		} else {
			holder.orderView.setVisibility(View.VISIBLE);
			holder.deleteView.setVisibility(View.VISIBLE);
			// 削除ボタン
			holder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null) {
						listener.onDeleteClick(station);
					}
				}
			});
		}

		// アイコン
		holder.iconView.setImageResource(station.getStationListIconResourceId());
		// 駅名
		holder.stationNameView.setMaxLines(1);
		String nameToward = station.getStationName() + "\uff08" + station.getTowardName() + "\uff09";

		// 英語対応
		if (Locale.getDefault().getLanguage().equals("en") && station.getStationId() == 28) {
			nameToward = station.getStationName() + "\n\uff08" + station.getTowardName() + "\uff09";
			holder.stationNameView.setMaxLines(2);
		}

		holder.stationNameView.setText(nameToward);

		return convertView;
	}

	class ViewHolder {

		final ImageView orderView;
		final ImageView iconView;
		final TextView stationNameView;
		final ImageView deleteView;

		ViewHolder(View view) {
			orderView = view.findViewById(R.id.image_order);
			iconView = view.findViewById(R.id.image_icon);
			stationNameView = view.findViewById(R.id.text_station_name);
			deleteView = view.findViewById(R.id.image_delete);
		}

	}

	public interface MyStationAdapterListener {

		void onDeleteClick(Station station);

	}

}
