/*
 * Supplies fragments to a ViewPager: the page count comes from the constructor, and only position
 * 0 yields a MeasureEcgFragment, with null returned for every other position.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.MeasureEcgFragment;

public class TabPagerAdapter3 extends FragmentStatePagerAdapter {
    int pageCount;

    public TabPagerAdapter3(FragmentManager fm, int count) {
        super(fm);
        pageCount = count;
    }

    @Override
    public int getCount()
    {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentStatePagerAdapter calls getItem for positions 0 to getCount() - 1.
        switch (position) {

            case 0:
                return new MeasureEcgFragment();

            default:
                return null;
        }
    }
}
