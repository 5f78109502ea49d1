/*
 * Pages between the blogs library at position 0 and the video library at position 1, with the page
 * count supplied by the caller.
 */
package app.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.BlogsLibraryFragment;
import app.fragments.VideoLibraryFragment;

public class ReportPagerAdapter extends FragmentStatePagerAdapter {

    Context context;
    int count;

    public ReportPagerAdapter(@NonNull FragmentManager fm, Context context, int count) {
        super(fm);
        this.context = context;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; positions other than 0 and 1 return null.
        switch (position) {
            case 0:
                return new BlogsLibraryFragment();
            case 1:
                return new VideoLibraryFragment();
        }
        return null;
    }
}
