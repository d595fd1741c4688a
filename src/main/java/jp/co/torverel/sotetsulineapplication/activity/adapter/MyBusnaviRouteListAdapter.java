/*
 * Shows saved favorite routes in a list, one row per FavoriteRouteDao with its name and a delete
 * button, on top of the listviewanimations ArrayAdapter that holds the list. The caller passes the
 * row layout, which must contain text_name and image_delete. Tapping delete hands the route to the
 * listener; the adapter itself removes nothing.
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
import jp.co.torverel.sotetsulineapplication.database.dao.FavoriteRouteDao;

public class MyBusnaviRouteListAdapter extends ArrayAdapter<FavoriteRouteDao> {

	private LayoutInflater inflater;
	private int layoutResId;

	private MyBusnaviRouteListAdapterListener listener;

	public MyBusnaviRouteListAdapter(Context context, int layoutResId, List<FavoriteRouteDao> items, MyBusnaviRouteListAdapterListener listener) {
		super(items);
		inflater = LayoutInflater.from(context);
		this.layoutResId = layoutResId;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final FavoriteRouteDao route = getItem(position);
		ViewHolder holder;

		// A row is inflated only when the list has none to recycle; the holder is kept as the
		// view's tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(route.getName());

		// 削除ボタン
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onDeleteClick(route);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {

		final TextView nameView;
		final ImageView deleteView;

		ViewHolder(View view) {
			nameView = view.findViewById(R.id.text_name);
			deleteView = view.findViewById(R.id.image_delete);
		}

	}

	public interface MyBusnaviRouteListAdapterListener {

		void onDeleteClick(FavoriteRouteDao route);

	}

}
