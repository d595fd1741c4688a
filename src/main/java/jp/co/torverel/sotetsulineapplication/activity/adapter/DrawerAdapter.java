/*
 * Builds the navigation drawer list from NavigationUtil items and maps each item's type to a row:
 * 1 uses navigation_header, 2 navigation_section, 3 navigation_item and 4 navigation_version. The
 * header and the item with id 1 are painted with SkinManager drawables for the skin code stored in
 * TorverelPreferenceManager, so they follow the current skin each time they are bound. Types 3 and
 * 4 share ItemViewHolder and differ in layout and in whether the navigation background is applied.
 * The click listener is set after construction and read at tap time, so it can be set or replaced
 * at any point.
 */
package jp.co.torverel.sotetsulineapplication.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.torverel.sotetsulineapplication.App;
import jp.co.torverel.sotetsulineapplication.R;
import jp.co.torverel.sotetsulineapplication.util.NavigationUtil;
import jp.co.torverel.sotetsulineapplication.util.SkinManager;
import jp.co.torverel.sotetsulineapplication.util.TorverelPreferenceManager;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Receives the tapped item itself; only rows of type 3 and 4 fire it.
	 */
	public interface OnNaviItemClickListener {

		void onNaviItemClick(NavigationUtil.NaviItem item);

	}

	private LayoutInflater inflater;

	private List<NavigationUtil.NaviItem> items;
	private OnNaviItemClickListener listener;

	/**
	 * No listener is taken here; until setOnNaviItemClickListener is called, taps do nothing.
	 */
	public DrawerAdapter(Context context, List<NavigationUtil.NaviItem> items) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The type must be 1 to 4 to match a case in onCreateViewHolder and a branch in
		// onBindViewHolder.
		return items.get(position).getType();
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);

		if (items != null &&
			items.size() > position &&
			items.get(position) != null) {

			if (viewType == 1) {
				// HeaderViewHolderにキャスト
				HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
				// ステータスバーの高さを設定
				headerViewHolder.headerView.getLayoutParams().height = TorverelPreferenceManager.getInstance().getStatusBarHeight();
				// スキンのセット
				String skinCode = TorverelPreferenceManager.getInstance().getSkinCode();
				// The drawable is looked up by skin code and a resource key string, so a skin
				// change only needs a rebind to show here.
				Drawable background = SkinManager.create().getDrawable(skinCode, App.getInstance().getString(R.string.skin_toolbar_bg));
				headerViewHolder.headerView.setBackground(background);
				
			} else if (viewType == 3 || viewType == 4) {
				// ItemViewHolderにキャスト
				final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
				// アイテムのデータを取得
				final NavigationUtil.NaviItem item = items.get(position);
				// The item with id 1 gets the skin's close background and icon and the toolbar
				// height instead of the normal row look.
				if (item.getId() == 1) {
					String skinCode = TorverelPreferenceManager.getInstance().getSkinCode();
					// スキンのセット
					Drawable itemBackground = SkinManager.create().getDrawable(skinCode, App.getInstance().getString(R.string.skin_navigation_close_bg));
					itemViewHolder.rootView.setBackground(itemBackground);
					// 高さ変更
					itemViewHolder.rootView.getLayoutParams().height = (int) (App.getInstance().getResources().getDimension(R.dimen.tool_bar_height) + 0.5f);
					// アイコン
					Drawable itemIcon = SkinManager.create().getDrawable(skinCode, App.getInstance().getString(R.string.skin_navigation_close_icon));
					itemViewHolder.iconView.setImageDrawable(itemIcon);
					itemViewHolder.iconView.setVisibility(View.VISIBLE);
				} else {
					// All other rows set their own height and icon here, and type 3 rows their
					// background; type 4 rows are not given the navigation background.
					if (viewType != 4) {
						// アイテム背景を設定
						itemViewHolder.rootView.setBackgroundResource(R.drawable.navigation_background);
					}
					// 高さ変更
					itemViewHolder.rootView.getLayoutParams().height = (int) (App.getInstance().getResources().getDimension(R.dimen.navigation_item_height) + 0.5f);
					// アイコン
					if (item.getIconResId() != 0) {
						itemViewHolder.iconView.setVisibility(View.VISIBLE);
						itemViewHolder.iconView.setImageResource(item.getIconResId());
					} else {
						itemViewHolder.iconView.setVisibility(View.INVISIBLE);
					}
				}
				// テキストセット
				itemViewHolder.titleView.setText(item.getTitle());
				// サブテキストセット
				if (!TextUtils.isEmpty(item.getSubtitle())) {
					itemViewHolder.subtitleView.setText(item.getSubtitle());
					itemViewHolder.subtitleView.setVisibility(View.VISIBLE);
				} else {
					itemViewHolder.subtitleView.setVisibility(View.GONE);
				}
				// アイテムの選択状態
				itemViewHolder.titleView.setSelected(item.isSelected());
				// ナビゲーションアイテムクリック時の処理
				itemViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listener != null) {
							listener.onNaviItemClick(item);
						}
					}
				});
			} else if (viewType == 2) {
				// NaviItemのデータを取得
				NavigationUtil.NaviItem item = items.get(position);
				// SectionViewHolderにキャスト
				SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
				// テキストセット
				sectionViewHolder.titleView.setText(item.getTitle());
			}

		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;

		switch (viewType) {
			case 1: {
				final View view = inflater.inflate(R.layout.navigation_header, parent, false);
				viewHolder = new HeaderViewHolder(view);
				break;
			}
			case 3: {
				final View view = inflater.inflate(R.layout.navigation_item, parent, false);
				viewHolder = new ItemViewHolder(view);
				break;
			}
			case 2: {
				final View view = inflater.inflate(R.layout.navigation_section, parent, false);
				viewHolder = new SectionViewHolder(view);
				break;
			}
			case 4: {
				final View view = inflater.inflate(R.layout.navigation_version, parent, false);
				viewHolder = new ItemViewHolder(view);
				break;
			}
		}
		return viewHolder;
	}

	class HeaderViewHolder extends RecyclerView.ViewHolder {

		public View headerView;

		public HeaderViewHolder(View view) {
			super(view);
			this.headerView = view.findViewById(R.id.view_header);
		}
	}

	/**
	 * Shared by types 3 and 4, so both layouts must contain image_item, text_item and
	 * text_subitem.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {

		public View rootView;

		public ImageView iconView;
		public TextView titleView;
		public TextView subtitleView;

		public ItemViewHolder(View view) {
			super(view);
			this.rootView = view;
			this.iconView = view.findViewById(R.id.image_item);
			this.titleView = view.findViewById(R.id.text_item);
			this.subtitleView = view.findViewById(R.id.text_subitem);
		}

	}

	class SectionViewHolder extends RecyclerView.ViewHolder {

		public TextView titleView;

		public SectionViewHolder(View view) {
			super(view);
			this.titleView = view.findViewById(R.id.text_item);
		}

	}

	/**
	 * The field is read when a row is tapped, so a new listener takes effect on the next tap
	 * without rebinding.
	 */
	public void setOnNaviItemClickListener(OnNaviItemClickListener listener) {
		this.listener = listener;
	}

}
