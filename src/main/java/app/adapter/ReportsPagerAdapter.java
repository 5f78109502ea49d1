/*
 * Supplies two kinds of page to a FragmentStatePagerAdapter: Reports at position 0 and
 * Prescription elsewhere, up to the count the caller gives.
 */
package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.PrescriptionFragment;
import app.fragments.ReportsFragment;

/**
 * Pages of ReportsAndPrescriptionActivity, in its tab order: 0 is Reports, 1 is Prescription.
 */
public class ReportsPagerAdapter extends FragmentStatePagerAdapter {

    private final int count;

    public ReportsPagerAdapter(@NonNull FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gives a PrescriptionFragment, so a count above 2 repeats
        // that page.
        if (position == 0) {
            return new ReportsFragment();
        }
        return new PrescriptionFragment();
    }
}
