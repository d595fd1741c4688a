/*
 * Backs a ViewPager with list elements, each wrapped in an IdentifiedItem whose id comes from a
 * counter that keeps rising across replacements. instantiateItem gives the wrapper to the pager as
 * the page key. getItemPosition matches keys by reference, so after setItems the old wrappers
 * report POSITION_NONE and their pages are dropped.
 */
package jp.co.torverel.sotetsulineapplication.view;

import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ArrayPagerAdapter<T> extends PagerAdapter {
	private ArrayList<IdentifiedItem<T>> items;
	private final IdentifiedItemFactory<T> itemFactory;
	/**
	 * Positions that getItemPosition has already answered with an index; unset entries read false,
	 * and setItems does not clear it.
	 */
	private SparseBooleanArray seenPositions = new SparseBooleanArray();

	public ArrayPagerAdapter(List<T> items) {
		this.itemFactory = new IdentifiedItemFactory<>(0);
		this.items = itemFactory.createItems(items);
	}

	/**
	 * ViewPager内のデータ数を返します
	 */
	@Override
	public int getCount() {
		return this.items.size();
	}

	/**
	 * アダプタ内でのアイテムの位置を返します。初めて問い合わせられた位置のみインデックスを返し、それ以外はPOSITION_UNCHANGEDを返します
	 */
	@Override
	public int getItemPosition(Object object) {
		int index;
		// IdentifiedItem keeps Object's identity equals, so only a wrapper from the current list
		// matches, even when an old wrapper holds the same element.
		if (!this.items.contains(object)) {
			return POSITION_NONE;
		} else if (this.seenPositions.size() != this.items.size()) {
			// Example: with three items, the first query for index 2 returns 2 and records it, and
			// a later one returns POSITION_UNCHANGED.
			index = this.items.indexOf(object);
			boolean hasSeated = this.seenPositions.get(index);
			this.seenPositions.put(index, true);
			return (hasSeated) ? POSITION_UNCHANGED : index;
		} else {
			return POSITION_UNCHANGED;
		}
	}

	/**
	 * IdentifiedItemを返します
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return this.items.get(position);
	}

	public T getItem(int position) {
		return items.get(position).item;
	}

	ArrayList<T> getItems() {
		ArrayList<T> result = new ArrayList<>();
		for (IdentifiedItem<T> item : items) {
			result.add(item.item);
		}
		return result;
	}

	ArrayList<IdentifiedItem<T>> getIdentifiedItems() {
		return this.items;
	}

	/**
	 * Fresh ids come from the same factory, and the notify makes the pager ask each page's
	 * position again.
	 */
	void setItems(List<T> items) {
		this.items = itemFactory.createItems(items);
		notifyDataSetChanged();
	}

	/**
	 * 等値判定の為にアイテムに識別子を付与するクラス
	 */
	static class IdentifiedItemFactory<T> {
		private long nextId;

		IdentifiedItemFactory(long initialId) {
			this.nextId = initialId;
		}

		IdentifiedItem<T> create(T instance) {
			IdentifiedItem<T> item = new IdentifiedItem<>(nextId, instance);
			nextId++;
			return item;
		}

		ArrayList<IdentifiedItem<T>> createItems(List<T> instances) {
			ArrayList<IdentifiedItem<T>> items = new ArrayList<>();
			for (T instance : instances) {
				items.add(create(instance));
			}
			return items;
		}
	}

	static class IdentifiedItem<T> {
		long id;
		T item;

		public IdentifiedItem(long id, T item) {
			this.id = id;
			this.item = item;
		}

		@Override
		public String toString() {
			return "IdentifiedItem{" +
					"id=" + id +
					", item=" + item +
					'}';
		}
	}

}
