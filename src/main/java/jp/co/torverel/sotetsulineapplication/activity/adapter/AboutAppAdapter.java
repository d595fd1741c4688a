/*
 * Feeds a RecyclerView from a list of AboutAppActivity items and uses each item's getType() as the
 * view type: type 1 rows become section headings and type 2 rows become tappable entries.
 * onCreateViewHolder inflates the layout for the type, and onBindViewHolder copies the item's text
 * into it. Only type 2 rows pass their item to the listener when tapped. The list is kept by
 * reference, so changes the caller makes appear after the adapter is notified.
 */
package jp.co.torverel.sotetsulineapplication.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.activity.AboutAppActivity;

public class AboutAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Callback for taps on type 2 rows; it receives the bound item itself rather than its
	 * position.
	 */
	public interface OnAboutAppItemClickListener {

		void onItemClick(AboutAppActivity.AboutAppAdapterItem item);

	}

	private LayoutInflater inflater;

	private List<AboutAppActivity.AboutAppAdapterItem> items;
	private OnAboutAppItemClickListener listener;

	/**
	 * The listener may be null, and then taps are ignored; the inflater is taken from the context
	 * once and reused for every row.
	 */
	public AboutAppAdapter(Context context, List<AboutAppActivity.AboutAppAdapterItem> items, OnAboutAppItemClickListener listener) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty, so no rows are shown.
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The item's own type picks the holder and layout in onCreateViewHolder, so it must be 1
		// or 2 to match a case there.
		return items.get(position).getType();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);

		// These checks guard the item lookup; a null entry leaves the recycled holder showing
		// whatever it last held.
		if (items != null &&
			items.size() > position &&
			items.get(position) != null) {

			// The cast holds because onCreateViewHolder built an ItemViewHolder for this same
			// type.
			if (viewType == 2) {
				// ItemViewHolderにキャスト
				final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
				// アイテムのデータを取得
				final AboutAppActivity.AboutAppAdapterItem item = items.get(position);
				// テキストセット
				itemViewHolder.textView.setText(item.getText());
				// テキストクリック時の処理
				itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listener != null) {
							listener.onItemClick(item);
						}
					}
				});
			} else if (viewType == 1) {
				// アイテムのデータを取得
				final AboutAppActivity.AboutAppAdapterItem item = items.get(position);
				// SectionViewHolderにキャスト
				SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
				// テキストセット
				sectionViewHolder.titleView.setText(item.getText());
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;

		switch (viewType) {
			case 2: {
				final View view = inflater.inflate(R.layout.row_about_app_item, parent, false);
				viewHolder = new ItemViewHolder(view);
				break;
			}
			case 1: {
				final View view = inflater.inflate(R.layout.row_about_app_section, parent, false);
				viewHolder = new SectionViewHolder(view);
				break;
			}
		}
		return viewHolder;
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {

		public View rootView;

		public TextView textView;

		public ItemViewHolder(View view) {
			super(view);
			this.rootView = view;
			this.textView = view.findViewById(R.id.text_item);
		}

	}

	/**
	 * Section rows find text_item in their own layout, row_about_app_section.
	 */
	class SectionViewHolder extends RecyclerView.ViewHolder {

		public TextView titleView;

		public SectionViewHolder(View view) {
			super(view);
			this.titleView = view.findViewById(R.id.text_item);
		}

	}

}
