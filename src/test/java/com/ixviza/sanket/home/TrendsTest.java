/*
 * Opens the dashboard after a fresh login and checks the trends views. The first test switches the
 * bottom navigation to the dashboard item and waits for the list of five charts. It then taps the
 * third row and expects a chart details intent carrying the user name and a feature name. The
 * second test swaps in the pager fragment and checks that it holds one page under a tab named
 * Dashboard, with the trends fragment as its child.
 */
package com.ixviza.sanket.home;

import static com.ixviza.sanket.home.HomeTestSupport.row;
import static com.ixviza.sanket.home.HomeTestSupport.signUpAndLogin;
import static com.ixviza.sanket.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ChartDetailsActivity;
import com.ixviza.sanket.activity.DashBordActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.fragments.DashboardFragment;
import app.fragments.MeDashboardFragment;

/** The trends tab lists a chart per feature; a row opens its chart details. The dashboard pager holds it too. */
@RunWith(RobolectricTestRunner.class)
public class TrendsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        HomeTestSupport.startBackend();
    }

    /**
     * The centre comes from the row's bounds, which are relative to the list, so the events land
     * in the list's own coordinates; for a row at left 0 with width 1080, x is 540.
     */
    private static void tap(View view, View at) {
        int[] where = {at.getLeft() + at.getWidth() / 2, at.getTop() + at.getHeight() / 2};
        long now = SystemClock.uptimeMillis();
        // A down followed by an up 50 ms later goes through the list's touch handling, rather than
        // calling performClick on the row.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, where[0], where[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, where[0], where[1], 0));
    }

    @Test
    public void aTrendRowOpensItsChart() throws Exception {
        Intent start = signUpAndLogin("trend-a", "Tara", 9876515001L);
        DashBordActivity activity = Robolectric.buildActivity(DashBordActivity.class, start).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        assertTrue(waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof MeDashboardFragment));
        Fragment trends = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        RecyclerView charts = trends.getView().findViewById(R.id.rv_me_dashboard);
        // Five rows are expected, one per chart, and they appear only after the list's data has
        // loaded.
        assertTrue(waitFor(() -> charts.getAdapter().getItemCount() == 5));

        // Position 2 is the row the test expects to carry the feature name bp.
        tap(charts, row(charts, 2));
        Intent chart = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChartDetailsActivity.class.getName(), chart.getComponent().getClassName());
        // The extras carry the logged-in user name, which is trend-a here.
        assertEquals("trend-a", chart.getStringExtra("username"));
        assertEquals("bp", chart.getStringExtra("featureName"));
    }

    @Test
    public void dashboardPagerShowsTheTrendsPageUnderItsTab() throws Exception {
        Intent start = signUpAndLogin("trend-b", "Tom", 9876515002L);
        DashBordActivity activity = Robolectric.buildActivity(DashBordActivity.class, start).setup().get();
        // commitNow runs the replace at once, so the lookup on the next line already finds the new
        // fragment.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content, new DashboardFragment()).commitNow();

        Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        ViewPager pages = pager.getView().findViewById(R.id.view_pager_dashboard);
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals("Dashboard", activity.tabLayout.getTabAt(0).getText().toString());
        // The pager adds its child fragments later, so the test waits until at least one exists.
        assertTrue(waitFor(() -> !pager.getChildFragmentManager().getFragments().isEmpty()));
        assertTrue(pager.getChildFragmentManager().getFragments().get(0) instanceof MeDashboardFragment);
    }
}
