/*
 * Supplies the two tabs of a fragment pager: the pager reads getCount for the page total and calls
 * getItem to build a new fragment whenever it needs one, with 0 giving PendingReviewFragment and 1
 * ReviewedFragment.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.PendingReviewFragment;
import app.fragments.ReviewedFragment;

/**
 * ConsultationActivity's tabs: position 0 is the pending reviews, position 1 the reviewed reports.
 */
public class ReviewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The page total the pager uses, set once by the caller; the pager asks only for positions 0
     * to count-1.
     */
    int count;

    public ReviewPagerAdapter(FragmentManager fm, int count) {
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
                return new PendingReviewFragment();
            case 1:
                return new ReviewedFragment();
        }
        // Reached for any position other than 0 or 1.
        return null;
    }
}
