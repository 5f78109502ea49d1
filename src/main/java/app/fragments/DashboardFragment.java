/*
 * Sets up the dashboard's tabbed pager. onCreateView inflates the layout into rootView, and
 * onInitViews looks up the ViewPager in it. Once the host activity exists, the titles from a
 * string-array resource feed a TabPagerAdapter2 built on the child fragment manager. The host
 * activity's public tabLayout is then bound to the pager, so the host must be a DashBordActivity.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.DashBordActivity;

import app.adapter.TabPagerAdapter2;

public class DashboardFragment extends BaseFragment {
    private View rootView;
    private Context context;
    private ViewPager viewPager;
    private TabPagerAdapter2 tabsAdapter;
    private String[] catergoryTitle;

    public DashboardFragment() {
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        this.viewPager = this.rootView.findViewById(R.id.view_pager_dashboard);
    }

    @Override
    public void onInitData() {
        super.onInitData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.catergoryTitle = getResources().getStringArray(R.array.Dashboard_tabs_array);
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment. The title array is passed so the adapter can label each tab.
        this.tabsAdapter = new TabPagerAdapter2(this.getChildFragmentManager(), this.catergoryTitle);
        this.viewPager.setAdapter(this.tabsAdapter);
        ((DashBordActivity) this.context).tabLayout.setupWithViewPager(this.viewPager);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept for the DashBordActivity cast in onActivityCreated.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        return this.rootView;
    }
}
