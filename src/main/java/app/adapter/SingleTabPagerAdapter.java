/*
 * Supplies pager pages: position 0 gets a new MeasureBpFragment. getCount reports the tab count
 * passed in, so any position above 0 gets null from getItem.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.MeasureBpFragment;

public class SingleTabPagerAdapter extends FragmentStatePagerAdapter {
    int count;

    public SingleTabPagerAdapter(FragmentManager fragmentManager, int NumbOfTabs) {
        super(fragmentManager);
        this.count = NumbOfTabs;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int i) {

        switch (i) {
            case 0:

                return new MeasureBpFragment();

            default:
                return null;
        }
    }

}
