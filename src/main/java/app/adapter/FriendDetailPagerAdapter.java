/*
 * Supplies the FriendDetailActivity pager with a caller-given number of pages, each a new
 * FriendDetailFragment.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.FriendDetailFragment;

/**
 * Pager of FriendDetailActivity: one FriendDetailFragment page per tab (Activity, Health,
 * Followers, Following, More).
 */
public class FriendDetailPagerAdapter extends FragmentStatePagerAdapter {

    private final int pageCount;

    public FriendDetailPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // No arguments pass the position, so every page starts as the same fragment.
        return new FriendDetailFragment();
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
