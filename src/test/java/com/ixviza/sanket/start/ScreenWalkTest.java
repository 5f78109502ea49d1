/*
 * Walks the app by touch on a 360 x 740 dp screen. It goes from the launch intent through the
 * splash, the permission slides, the login screen and its links, then a login with an account
 * posted to the backend, and on to the dashboard's cards, tabs and toolbar icons. Each activity is
 * built by hand from the intent that the previous one started. opened() takes that intent off the
 * queue, and shows() waits for a fragment to fill a container. touch() clears the queue before
 * each tap, so the intent that opened() finds must have been started by that tap.
 */
package com.ixviza.sanket.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.sanket.R;
import com.ixviza.sanket.TestHttp;
import com.ixviza.sanket.TestLooper;
import com.ixviza.sanket.activity.DashBordActivity;
import com.ixviza.sanket.activity.FollowersActivity;
import com.ixviza.sanket.activity.ForgotPasswordActivity;
import com.ixviza.sanket.activity.ForgotPasswordOtpActivity;
import com.ixviza.sanket.activity.ForgotUsernameActivity;
import com.ixviza.sanket.activity.HistoryActivity;
import com.ixviza.sanket.activity.LoginActivity;
import com.ixviza.sanket.activity.MeasureBPActivity;
import com.ixviza.sanket.activity.PermissionActivity;
import com.ixviza.sanket.activity.SplashActivity;
import com.ixviza.sanket.home.HomeTestSupport;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.fragments.FeatureFragment;
import app.fragments.HomeFragment;
import app.fragments.MeDashboardFragment;
import app.fragments.NotificationFragment;
import app.fragments.ProfileEditFragment;
import app.fragments.ProfileFragment;
import app.fragments.SignUpFragment;

/**
 * The way in by touch on a phone of 360 x 740 dp: from the launcher through the permission slides and
 * the login screen to the dashboard, its tabs and toolbar icons. Each control is scrolled into view as a
 * user would, must have a size inside the window, and is tapped at its centre through the window, so a
 * control that another view covers does not get the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    /** Drains the started screens, scrolls the control into view and taps its centre through the window. */
    private static void touch(View control) {
        // Without this, a screen still queued from an earlier step could satisfy the next opened()
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // With immediate set to true, each scrolling parent is asked to bring the control's whole
        // bounds into view, as a user would scroll to it.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        View window = control.getRootView();
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // Gives a readable name for the failure messages: the resource entry name, or the view's
        // toString() when it has no id.
        String name = control.getId() == View.NO_ID ? control.toString() : control.getResources().getResourceEntryName(control.getId());
        assertTrue(name + " has no size", control.isShown() && control.getWidth() > 0 && control.getHeight() > 0);
        // The whole control must lie inside the root view. For example, a 200 x 48 control at (20,
        // 700) fails in a 740-high window, because 700 + 48 > 740.
        assertTrue(name + " is off the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + control.getWidth() <= window.getWidth() && at[1] + control.getHeight() <= window.getHeight());
        // Centre in window coordinates: a 200 x 48 control at (20, 100) is tapped at (120, 124).
        float x = at[0] + control.getWidth() / 2f;
        float y = at[1] + control.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the root rather than to the control, so normal hit testing picks the view at
        // that point, and a view lying on top receives the touch.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The UP at the same point, 50 ms after the DOWN, completes a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs click handlers and anything they post before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches on displayed text and returns the first match that isShown(), so the view and all
     * its parents must be visible. It throws an AssertionError naming the text when nothing
     * matches.
     */
    private static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no control reads " + text);
    }

    /** Waits for the screen that the touch started and answers its intent. */
    private static Intent opened(Activity from, Class<?> screen) throws InterruptedException {
        // Peeks without consuming, and fails with the screen's simple name if TestLooper.waitFor
        // answers false.
        assertTrue(screen.getSimpleName() + " did not open",
                TestLooper.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        // Consumes the intent, so a later opened() on the same activity sees only screens started
        // afterwards.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Passes when the fragment currently in the container is an instance of the given class,
     * checked through TestLooper.waitFor.
     */
    private static void shows(FragmentActivity activity, int container, Class<?> fragment) throws InterruptedException {
        assertTrue(fragment.getSimpleName() + " did not show", TestLooper.waitFor(
                () -> fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(container))));
    }

    @Test
    public void fromTheLauncherEachControlOnTheWayInTakesATouch() throws Exception {
        HomeTestSupport.startBackend();
        Application app = RuntimeEnvironment.getApplication();
        // The intent the package manager gives for launching the app, the same one a launcher
        // uses.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Moves the main looper's clock forward 2 s so the splash's delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent intro = opened(splash, PermissionActivity.class);
        // The system's permission dialogs answer yes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // Built from the intent the splash started, so its extras carry over to the slides.
        Activity slides = Robolectric.buildActivity(PermissionActivity.class, intro).setup().get();
        for (int slide = 1; slide < 4; slide++) {
            touch(withText(slides, "NEXT"));
        }
        touch(withText(slides, "DONE"));
        // The login activity is built from the intent that DONE started.
        Intent loginIntent = opened(slides, LoginActivity.class);

        FragmentActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // Each link is tapped and then checked by the screen it opens. The login activity stays in
        // place, so the next link can be tapped on it.
        touch(login.findViewById(R.id.tvForgotPassword));
        opened(login, ForgotPasswordActivity.class);
        touch(login.findViewById(R.id.tvForgotUsername));
        opened(login, ForgotUsernameActivity.class);
        touch(login.findViewById(R.id.loginWithOtp));
        opened(login, ForgotPasswordOtpActivity.class);
        touch(login.findViewById(R.id.tv_signUp));
        // Sign-up is shown as a fragment inside the login screen's container rather than as a new
        // activity.
        shows(login, R.id.fl_container, SignUpFragment.class);

        // The sign-up took the login's place: the app is opened again at the login screen.
        login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // Posts a sign-up for the account that the walk then uses to log in.
        TestHttp.send("POST", "accounts", "{\"data\":{\"type\":\"Primary\",\"attributes\":{\"username\":\"walker\","
                + "\"password\":\"secret12\",\"name\":\"Walker\",\"countrycode\":\"+91\",\"mobile\":9876590001,"
                + "\"type\":\"primary\"}}}");
        // Each field is tapped first to prove it is reachable by touch, and only then is its text
        // set directly.
        touch(login.findViewById(R.id.et_user_name));
        ((EditText) login.findViewById(R.id.et_user_name)).setText("walker");
        touch(login.findViewById(R.id.et_password));
        ((EditText) login.findViewById(R.id.et_password)).setText("secret12");
        // The login button must open DashBordActivity, whose intent is passed on to build the
        // dashboard.
        touch(login.findViewById(R.id.btn_login));
        Intent dashIntent = opened(login, DashBordActivity.class);

        FragmentActivity dash = Robolectric.buildActivity(DashBordActivity.class, dashIntent).setup().get();
        shows(dash, R.id.content, FeatureFragment.class);
        RecyclerView cards = dash.findViewById(R.id.recycler_view_feature);
        // Taps the first card that the feature list has laid out, which must open
        // MeasureBPActivity.
        touch(cards.getChildAt(0));
        opened(dash, MeasureBPActivity.class);
        touch(dash.findViewById(R.id.image_view_user_group));
        opened(dash, HistoryActivity.class);
        // Each bottom tab must swap its fragment into the same content container.
        touch(dash.findViewById(R.id.navigation_library));
        shows(dash, R.id.content, HomeFragment.class);
        touch(dash.findViewById(R.id.navigation_profile));
        shows(dash, R.id.content, ProfileEditFragment.class);
        touch(dash.findViewById(R.id.navigation_more));
        shows(dash, R.id.content, ProfileFragment.class);
        // The follower count is only reached through the ProfileFragment shown by the previous
        // tab.
        touch(dash.findViewById(R.id.text_follower_count_num));
        opened(dash, FollowersActivity.class);
        touch(dash.findViewById(R.id.navigation_dashboard));
        shows(dash, R.id.content, MeDashboardFragment.class);
        touch(dash.findViewById(R.id.image_view_notification));
        shows(dash, R.id.content, NotificationFragment.class);
        // The walk ends back on the feature tab, so switching back to the first fragment is
        // checked as well.
        touch(dash.findViewById(R.id.navigation_feature));
        shows(dash, R.id.content, FeatureFragment.class);
    }
}
