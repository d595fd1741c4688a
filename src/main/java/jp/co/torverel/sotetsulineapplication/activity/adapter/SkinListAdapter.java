/*
 * Lists the available skins through the platform ArrayAdapter, each row showing icon, name and an
 * apply button whose state comes from comparing the theme code with the skin code in
 * TorverelPreferenceManager. Only tapping apply on a theme that is not the current one reports its
 * code to the listener. The adapter saves nothing, so a row shows as active only after the stored
 * code changes and the list is redrawn.
 */
package jp.co.torverel.sotetsulineapplication.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.model.SkinList;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

public class SkinListAdapter extends ArrayAdapter<SkinList.Theme> {

	public interface OnSkinListClickListener {

		void onSkinSelected(String skinCode);

	}

	private LayoutInflater inflater;
	private int layoutResId;

	private OnSkinListClickListener listener;

	public SkinListAdapter(Context context, int layoutResId, List<SkinList.Theme> themes, OnSkinListClickListener listener) {
		super(context, layoutResId, themes);
		this.inflater = LayoutInflater.from(context);
		this.layoutResId = layoutResId;
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final SkinList.Theme theme = getItem(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(layoutResId, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The icon string is a drawable resource name resolved at run time; getIdentifier returns
		// 0 when no drawable has that name.
		if (!TextUtils.isEmpty(theme.getIcon())) {
			int iconId = App.getInstance().getResources().getIdentifier(theme.getIcon(), "drawable", App.getInstance().getPackageName());
			holder.iconView.setImageResource(iconId);
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		holder.nameView.setText(theme.getName());
		// equals is called on the theme code, so it must not be null; a null stored code simply
		// matches no theme.
		if (theme.getCode().equals(TorverelPreferenceManager.getInstance().getSkinCode())) {
			holder.applyFrameView.setSelected(true);
			holder.applyTextView.setSelected(true);
			holder.applyTextView.setText(App.getInstance().getString(R.string.skin_list_apply_active));
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.applyFrameView.setSelected(false);
			holder.applyTextView.setSelected(false);
			holder.applyTextView.setText(App.getInstance().getString(R.string.skin_list_apply_default));
			holder.checkView.setVisibility(View.GONE);
		}

		// A final copy lets the inner listener reach this row's holder.
		final ViewHolder viewHolder = holder;
		// スキン適用ボタン
		holder.applyFrameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The frame's selected state was set from the stored skin in this bind, so tapping
				// the active skin does nothing.
				if (!viewHolder.applyFrameView.isSelected()) {
					if (listener != null) {
						listener.onSkinSelected(theme.getCode());
					}
				}
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		
		final ImageView iconView;
		final TextView nameView;
		final ImageView checkView;
		final RelativeLayout applyFrameView;
		final TextView applyTextView;
		
		/**
		 * All five ids must exist in the layout passed to the constructor.
		 */
		ViewHolder(View view) {
			iconView = view.findViewById(R.id.image_icon);
			nameView = view.findViewById(R.id.skin_name);
			checkView = view.findViewById(R.id.icon_check);
			applyTextView = view.findViewById(R.id.text_apply);
			applyFrameView = view.findViewById(R.id.frame_apply);
		}
		
	}
	
}
