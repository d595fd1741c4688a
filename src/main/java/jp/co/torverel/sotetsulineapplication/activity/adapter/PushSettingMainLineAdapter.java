/*
 * Shows line push settings in a list, one row per LinePush with its name and a check mark whose
 * selected state mirrors isChecked. It sets no click handlers, so toggling a setting and redrawing
 * the list happen outside this adapter. The row layout passed in must contain image_check_mark and
 * text_name.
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

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.model.LinePush;

public class PushSettingMainLineAdapter extends ArrayAdapter<LinePush> {

	private LayoutInflater inflater;
	private int layoutResId;

	public PushSettingMainLineAdapter(Context context, int layoutResId, List<LinePush> items) {
		super(items);
		inflater = LayoutInflater.from(context);
		this.layoutResId = layoutResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final LinePush linePush = getItem(position);
		ViewHolder holder;

		// A row is inflated only when none is recycled; the holder rides on the view's tag for
		// reuse.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(linePush.getName());
		// The selected state is set on every bind so a recycled row never keeps another line's
		// mark.
		holder.checkMarkView.setSelected(linePush.isChecked());

		return convertView;
	}

	class ViewHolder {

		final ImageView checkMarkView;
		final TextView nameView;

		ViewHolder(View view) {
			checkMarkView = view.findViewById(R.id.image_check_mark);
			nameView = view.findViewById(R.id.text_name);
		}

	}

}
