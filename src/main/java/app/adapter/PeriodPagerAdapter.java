/*
 * Pages a chart across four fixed periods, titled DAY, WEEK, MONTH and YEAR. Each page is a
 * ChartDetailFragment given its position and the same start and end date strings.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.ChartDetailFragment;

public class PeriodPagerAdapter extends FragmentStatePagerAdapter {

    private String startDate, endDate;

    public PeriodPagerAdapter(FragmentManager fm, String startDate, String endDate) {
        super(fm);
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is passed as it is, so pages 0 through 3 line up with the titles in
        // getPageTitle.
        return ChartDetailFragment.newInstance(position, startDate, endDate);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "DAY";
            case 1:
                return "WEEK";
            case 2:
                return "MONTH";
            case 3:
                return "YEAR";
        }
        return null;
    }

}
