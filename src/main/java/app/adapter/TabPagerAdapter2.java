/*
 * Backs a single-page tab pager: getCount reports one page, getItem builds a fresh
 * MeDashboardFragment for it, and page titles come from the array passed to the constructor.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.MeDashboardFragment;
import app.fragments.SecondTabFragment;

public class TabPagerAdapter2 extends FragmentStatePagerAdapter {
	private String[] titles;

	public TabPagerAdapter2(FragmentManager fm, String[] tabTitles) {
		super(fm);
		this.titles = tabTitles;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Fragment getItem(int position) {
		// Position 1 gives a SecondTabFragment, and any other position falls through to a new
		// MeDashboardFragment.
		switch (position) {
			case 0:
				return MeDashboardFragment.newInstance();

			case 1:
				return SecondTabFragment.newInstance();

		}
		return MeDashboardFragment.newInstance();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Reads straight from the caller's array, so it needs an entry for each position the pager
		// asks about, at least index 0.
		return titles[position];
	}
}
