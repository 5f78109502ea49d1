package app.fragments;

import androidx.fragment.app.Fragment;

/**
 * Second page of the dashboard pager (TabPagerAdapter2). The pager shows one page, so this page
 * has no content of its own.
 */
public class SecondTabFragment extends Fragment {

    public static SecondTabFragment newInstance() {
        return new SecondTabFragment();
    }
}
