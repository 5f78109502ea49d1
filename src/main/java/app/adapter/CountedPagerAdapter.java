/*
 * Supplies fragments to a ViewPager whose page count is fixed by the caller at construction;
 * position 0 yields a new MeasureSugarFragment each time the pager asks for it.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.MeasureSugarFragment;

public class CountedPagerAdapter extends FragmentStatePagerAdapter {

	int count;

	public CountedPagerAdapter(FragmentManager fm, int count) {
		super(fm);
		this.count = count;
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new MeasureSugarFragment();

		}
		return null;
	}

}
