/*
 * Keeps a private copy of the list made at construction, so later changes to the caller's list do
 * not change the page count or the items.
 */
package jp.co.torverel.sotetsulineapplication.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One fragment page per element of the list; subclasses build each page from its element.
 */
public abstract class ArrayFragmentStatePagerAdapter<T> extends FragmentStatePagerAdapter {
	private final ArrayList<T> items;

	public ArrayFragmentStatePagerAdapter(FragmentManager fragmentManager, List<T> items) {
		super(fragmentManager);
		this.items = new ArrayList<>(items);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Fragment getItem(int position) {
		// Looks up the element at the position and passes both to the subclass's createFragment.
		return createFragment(getItemAt(position), position);
	}

	public T getItemAt(int position) {
		return this.items.get(position);
	}

	public abstract Fragment createFragment(T item, int position);
}
