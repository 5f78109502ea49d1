package com.ixviza.sanket.account;

import static com.ixviza.sanket.account.AccountTestSupport.createAccount;
import static com.ixviza.sanket.account.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixviza.sanket.R;
import com.ixviza.sanket.activity.ContactUsActivity;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile tab of the dashboard (ProfileFragment): the signed-in user and a menu row. */
@RunWith(RobolectricTestRunner.class)
public class ProfileMenuTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountTestSupport.startBackend();
    }

    @Before
    public void freshProcess() throws Exception {
        AccountTestSupport.freshProcess();
    }

    @Test
    public void profileTabShowsTheUserAndOpensContactUs() throws Exception {
        assertEquals(201, createAccount("nila-b", "nila1234", "Nila", 9876500051L));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText("nila-b");
        ((EditText) login.findViewById(R.id.et_password)).setText("nila1234");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent dashboardIntent = shadowOf(login).getNextStartedActivity();

        DashBordActivity dashboard = Robolectric.buildActivity(DashBordActivity.class, dashboardIntent).setup().get();
        ((BottomNavigationView) dashboard.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(dashboard).getNextStartedActivity(); // whatever the dashboard itself opened on start
        assertEquals("Nila Test", ((TextView) dashboard.findViewById(R.id.text_name)).getText().toString());
        assertEquals("nila-b", ((TextView) dashboard.findViewById(R.id.text_username)).getText().toString());

        RecyclerView menu = dashboard.findViewById(R.id.recycler_view_report);
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 2000);
        View row = menu.getLayoutManager().findViewByPosition(6);
        assertNotNull(row);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ContactUsActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
