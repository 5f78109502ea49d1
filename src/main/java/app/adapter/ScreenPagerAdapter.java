/*
 * Pager whose only page, at position 0, is MeasureCholesterolFragment; the page count comes from
 * the constructor, and any other position returns null from getItem.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.MeasureCholesterolFragment;

public class ScreenPagerAdapter extends FragmentStatePagerAdapter {

    int count;

    public ScreenPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new MeasureCholesterolFragment();
        }
        return null;
    }
}
